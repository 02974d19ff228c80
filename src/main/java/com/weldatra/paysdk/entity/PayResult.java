/*
 * Immutable payment outcome holding the result code, trade number and a message. Each is stored
 * exactly as passed, and no field is checked.
 */
package com.weldatra.paysdk.entity;

public class PayResult {
    private final String result;// "1" 支付成功
    private final String tradeNo;
    private final String message;

    public PayResult(String result, String tradeNo, String message) {
        this.result = result;
        this.tradeNo = tradeNo;
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getMessage() {
        return message;
    }
}
