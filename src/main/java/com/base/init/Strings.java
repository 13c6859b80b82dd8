/*
 * Joins items with one separator character between them; an empty list gives an empty string.
 */
package com.base.init;

import java.util.List;

public class Strings {

	public static String join(char separator, List<String> items) {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			// The test is on built text, not position, so a leading empty item gets no separator:
			// ["", "a"] gives "a".
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(item);
		}
		return sb.toString();
	}
}
