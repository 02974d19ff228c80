/*
 * Decrypts Base64 text with AES in ECB mode, keyed by the UTF-8 bytes of the key; any failure is
 * logged and gives null, so callers must check.
 */
package com.oblelio.fusionsdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptAES {

	// AES/ECB/PKCS5Padding 解密Base64文本，出错返回null
	public static String AES_Decrypt(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key's UTF-8 bytes must number 16, 24 or 32, or init throws and the result is
			// null.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			JyLog.e("AES_Decrypt 失败", e);
			return null;
		}
	}
}
