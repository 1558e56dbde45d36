/* Stand-in for the TapTap SDK (not served by any registry): the settings given to TapBootstrap. */
package com.tds.common.entities;

import android.content.Context;

/**
 * Only the client id is kept; in this stub the context, client token, server URL and region type
 * are dropped.
 */
public class TapConfig {
    public final String clientId;

    private TapConfig(String clientId) {
        this.clientId = clientId;
    }

    public static class Builder {
        private String clientId;

        public Builder withAppContext(Context context) {
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withClientToken(String clientToken) {
            return this;
        }

        public Builder withServerUrl(String serverUrl) {
            return this;
        }

        public Builder withRegionType(int regionType) {
            return this;
        }

        public TapConfig build() {
            return new TapConfig(clientId);
        }
    }
}
