/*
 * Pays an order with platform currency and wraps the server's data in a PayResult.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.entity.PayResult;

import org.json.JSONObject;

/** 平台币支付：成功 22 PayResult，失败 23 */
public class PtbPayRequest extends OrderRequest {

    public PtbPayRequest() {
        super(AppConfig.getInstance().getPtbPayUrl(), 22, 23);
    }

    @Override
    protected Object parse(JSONObject data) {
        // optString gives "" for any missing field, so a reply without data still yields a
        // PayResult.
        return new PayResult(data.optString("result"), data.optString("trade_no"), data.optString("message"));
    }
}
