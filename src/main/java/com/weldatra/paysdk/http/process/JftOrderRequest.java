/*
 * Order request sent to the jft endpoint, whose reply data is wrapped whole in a JftOrder.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.entity.JftOrder;

import org.json.JSONObject;

/** 竣付通下单：成功 100 JftOrder，失败 101 */
public class JftOrderRequest extends OrderRequest {

    public JftOrderRequest() {
        super(AppConfig.getInstance().getJftUrl(), 100, 101);
    }

    @Override
    protected Object parse(JSONObject data) {
        // This parse never throws on missing keys, because JftOrder reads every field with
        // optString.
        return new JftOrder(data);
    }
}
