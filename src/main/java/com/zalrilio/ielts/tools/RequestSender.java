package com.zalrilio.ielts.tools;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs the params to the API address asynchronously. A File value makes the POST multipart.
 * A handler gets its callbacks on the thread that created it (the callers make them on the main
 * thread); a RequestListener always gets them on the main thread.
 */
public class RequestSender {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void send(RequestParams params, TextHttpResponseHandler handler) {
		client.post(ServerUrls.apiUrl(), params, handler);
	}

	public static void sendRequest(RequestParams params, TextHttpResponseHandler handler) {
		send(params, handler);
	}

	public static void send(RequestParams params, final RequestListener listener) {
		client.post(ServerUrls.apiUrl(), params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String text = TextHttpResponseHandler.getResponseString(body, getCharset());
				JSONObject response = null;
				if (text != null) {
					try {
						response = new JSONObject(text);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				listener.onComplete(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				if (error instanceof MalformedURLException) {
					listener.onMalformedURLException((MalformedURLException) error);
				} else if (error instanceof FileNotFoundException) {
					listener.onFileNotFoundException((FileNotFoundException) error);
				} else if (error instanceof IOException) {
					listener.onIOException((IOException) error);
				} else if (error instanceof Exception) {
					listener.onError((Exception) error);
				} else {
					listener.onError(new Exception(error));
				}
			}
		});
	}
}
