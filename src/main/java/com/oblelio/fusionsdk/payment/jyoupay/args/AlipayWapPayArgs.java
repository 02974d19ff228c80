/*
 * Pairs a pay page URL with its success prefix; the field names match the intent extra keys
 * MainPaymentActivity reads.
 */
package com.oblelio.fusionsdk.payment.jyoupay.args;

public class AlipayWapPayArgs {

	public final String alipayWapUrl;
	public final String alipaySuccessUrl;

	public AlipayWapPayArgs(String alipayWapUrl, String alipaySuccessUrl) {
		this.alipayWapUrl = alipayWapUrl;
		this.alipaySuccessUrl = alipaySuccessUrl;
	}
}
