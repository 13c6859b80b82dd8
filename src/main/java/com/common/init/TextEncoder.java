/*
 * Fixing UTF-8 makes the bytes independent of the device's default charset, so "é" always encodes
 * as "w6k=".
 */
package com.common.init;

import java.nio.charset.StandardCharsets;

/** Encodes the server token's text: Base64 of its UTF-8 bytes. */
public class TextEncoder {

	public static String encode(String text) {
		return BytesEncoder.encode(text.getBytes(StandardCharsets.UTF_8));
	}
}
