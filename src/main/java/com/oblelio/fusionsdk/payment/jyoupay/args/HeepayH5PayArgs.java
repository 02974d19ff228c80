/*
 * Pairs a pay page URL with its success prefix; the field names match the intent extra keys
 * MainPaymentActivity reads.
 */
package com.oblelio.fusionsdk.payment.jyoupay.args;

public class HeepayH5PayArgs {

	public final String heePayH5Url;
	public final String heePayH5SuccessUrl;

	public HeepayH5PayArgs(String heePayH5Url, String heePayH5SuccessUrl) {
		this.heePayH5Url = heePayH5Url;
		this.heePayH5SuccessUrl = heePayH5SuccessUrl;
	}
}
