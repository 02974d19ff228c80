/*
 * Holds the fields of a native pay order as final strings; MainPaymentActivity only checks for an
 * outTradeNo extra and offers a button that reports the method unsupported.
 */
package com.oblelio.fusionsdk.payment.jyoupay.args;

public class AlipayPayArgs {

	public final String subject;
	public final String body;
	public final String rmb;
	public final String notifyUrl;
	public final String outTradeNo;
	public final String partner;
	public final String sellerID;
	public final String myPrivateKey;

	public AlipayPayArgs(String subject, String body, String rmb, String notifyUrl, String outTradeNo, String partner, String sellerID, String myPrivateKey) {
		this.subject = subject;
		this.body = body;
		this.rmb = rmb;
		this.notifyUrl = notifyUrl;
		this.outTradeNo = outTradeNo;
		this.partner = partner;
		this.sellerID = sellerID;
		this.myPrivateKey = myPrivateKey;
	}
}
