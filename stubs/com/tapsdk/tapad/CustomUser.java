/* Stand-in for the TapTap ads SDK (not served by any registry): user traits for ad targeting. */
package com.tapsdk.tapad;

/**
 * Every builder setter in this stub ignores its argument, so the built user carries no traits for
 * ad targeting.
 */
public class CustomUser {
    private CustomUser() {
    }

    public static class Builder {
        public Builder withRealSex(int realSex) {
            return this;
        }

        public Builder withRealAge(int realAge) {
            return this;
        }

        public Builder withAvatarLevel(int avatarLevel) {
            return this;
        }

        public Builder withNewUserStatus(int newUserStatus) {
            return this;
        }

        public Builder withPayedUserStatus(int payedUserStatus) {
            return this;
        }

        public Builder withBeginMissionFinished(int beginMissionFinished) {
            return this;
        }

        public Builder withAvatarSex(int avatarSex) {
            return this;
        }

        public Builder withAvatarPayedToolCnt(int avatarPayedToolCnt) {
            return this;
        }

        public CustomUser build() {
            return new CustomUser();
        }
    }
}
