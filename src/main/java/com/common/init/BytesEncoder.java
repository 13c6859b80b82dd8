/*
 * NO_WRAP leaves out the line breaks and trailing newline that the default Base64 flag adds.
 */
package com.common.init;

import android.util.Base64;

/** Encodes bytes for a request header: Base64 on one line. */
public class BytesEncoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
