/*
 * Shows a goods name and price taken from a serialized JftOrder, lists two selectable pay types,
 * and on submit builds a signed OrderParams that it passes to PayManager.pay with the chosen type
 * id. onCreate's order matters: initViews must bind the text views before loadPayInfo writes to
 * them, and loadPayInfo must fill in the account id, app key, user id and pay type before the
 * PayManager is constructed from them. The paying flag, set on submit, makes the next onResume ask
 * PayManager for the outcome, show a toast and close the activity. The progress dialog is
 * dismissed when the request result arrives or when the activity pauses.
 */
package com.weldatra.paysdk.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.adapter.PayTypeAdapter;
import com.weldatra.paysdk.entity.JftOrder;

import java.util.ArrayList;
import java.util.List;

import sdk.pay.PayManager;
import sdk.pay.listener.PayRequestListener;
import sdk.pay.listener.PayResultListener;
import sdk.pay.model.OrderParams;
import sdk.pay.model.PayTypeItem;
import sdk.pay.util.DigestUtil;

public class MCJFTPayActivity extends MCBaseActivity implements PayRequestListener {
	private TextView nameText;
	private TextView priceText;
	private ListView listView;
	private Button submitButton;
	private ImageView checkedIcon;
	private int selectedIndex;
	private Toast toast;
	protected Dialog progressDialog;
	private boolean paying;
	private PayManager payManager;
	private JftOrder payInfo;

	private String payType;
	private String orderId;
	private String tradeNo;
	private String accountId;
	private String signKey;
	private String appKey;
	private String userId;
	private String callbackUrl;
	private String remark;
	private String extraData;

	private void loadPayInfo() {
		Bundle bundle = this.getIntent().getExtras();
		// The "jft" extra must hold a JftOrder: if the extras are missing this throws
		// NullPointerException here, and if the key is missing it throws on the next line.
		payInfo = (JftOrder) bundle.getSerializable("jft");
		nameText.setText(payInfo.getGoodsName());
		priceText.setText(payInfo.getGoodsPrice());
		Log.e("MCJFTPayActivity", payInfo.toString());

		orderId = payInfo.getOrderId();
		accountId = payInfo.getAccountId();
		signKey = payInfo.getSignKey();
		appKey = payInfo.getAppKey();
		userId = payInfo.getUserId();
		extraData = payInfo.getExtraData();
		callbackUrl = payInfo.getCallbackUrl();
		tradeNo = payInfo.getTradeNo();
		remark = payInfo.getRemark();
		// A fixed value that is passed to the PayManager constructor.
		payType = "jft";
	}

	private void setupPayTypes() {
		List<PayTypeItem> payTypes = new ArrayList<PayTypeItem>();
		// The type ids 3 and 4 are what the submit handler passes to payManager.pay for the
		// selected row.
		payTypes.add(new PayTypeItem("微信", 3, "微信"));
		payTypes.add(new PayTypeItem("支付宝", 4, "支付宝"));
		PayTypeAdapter adapter = new PayTypeAdapter(payTypes, this);
		listView.setAdapter(adapter);
		// Posted so that it runs after the ListView has created its rows; getChildAt(0) returns
		// null before layout. Marking the first row matches selectedIndex's default of 0.
		listView.post(new Runnable() {
			@Override
			public void run() {
				checkedIcon = (ImageView) listView.getChildAt(0).findViewById(
						getViewId("ImageButton_junpay_type_Checked"));
				checkedIcon.setImageResource(getDrawableId("image_icon_radiobutton_yes"));
			}
		});
	}

	private OrderParams buildSignedOrder() {
		// 生成签名
		String amount = priceText.getText().toString();

		Log.e("MCJFTPayActivity", remark);
		// Fields are joined with "&", and signKey is appended to remark with no separator. For
		// example, orderId "A", tradeNo "T", amount "1", extra "E", url "U", remark "R" and key
		// "K" give "A&T&1&E&U&RK", which is then digested and upper-cased.
		String signText = orderId + "&" + tradeNo + "&" + amount + "&"
				+ extraData + "&" + callbackUrl + "&" + remark + signKey;
		String sign = DigestUtil.digest(signText).toUpperCase();

		OrderParams order = new OrderParams();
		order.setPayId(orderId);
		order.setTradeId(tradeNo);
		order.setAmount(amount);
		order.setExtra(extraData);
		order.setNotifyUrl(callbackUrl);
		order.setRemark(remark);
		order.setSign(sign);
		return order;
	}

	private void initViews() {
		TextView title = (TextView) findViewById(getViewId("tv_mch_header_title"));
		title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		title.setText("竣付通支付");
		ImageView backButton = (ImageView) findViewById(getViewId("iv_mch_header_back"));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(backClickListener);
		nameText = (TextView) this.findViewById(getViewId("junpay_TextView_name"));
		priceText = (TextView) this.findViewById(getViewId("junpay_TextView_price"));
		listView = (ListView) this.findViewById(getViewId("junpay_listview"));
		submitButton = (Button) this.findViewById(getViewId("junpay_button_submit"));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressDialog = ProgressDialog.show(MCJFTPayActivity.this, "",
						"获取支付信息...", false, true, null);
				// selectedIndex indexes the adapter directly, so with no tap the first type is
				// used.
				int payTypeCode = ((PayTypeItem) listView.getAdapter().getItem(
						selectedIndex)).getTypeId();
				payManager.pay(buildSignedOrder(), payTypeCode);
				// Set after pay() so that, when the user returns from the payment screen, onResume
				// queries the result.
				paying = true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The previous row's icon is cleared before checkedIcon is pointed at the tapped
				// row, so only one row shows as selected.
				selectedIndex = position;
				checkedIcon
						.setImageResource(getDrawableId("image_icon_radiobutton_no"));
				checkedIcon = (ImageView) view
						.findViewById(getViewId("ImageButton_junpay_type_Checked"));
				checkedIcon
						.setImageResource(getDrawableId("image_icon_radiobutton_yes"));
			}
		});
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MCJFTPayActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getLayoutId("activty_mch_jft_pay"));
		initViews();
		loadPayInfo();
		// One Toast is reused, so a new message replaces the current text instead of queuing
		// another toast.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		payManager = new PayManager(this, accountId, appKey, userId,
				payType, this, true);
		setupPayTypes();

	}

	@Override
	protected void onDestroy() {
		// payManager stays null until onCreate constructs it.
		if (payManager != null) {
			payManager.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the dialog when another screen, such as the payment UI, takes the foreground.
		dismissProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without the paying check, ordinary resumes, including the first one after onCreate,
		// would query a payment that was never started.
		if (payManager != null && paying) {
			payManager.checkPayResult(new PayResultListener() {
				@Override
				public void onPayResult(int resultCode) {
					// Only code 1 counts as success; every other code is shown as failure, and the
					// activity closes in both cases.
					if (resultCode == 1) {
						showToast("支付成功");
						MCJFTPayActivity.this.finish();
					} else {
						showToast("支付失败");
						MCJFTPayActivity.this.finish();
					}
					paying = false;
				}
			});
		}
	}

	@Override
	public void onRequestResult(String paymentId) {
		// Called through the listener passed to PayManager's constructor; the paymentId is
		// ignored, and the call only closes the dialog.
		dismissProgress();
	}

	private void dismissProgress() {
		// The dialog exists only after the first submit, so it is null until then.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	private void showToast(final String msg) {
		// runOnUiThread lets callers on any thread show the toast.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast.setText(msg);
				toast.show();
			}
		});
	}

}
