/*
 * Builds each platform endpoint URL on demand by adding a fixed path to SdkInfo's sdkUrl. Because
 * nothing is cached, every URL reflects the sdkUrl set at call time.
 */
package com.weldatra.paysdk.config;

import com.weldatra.paysdk.choosepay.SdkInfo;

/** 平台接口地址，均以 sdkUrl 为前缀 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * This is plain concatenation with no separator added, so sdkUrl must end with "/"; for
     * example, "base/" + "pay/jft" gives "base/pay/jft".
     */
    private String url(String path) {
        return SdkInfo.getInstance().getSdkUrl() + path;
    }

    public String getServiceQqUrl() {
        return url("service/qq");
    }

    public String getLoginUrl() {
        return url("user/login");
    }

    public String getOfflineUrl() {
        return url("user/offline");
    }

    public String getRoleUrl() {
        return url("user/role");
    }

    public String getDiscountUrl() {
        return url("pay/discount");
    }

    public String getPayConfigUrl() {
        return url("pay/config");
    }

    public String getPtbInfoUrl() {
        return url("pay/ptb_info");
    }

    public String getPtbPayUrl() {
        return url("pay/ptb_pay");
    }

    public String getWechatUrl() {
        return url("pay/wechat");
    }

    public String getAlipayUrl() {
        return url("pay/alipay");
    }

    public String getJftUrl() {
        return url("pay/jft");
    }

    public String getJbyUrl() {
        return url("pay/jby");
    }
}
