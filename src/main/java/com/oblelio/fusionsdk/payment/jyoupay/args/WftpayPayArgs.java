/*
 * Holds one params string; MainPaymentActivity shows a button only when an extra of this name is
 * present.
 */
package com.oblelio.fusionsdk.payment.jyoupay.args;

public class WftpayPayArgs {

	public final String swiftPassWXPayParams;

	public WftpayPayArgs(String swiftPassWXPayParams) {
		this.swiftPassWXPayParams = swiftPassWXPayParams;
	}
}
