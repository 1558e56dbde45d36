/* Stand-in for the GroMore ads SDK (not served by any registry): the reward granted for a watched ad. */
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verified;
    private final String rewardName;
    private final float amount;

    public RewardItem(boolean verified, String rewardName, float amount) {
        this.verified = verified;
        this.rewardName = rewardName;
        this.amount = amount;
    }

    public boolean rewardVerify() {
        return verified;
    }

    public String getRewardName() {
        return rewardName;
    }

    public float getAmount() {
        return amount;
    }
}
