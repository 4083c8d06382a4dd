/*
 * Handles a tap on a carousel image: the "urlinfo" object in the image tag's JSON goes to the
 * fragment's handlePushObject, and a missing key is logged with nothing else done.
 */
package com.zalrilio.ielts.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

class UrlInfoClickListener implements OnClickListener {
	final GuessFragment fragment;

	UrlInfoClickListener(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View clickView) {
		JSONObject focusData = (JSONObject) clickView.getTag();

		try {
			JSONObject urlInfo = focusData.getJSONObject("urlinfo");

			fragment.handlePushObject(urlInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
