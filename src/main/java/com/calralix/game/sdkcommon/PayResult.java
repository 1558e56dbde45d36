/*
 * Holds only the id of the product that was paid for.
 */
package com.calralix.game.sdkcommon;

/**
 * 支付结果
 */
public class PayResult {
    public String productId;
}
