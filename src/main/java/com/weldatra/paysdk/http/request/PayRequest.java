/*
 * Places an order on the jby route and returns a PayOrderInfo, exposing its own field names as
 * setters over the inherited OrderRequest ones.
 */
package com.weldatra.paysdk.http.request;

import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.entity.PayOrderInfo;
import com.weldatra.paysdk.http.process.OrderRequest;

import org.json.JSONObject;

/** 聚宝云下单：成功 67 PayOrderInfo，失败 23 */
public class PayRequest extends OrderRequest {

    public PayRequest() {
        super(AppConfig.getInstance().getJbyUrl(), 67, 23);
    }

    /**
     * Each setter here only forwards to an inherited OrderRequest setter, so a value counts only
     * if it is set before the request is sent.
     */
    public void setGoodsName(String goodsName) {
        setProductName(goodsName);
    }

    public void setRemark(String remark) {
        setProductDesc(remark);
    }

    public void setExtend(String extend) {
        setExtendInfo(extend);
    }

    @Override
    protected Object parse(JSONObject data) {
        // app_id falls back to null when missing, while the other fields fall back to "".
        return new PayOrderInfo(data.optString("app_id", null), data.optString("amount"), data.optString("goods_name"),
                data.optString("pay_id"), data.optString("player_id"));
    }
}
