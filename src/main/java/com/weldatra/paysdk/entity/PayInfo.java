/*
 * Mutable pair of price strings, both null until set. They are held as text, and nothing checks
 * that they are numbers.
 */
package com.weldatra.paysdk.entity;

public class PayInfo {
    private String goodsPrice;// 原价
    private String payPrice;// 折后实付

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }
}
