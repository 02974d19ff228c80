/*
 * Asks the discount endpoint for the current discount and turns its reply into a DiscountInfo.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.entity.DiscountInfo;
import com.weldatra.paysdk.net.PlatformRequest;

import org.json.JSONObject;

/** 折扣：成功 82 DiscountInfo，失败 81 */
public class DiscountRequest extends PlatformRequest {

    public DiscountRequest() {
        super(AppConfig.getInstance().getDiscountUrl(), 82, 81);
    }

    @Override
    protected Object parse(JSONObject data) {
        // A missing "type" gives 0 and a missing "discount" gives 10, so an empty reply yields
        // type 0 at rate 10.
        return new DiscountInfo(data.optInt("type"), (float) data.optDouble("discount", 10));
    }
}
