/* Stand-in for the TapTap ads SDK (not served by any registry): a reward-video ad request. */
package com.tapsdk.tapad;

/**
 * The request keeps only the space id and reward; in this stub withExtra1 and withUserId ignore
 * their argument.
 */
public class AdRequest {
    final int spaceId;
    final String rewardName;
    final int rewardAmount;

    private AdRequest(int spaceId, String rewardName, int rewardAmount) {
        this.spaceId = spaceId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public static class Builder {
        private int spaceId;
        private String rewardName;
        private int rewardAmount;

        public Builder withSpaceId(int spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder withRewordName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder withRewordAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder withExtra1(String extra1) {
            return this;
        }

        public Builder withUserId(String userId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(spaceId, rewardName, rewardAmount);
        }
    }
}
