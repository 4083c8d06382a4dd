package com.zalrilio.ielts.tools;

/**
 * The server's addresses, all built from one base address: system property "ieltsbox.server",
 * default "http://localhost:8080". The fields are fixed when this class is first used;
 * RequestSender reads the setting again at each send.
 */
public class ServerUrls {

	public static final String API_URL = apiUrl();

	// Multipart uploads of a record's comment (audio and pictures).
	public static final String UPLOAD_URL = baseUrl() + "/api/upload";

	// Multipart comments of discussions and lectures.
	public static final String commentUrl = baseUrl() + "/api/comment";

	static String baseUrl() {
		return System.getProperty("ieltsbox.server", "http://localhost:8080");
	}

	static String apiUrl() {
		return baseUrl() + "/api";
	}
}
