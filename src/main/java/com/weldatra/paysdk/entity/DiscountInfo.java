/*
 * Immutable discount reply built by DiscountRequest, which uses a rate of 10 when the server omits
 * one.
 */
package com.weldatra.paysdk.entity;

public class DiscountInfo {
    private final int type;// 0 无折扣，1 首充，2 续充
    private final float discount;// 10 为原价

    public DiscountInfo(int type, float discount) {
        this.type = type;
        this.discount = discount;
    }

    public int getType() {
        return type;
    }

    public float getDiscount() {
        return discount;
    }
}
