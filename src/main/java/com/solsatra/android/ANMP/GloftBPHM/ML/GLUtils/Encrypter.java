/*
 * Masks text with a one-byte XOR and writes it as hex; the XOR is its own inverse, so decoding the
 * hex and XOR-ing again gives the text back.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.GLUtils;

import java.nio.charset.StandardCharsets;

/**
 * Hides a device id before it goes into a URL.
 */
public class Encrypter {

	private static final int KEY = 0x5A;

	/**
	 * The UTF-8 bytes XOR-ed with KEY, as lowercase hex, so the result is safe in a URL. Null
	 * gives "".
	 */
	public static String crypt(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder result = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			// The & 0xFF drops sign extension: byte 0xC3 XOR 0x5A gives 99, not ffffff99.
			String hex = Integer.toHexString((b ^ KEY) & 0xFF);
			result.append(hex.length() == 1 ? "0" + hex : hex);
		}
		return result.toString();
	}
}
