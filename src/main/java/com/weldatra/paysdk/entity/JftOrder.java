/*
 * Serializable order details returned by the jft order endpoint, read from the reply JSON by
 * JftOrderRequest. Being Serializable, it can be passed as an Intent extra or a Bundle value.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

public class JftOrder implements Serializable {
    private String orderId;
    private String tradeNo;
    private String accountId;
    private String signKey;
    private String appKey;
    private String userId;
    private String extraData;
    private String callbackUrl;
    private String remark;
    private String goodsName;// 即商品名称 product_name
    private String goodsPrice;

    /**
     * Every field is read with optString, so a missing key becomes an empty string instead of
     * throwing.
     */
    public JftOrder(JSONObject data) {
        orderId = data.optString("order_id");
        tradeNo = data.optString("trade_no");
        accountId = data.optString("account_id");
        signKey = data.optString("sign_key");
        appKey = data.optString("app_key");
        userId = data.optString("user_id");
        extraData = data.optString("extra_data");
        callbackUrl = data.optString("callback_url");
        remark = data.optString("remark");
        goodsName = data.optString("goods_name");
        goodsPrice = data.optString("goods_price");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Overwrites the goods name that came from the server's goods_name.
     */
    public void setProductName(String productName) {
        goodsName = productName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * Overwrites the price that came from the server's goods_price.
     */
    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
