/*
 * Turns an HTTP reply into its body text, giving "" for a missing reply or body; PlatformRequest's
 * JSON parse then rejects that as a failure.
 */
package com.weldatra.paysdk.net;

import com.lidroid.xutils.http.ResponseInfo;

public class ResponseDecoder {

    public static String decode(ResponseInfo<String> responseInfo) {
        return responseInfo == null || responseInfo.result == null ? "" : responseInfo.result;
    }
}
