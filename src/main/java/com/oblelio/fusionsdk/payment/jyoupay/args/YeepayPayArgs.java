/*
 * Pairs a pay page URL with its success prefix; the field names match the intent extra keys
 * MainPaymentActivity reads.
 */
package com.oblelio.fusionsdk.payment.jyoupay.args;

public class YeepayPayArgs {

	public final String myYeePayUrl;
	public final String myYeePaySuccessUrl;

	public YeepayPayArgs(String myYeePayUrl, String myYeePaySuccessUrl) {
		this.myYeePayUrl = myYeePayUrl;
		this.myYeePaySuccessUrl = myYeePaySuccessUrl;
	}
}
