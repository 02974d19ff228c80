/*
 * Pairs a pay page URL with its success prefix; the field names match the intent extra keys
 * MainPaymentActivity reads.
 */
package com.oblelio.fusionsdk.payment.jyoupay.args;

public class HeepayPayArgs {

	public final String heePayUrl;
	public final String heePaySuccessUrl;

	public HeepayPayArgs(String heePayUrl, String heePaySuccessUrl) {
		this.heePayUrl = heePayUrl;
		this.heePaySuccessUrl = heePaySuccessUrl;
	}
}
