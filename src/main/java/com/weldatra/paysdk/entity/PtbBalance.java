/*
 * Immutable pair of coin balances, the ordinary one and the bound one, both held as float values.
 */
package com.weldatra.paysdk.entity;

public class PtbBalance {
    private final float balance;
    private final float boundBalance;

    public PtbBalance(float balance, float boundBalance) {
        this.balance = balance;
        this.boundBalance = boundBalance;
    }

    public float getBalance() {
        return balance;
    }

    public float getBoundBalance() {
        return boundBalance;
    }
}
