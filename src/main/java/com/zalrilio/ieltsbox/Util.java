package com.zalrilio.ieltsbox;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Rewrites a time string from one date pattern to another; a string that does not match the
 * first pattern is returned as it is.
 */
class Util {

	static String getTimestamp(String time, String fromPattern, String toPattern) {
		try {
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}
}
