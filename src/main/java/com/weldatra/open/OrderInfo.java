/*
 * Order details the game fills in through setters, with the amount kept as an integer in fen.
 * WebPayer reads the text fields and sends the price as a yuan string from getGoodsPriceYuan, so
 * the raw amount never leaves this class.
 */
package com.weldatra.open;

import java.util.Locale;

public class OrderInfo {
    private String productName;
    private String productDesc;
    private int amount;// 分
    private String extendInfo;
    private String serverName;
    private String roleName;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * There is no getter for amount, so the only way to read it back is the formatted yuan string.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /** 金额(元)，两位小数，如 600 分 → "6.00" */
    public String getGoodsPriceYuan() {
        // Locale.US keeps the decimal point a dot on every device locale; for example, 5 becomes 5
        // / 100.0 = 0.05, which is formatted as "0.05".
        return String.format(Locale.US, "%.2f", amount / 100.0);
    }
}
