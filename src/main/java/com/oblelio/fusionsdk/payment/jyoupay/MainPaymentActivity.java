/*
 * Shows one button per pay method present in the launching intent's extras, above a WebView. A web
 * method's button stores that method's success URL prefix and loads its page. Every URL the
 * WebViewClient then sees is checked against that prefix, and the first match reports onPaySuccess
 * once and closes the screen. Methods without a URL report a failure with origin 3.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.JyLog;

// SDK内部支付页：每种支付方式一个按钮，网页支付在下方WebView中进行
public class MainPaymentActivity extends Activity {

	private WebView webView;
	private String successUrl;
	/**
	 * Set on the first match, so a URL seen by both shouldOverrideUrlLoading and onPageStarted is
	 * reported only once.
	 */
	private boolean reported;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true on a match stops the WebView from loading the success page
				// itself.
				return checkSuccess(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Also checks loads that start without passing through shouldOverrideUrlLoading;
				// the return value is ignored here.
				checkSuccess(url);
			}
		});
		if (getIntent().hasExtra("outTradeNo")) {
			addButton(root, "支付宝", null, null);
		}
		addButton(root, "支付宝网页", "alipayWapUrl", "alipaySuccessUrl");
		addButton(root, "易宝", "myYeePayUrl", "myYeePaySuccessUrl");
		addButton(root, "微信", "heePayUrl", "heePaySuccessUrl");
		addButton(root, "微信H5", "heePayH5Url", "heePayH5SuccessUrl");
		if (getIntent().hasExtra("swiftPassWXPayParams")) {
			addButton(root, "威富通", null, null);
		}
		// Height 0 with weight 1 gives the WebView all the space left below the buttons.
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}

	// urlKey为null: 需原生SDK的支付方式，本项目不支持
	private void addButton(LinearLayout root, String text, final String urlKey, final String successKey) {
		// A web method whose URL extra is absent gets no button.
		if (urlKey != null && !getIntent().hasExtra(urlKey)) {
			return;
		}
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (urlKey != null) {
					// Set on click, so the prefix of the last-clicked method is the one matched.
					successUrl = getIntent().getStringExtra(successKey);
					webView.loadUrl(getIntent().getStringExtra(urlKey));
					return;
				}
				FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
				if (listener != null) {
					listener.onPayFailed(3, -1, "不支持的支付方式");
				} else {
					JyLog.e("MainPaymentActivity，未设置SDK监听器,无法回调支付结果");
				}
			}
		});
		root.addView(button);
	}

	private boolean checkSuccess(String url) {
		// Nothing matches before a web button is clicked; a prefix such as /done also matches
		// /done?id=7.
		if (reported || TextUtils.isEmpty(successUrl) || url == null || !url.startsWith(successUrl)) {
			return false;
		}
		reported = true;
		FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		if (listener != null) {
			listener.onPaySuccess();
		} else {
			JyLog.e("MainPaymentActivity，未设置SDK监听器,无法回调支付结果");
		}
		// Closes the screen right after the single report.
		finish();
		return true;
	}
}
