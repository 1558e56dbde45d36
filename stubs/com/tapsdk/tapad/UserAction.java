/* Stand-in for the TapTap ads SDK (not served by any registry): one player action to upload. */
package com.tapsdk.tapad;

public class UserAction {
    private UserAction() {
    }

    public static class Builder {
        public Builder withActionType(int actionType) {
            return this;
        }

        public Builder withActionTime(long actionTime) {
            return this;
        }

        public Builder withAmount(int amount) {
            return this;
        }

        public Builder withWinStatus(int winStatus) {
            return this;
        }

        public UserAction build() {
            return new UserAction();
        }
    }
}
