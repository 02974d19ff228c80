/*
 * Builds the signed form body that PlatformRequest sends, from its parameter map and the SDK
 * access key.
 */
package com.weldatra.paysdk.net;

import com.weldatra.paysdk.choosepay.SdkInfo;
import com.weldatra.paysdk.utils.StringUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class RequestSigner {

    /** 按键排序的表单串加 &sign=md5(k=v&...&key=accessKey)；无法签名时返回 "" */
    public static String sign(Map<String, String> params) {
        String key = SdkInfo.getInstance().getAccessKey();
        if (params == null || params.isEmpty() || StringUtils.isEmpty(key)) {
            return "";
        }
        StringBuilder raw = new StringBuilder();
        StringBuilder body = new StringBuilder();
        try {
            // TreeMap sorts the keys, so the signature does not depend on HashMap order. With
            // params {b=2, a=x y} and key K, raw is "a=x y&b=2&key=K" and the body is
            // "a=x+y&b=2&sign=" plus the lowercase hex MD5 of raw.
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                // A null value is signed and sent as the empty string.
                String value = entry.getValue() == null ? "" : entry.getValue();
                if (raw.length() > 0) {
                    raw.append('&');
                    body.append('&');
                }
                raw.append(entry.getKey()).append('=').append(value);
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            raw.append("&key=").append(key);
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(raw.toString().getBytes("UTF-8"))) {
                md5.append(String.format("%02x", b));
            }
            return body.append("&sign=").append(md5).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
