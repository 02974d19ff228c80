/*
 * Immutable order description holding app id, amount, goods name, pay id and player id. All five
 * are strings kept exactly as passed to the constructor. Nothing is validated, so null or empty
 * values stay as given.
 */
package com.weldatra.paysdk.entity;

public class PayOrderInfo {
    private final String appId;
    private final String amount;
    private final String goodsName;
    private final String payId;
    private final String playerId;

    public PayOrderInfo(String appId, String amount, String goodsName, String payId, String playerId) {
        this.appId = appId;
        this.amount = amount;
        this.goodsName = goodsName;
        this.payId = payId;
        this.playerId = playerId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAmount() {
        return amount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPayId() {
        return payId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
