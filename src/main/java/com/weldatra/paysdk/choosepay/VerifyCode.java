/*
 * Holds a verification code and its result; only code is settable, and toString prints both.
 */
package com.weldatra.paysdk.choosepay;

public class VerifyCode {
	private String code;
	private String result;

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "VerifyCode [code=" + code + ", result=" + result + "]";
	}
}
