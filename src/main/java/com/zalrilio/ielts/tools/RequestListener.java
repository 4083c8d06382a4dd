package com.zalrilio.ielts.tools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Receives a RequestSender reply on the main thread: the parsed reply, or null when the body is
 * no JSON object; a failed request goes to the method of its exception.
 */
public interface RequestListener {
	public void onComplete(JSONObject response);

	public void onIOException(IOException e);

	public void onMalformedURLException(MalformedURLException e);

	public void onFileNotFoundException(FileNotFoundException e);

	public void onError(Exception e);
}
