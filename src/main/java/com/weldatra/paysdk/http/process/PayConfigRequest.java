/*
 * Asks the server which pay methods are switched on and turns the reply's data object into a
 * PayConfig of five on/off flags.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.entity.PayConfig;
import com.weldatra.paysdk.net.PlatformRequest;

import org.json.JSONObject;

/** 支付方式开关：成功 80 PayConfig，失败 83 */
public class PayConfigRequest extends PlatformRequest {

    public PayConfigRequest() {
        super(AppConfig.getInstance().getPayConfigUrl(), 80, 83);
    }

    @Override
    protected Object parse(JSONObject data) {
        // A flag is true only for the number 1; a missing key reads as 0, so an empty data object
        // switches every method off.
        return new PayConfig(data.optInt("alipay") == 1, data.optInt("wechat") == 1,
                data.optInt("jby") == 1, data.optInt("hfb") == 1, data.optInt("jft") == 1);
    }
}
