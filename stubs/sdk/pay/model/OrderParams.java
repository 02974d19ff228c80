// Stand-in for the Junfutong pay SDK's OrderParams: the signed order.
package sdk.pay.model;

import android.text.TextUtils;

public class OrderParams {
	private String payId;
	private String tradeId;
	private String amount;
	private String extra;
	private String notifyUrl;
	private String remark;
	private String sign;

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/** Filled (pay id, trade id, amount, notify url) and carrying an MD5 sign. */
	public boolean isSigned() {
		return !TextUtils.isEmpty(payId) && !TextUtils.isEmpty(tradeId) && !TextUtils.isEmpty(amount)
				&& !TextUtils.isEmpty(notifyUrl) && sign != null && sign.matches("[0-9A-Fa-f]{32}");
	}
}
