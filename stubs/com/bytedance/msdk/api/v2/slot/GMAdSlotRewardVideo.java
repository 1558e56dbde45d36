/* Stand-in for the GroMore ads SDK (not served by any registry): the request for one reward ad. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    private final String userID;
    private final int orientation;

    private GMAdSlotRewardVideo(Builder builder) {
        userID = builder.userID;
        orientation = builder.orientation;
    }

    public String getUserID() {
        return userID;
    }

    public int getOrientation() {
        return orientation;
    }

    public static class Builder {
        private String userID;
        private int orientation;

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo(this);
        }
    }
}
