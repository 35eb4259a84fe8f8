package com.taltefen.fangpian.client.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the numbers, accounts and locations stored in the databases. The same plain text always
 * gives the same cipher text, so stored rows are found by comparing cipher texts.
 */
public final class AesCipher {

	private static final String KEY = "TaltefenFangPian";

	private AesCipher() {
	}

	/** Upper-case hex of the AES/ECB cipher text; the input itself when it cannot be encrypted. */
	public static String encrypt(String plain) {
		if (plain == null) {
			return null;
		}
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(data.length * 2);
			for (byte b : data) {
				hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)));
				hex.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
			}
			return hex.toString();
		} catch (Exception e) {
			Utils.log("AesCipher: " + e);
			return plain;
		}
	}

	/** Plain text of a hex cipher text; the input itself when it is not one (e.g. already plain). */
	public static String decrypt(String cipherHex) {
		if (cipherHex == null) {
			return null;
		}
		try {
			byte[] data = new byte[cipherHex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(cipherHex.substring(i * 2, i * 2 + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
		} catch (Exception e) {
			return cipherHex;
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
