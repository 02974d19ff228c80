package com.weldatra.paysdk.http.request;

import com.weldatra.paysdk.config.AppConfig;
import com.weldatra.paysdk.entity.PayOrderInfo;
import com.weldatra.paysdk.net.PlatformRequest;

import org.json.JSONObject;

/** 聚宝云下单：成功 67 PayOrderInfo，失败 23 */
public class PayRequest extends PlatformRequest {

    public PayRequest() {
        super(AppConfig.getInstance().getJbyUrl(), 67, 23);
    }

    public void setGoodsName(String goodsName) {
        put("goods_name", goodsName);
    }

    public void setGoodsPrice(String goodsPrice) {
        put("goods_price", goodsPrice);
    }

    public void setRemark(String remark) {
        put("remark", remark);
    }

    public void setExtend(String extend) {
        put("extend", extend);
    }

    public void setPayType(String payType) {
        put("pay_type", payType);
    }

    public void setServerName(String serverName) {
        put("server_name", serverName);
    }

    public void setRoleName(String roleName) {
        put("role_name", roleName);
    }

    @Override
    protected Object parse(JSONObject data) {
        return new PayOrderInfo(data.optString("app_id", null), data.optString("amount"), data.optString("goods_name"),
                data.optString("pay_id"), data.optString("player_id"));
    }
}
