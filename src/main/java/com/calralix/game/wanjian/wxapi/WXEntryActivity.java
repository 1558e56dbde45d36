package com.calralix.game.wanjian.wxapi;

import com.calralix.sdks.wechat.WechatEntryActivity;

/**
 * Sits in the application id's wxapi package, where WeChat delivers its callbacks.
 */
public class WXEntryActivity extends WechatEntryActivity {

}
