/*
 * Places a WeChat order and hands back the pay page address as a plain string.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** 微信下单：成功 34 支付页地址，失败 35 */
public class WechatOrder extends OrderRequest {

    public WechatOrder() {
        super(AppConfig.getInstance().getWechatUrl(), 34, 35);
    }

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // getString throws when pay_url is absent; PlatformRequest catches that JSONException and
        // sends the fail code with its default reason.
        return data.getString("pay_url");
    }
}
