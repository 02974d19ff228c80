/*
 * Immutable switches that say which payment methods are enabled: alipay, wechat, jby, hfb and jft.
 * Each getter returns its flag unchanged. toString prints all five flags on one line, for example
 * "PayConfig [alipay=true, wechat=false, jby=false, hfb=false, jft=true]".
 */
package com.weldatra.paysdk.entity;

public class PayConfig {
    private final boolean alipay;
    private final boolean wechat;
    private final boolean jby;
    private final boolean hfb;
    private final boolean jft;

    public PayConfig(boolean alipay, boolean wechat, boolean jby, boolean hfb, boolean jft) {
        this.alipay = alipay;
        this.wechat = wechat;
        this.jby = jby;
        this.hfb = hfb;
        this.jft = jft;
    }

    public boolean isAlipayEnabled() {
        return alipay;
    }

    public boolean isWechatEnabled() {
        return wechat;
    }

    public boolean isJbyEnabled() {
        return jby;
    }

    public boolean isHfbEnabled() {
        return hfb;
    }

    public boolean isJftEnabled() {
        return jft;
    }

    @Override
    public String toString() {
        return "PayConfig [alipay=" + alipay + ", wechat=" + wechat + ", jby=" + jby + ", hfb=" + hfb
                + ", jft=" + jft + "]";
    }
}
