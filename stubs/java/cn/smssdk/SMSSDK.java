// Stand-in: SMSSDK (cn.smssdk.SMSSDK), an outside SMS verification-code service. Not rebuilt: no
// SMS leaves the device. Asking for a code makes a random 4-digit code and keeps it for the number
// (a test reads it with sentCode, as a person would read the SMS); submitting succeeds only with
// that code. The list of countries is empty. Each result goes to every registered handler, as the
// SDK does: event, result (RESULT_COMPLETE, or RESULT_ERROR with a Throwable as data).
package cn.smssdk;

import android.content.Context;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final ArrayList<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final HashMap<String, String> codes = new HashMap<String, String>();

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		synchronized (handlers) {
			handlers.add(handler);
		}
	}

	public static void unregisterEventHandler(EventHandler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	public static void unregisterAllEventHandler() {
		synchronized (handlers) {
			handlers.clear();
		}
	}

	public static void getSupportedCountries() {
		report(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, new ArrayList());
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + new SecureRandom().nextInt(9000));
		synchronized (codes) {
			codes.put(country + phone, code);
		}
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String sent;
		synchronized (codes) {
			sent = codes.get(country + phone);
		}
		if (sent != null && sent.equals(code)) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable(
					"wrong code for +" + country + " " + phone));
		}
	}

	// The code last sent to a number (what the SMS would say), or null.
	public static String sentCode(String country, String phone) {
		synchronized (codes) {
			return codes.get(country + phone);
		}
	}

	private static void report(int event, int result, Object data) {
		EventHandler[] all;
		synchronized (handlers) {
			all = handlers.toArray(new EventHandler[handlers.size()]);
		}
		for (EventHandler handler : all) {
			handler.afterEvent(event, result, data);
		}
	}
}
