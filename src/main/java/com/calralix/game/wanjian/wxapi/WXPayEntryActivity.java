package com.calralix.game.wanjian.wxapi;

import com.calralix.sdks.wechat.WechatEntryActivity;

/**
 * Payment counterpart; WeChat looks for this exact class name under wxapi.
 */
public class WXPayEntryActivity extends WechatEntryActivity {

}
