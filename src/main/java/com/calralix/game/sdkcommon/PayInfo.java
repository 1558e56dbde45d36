/*
 * Plain public fields filled in on login; isDefault is true when the default SDK answered, as
 * SdkLoadingTest checks.
 */
package com.calralix.game.sdkcommon;

/**
 * 登录用户信息
 */
public class PayInfo {
    public boolean isDefault;
    public String code;
    public String channel;
    public String token;
    public String userId;
    public String channelUserId;
    public String nickName;
    public String avatar;
    public String loginType;
}
