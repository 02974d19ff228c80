// Stand-in for xUtils 2's HttpUtils: a real HTTP request on a background thread, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

    /**
     * Returns nothing in this stub, unlike xUtils 2, whose send returns an HttpHandler that the
     * caller can use to cancel the request.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                HttpException error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST) {
                        HttpEntity body = params == null ? null : params.getBodyEntity();
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        if (body != null) {
                            out.write(EntityUtils.toByteArray(body));
                        }
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        error = new HttpException(code, "HTTP " + code);
                    } else {
                        InputStream in = conn.getInputStream();
                        result = new String(in.readAllBytes(), "UTF-8");
                        in.close();
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    error = new HttpException(0, e.getMessage() == null ? e.toString() : e.getMessage());
                }
                final String text = result;
                final HttpException failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callBack.onFailure(failure, failure.getMessage());
                        } else {
                            callBack.onSuccess(new ResponseInfo<String>(text));
                        }
                    }
                });
            }
        }).start();
    }
}
