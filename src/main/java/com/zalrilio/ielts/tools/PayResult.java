package com.zalrilio.ielts.tools;

/**
 * The payment result string: resultStatus={code};memo={text};result={text}. Only code 9000 is a
 * paid order. A missing part stays null.
 */
public class PayResult {

	private String rawResult;
	private String resultCode;
	private String memo;
	public String result;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		resultCode = valueOf("resultStatus");
		memo = valueOf("memo");
		result = valueOf("result");
	}

	/**
	 * The text between "key={" and the "};" (or the last "}") after it.
	 */
	private String valueOf(String key) {
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		if (end < start) {
			return null;
		}
		return rawResult.substring(start, end);
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getMemo() {
		return memo;
	}
}
