/*
 * Loads a web payment page from the "url" intent extra in a JavaScript-enabled WebView. It checks
 * every URL it navigates to for a pay_status parameter and reports "0" or "-1" through
 * ApiCallback.mWFTPayCallback before finishing. Pressing back reports "-1".
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldatra.open.ApiCallback;

public class MCWapPayActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the return page once a result has
                // been read from its URL.
                return checkResult(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Checking here as well covers loads that never pass through
                // shouldOverrideUrlLoading, such as the initial loadUrl.
                checkResult(url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    // The return page carries pay_status: 1 paid, anything else not paid.
    private boolean checkResult(String url) {
        if (url == null || !url.contains("pay_status=")) {
            return false;
        }
        // For example, "...?pay_status=1" reports "0". Values such as "pay_status=2" or an empty
        // value report "-1".
        report("1".equals(Uri.parse(url).getQueryParameter("pay_status")) ? "0" : "-1");
        return true;
    }

    private void report(String code) {
        // Both hooks can see the same URL, and back can be pressed after a result, so isFinishing
        // makes sure only the first report reaches the callback.
        if (isFinishing()) {
            return;// 已上报
        }
        if (ApiCallback.mWFTPayCallback != null) {
            ApiCallback.mWFTPayCallback.onResult(code);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is treated as a failed payment and closes the page instead of stepping back through
        // the web history.
        report("-1");
    }
}
