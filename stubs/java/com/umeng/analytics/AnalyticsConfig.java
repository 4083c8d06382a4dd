// Stand-in: Umeng analytics settings (com.umeng.analytics.AnalyticsConfig). Plain: nothing is
// sent, so there is nothing to encrypt; it records and checks nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enabled) {
	}
}
