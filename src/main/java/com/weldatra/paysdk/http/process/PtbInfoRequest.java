/*
 * Fetches the platform currency balances and builds a PtbBalance from the reply's data object.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.entity.PtbBalance;
import com.weldatra.paysdk.net.PlatformRequest;

import org.json.JSONObject;

/** 平台币余额：成功 24 PtbBalance，失败 25 */
public class PtbInfoRequest extends PlatformRequest {

    public PtbInfoRequest() {
        super(AppConfig.getInstance().getPtbInfoUrl(), 24, 25);
    }

    @Override
    protected Object parse(JSONObject data) {
        // Missing fields default to 0, so a reply without data gives balances of 0 and 0; the
        // doubles are narrowed to float.
        return new PtbBalance((float) data.optDouble("balance", 0), (float) data.optDouble("bind_balance", 0));
    }
}
