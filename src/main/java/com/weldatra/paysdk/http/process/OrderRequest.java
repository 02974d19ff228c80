/*
 * Base for order requests that maps each order field onto the server's parameter name through
 * PlatformRequest.put. Callers supply the URL, the success and failure codes and, where needed, a
 * parse override. Each setter writes one parameter, for example setProductName writes
 * "product_name".
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.net.PlatformRequest;

/** 下单请求的共用参数 */
public class OrderRequest extends PlatformRequest {

    public OrderRequest(String url, int okCode, int failCode) {
        super(url, okCode, failCode);
    }

    public void setProductName(String productName) {
        put("product_name", productName);
    }

    public void setGoodsPrice(String goodsPrice) {
        // Sent as the caller's string; for example, WebPayer passes yuan text such as "12.50".
        put("goods_price", goodsPrice);
    }

    public void setProductDesc(String productDesc) {
        put("product_desc", productDesc);
    }

    public void setExtendInfo(String extendInfo) {
        // Sent under the key "extend", not "extend_info".
        put("extend", extendInfo);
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
}
