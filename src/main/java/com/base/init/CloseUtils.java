/*
 * Closes any Closeable, skipping null and swallowing IOException, so finally blocks need no nested
 * try.
 */
package com.base.init;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

	/** Closes quietly; a null stream is allowed. */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
