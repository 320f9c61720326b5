package com.landator.utils;

/**
 * Width conversions for laying out Chinese text.
 */
public class TextUtils {

	/**
	 * Turns full-width characters into half-width ones: U+3000 becomes the space and U+FF01 to
	 * U+FF5E move down by 65248.
	 */
	public static String ToDBC(String input) {
		// A null input throws NullPointerException.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * Turns every half-width space into a full-width one (U+3000).
	 */
	public static String ToSpace(String input) {
		return input.replace(' ', '\u3000');
	}
}
