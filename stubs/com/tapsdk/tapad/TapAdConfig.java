/* Stand-in for the TapTap ads SDK (not served by any registry): the settings given to TapAdSdk. */
package com.tapsdk.tapad;

/**
 * Only the media id and name are kept; this stub drops the key, version, debug flag, game channel
 * and controller.
 */
public class TapAdConfig {
    final int mediaId;
    final String mediaName;

    private TapAdConfig(int mediaId, String mediaName) {
        this.mediaId = mediaId;
        this.mediaName = mediaName;
    }

    public static class Builder {
        private int mediaId;
        private String mediaName;

        public Builder withMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder withMediaName(String mediaName) {
            this.mediaName = mediaName;
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            return this;
        }

        public Builder withMediaVersion(String mediaVersion) {
            return this;
        }

        public Builder enableDebug(boolean debug) {
            return this;
        }

        public Builder withGameChannel(String gameChannel) {
            return this;
        }

        public Builder withCustomController(TapAdCustomController controller) {
            return this;
        }

        public TapAdConfig build() {
            return new TapAdConfig(mediaId, mediaName);
        }
    }
}
