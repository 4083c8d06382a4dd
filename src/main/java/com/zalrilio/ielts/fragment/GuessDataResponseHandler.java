/*
 * Handles the response that fills the guess screen. It builds the image carousel from "focus", and
 * starts auto-scroll and dots when there is more than one image. It then fills three
 * recommendation lists from "youcanhelp", "randmp3s" and "recommendrec". All of this work goes
 * through fields and helpers on the shared GuessFragment. The loading dialog is dismissed after
 * success and after failure, and again in onFinish, which also hides whiteView.
 */
package com.zalrilio.ielts.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GuessDataResponseHandler extends TextHttpResponseHandler {
	final GuessFragment fragment;
	
	GuessDataResponseHandler(GuessFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("broadcastv2", response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			int ret = jsonObject.getInt("ret");
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			// ret 0 is an error with a message for the user, and ret 1 carries data; any other
			// value changes nothing.
			if (ret == 0) {
				fragment.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				JSONArray focusitems = retinfo.getJSONArray("focus");
				// A fresh list replaces any earlier one. Each image's tag holds its focus JSON so
				// the shared click listener can read it.
				fragment.pageItems = new ArrayList<View>();
				for (int i = 0; i < focusitems.length(); i++) {
					ImageView imageView = new ImageView(fragment.getActivity());

					JSONObject focusData = focusitems.getJSONObject(i);
					String imgSrc = focusData.getString("img");
					fragment.loadImage(imgSrc, imageView);
					imageView.setTag(focusData);
					imageView.setOnClickListener(fragment.tagClickListener);
					imageView.setScaleType(ScaleType.FIT_XY);
					fragment.pageItems.add(imageView);
				}

				for (int i = 0; i < fragment.pageItems.size(); i++) {
					fragment.viewFlipper.addView((View) fragment.pageItems.get(i));
				}
				// A single image gets no auto-scroll and no dots.
				if (fragment.pageItems.size() > 1) {
					fragment.scheduleAutoScroll();

					fragment.initDots();
				}

				fragment.pageIndex = retinfo.getInt("recnum");

				JSONArray canhelp = retinfo.getJSONArray("youcanhelp");
				for (int i = 0; i < canhelp.length(); i++) {
					// bindRecommend and addTimeText are used without a reference to item, so they
					// act on fragment state; each row keeps the order create, bind, set time, add.
					RelativeLayout item = fragment.createRecommendItem();
					JSONObject itemData = canhelp.getJSONObject(i);

					fragment.bindRecommend(itemData);
					fragment.addTimeText.setText(itemData.getString("date"));
					fragment.helpItem.addView(item);
				}

				JSONArray randMp3s = retinfo.getJSONArray("randmp3s");
				for (int i = 0; i < randMp3s.length(); i++) {
					RelativeLayout item = fragment.createRecommendItem();
					JSONObject itemData = randMp3s.getJSONObject(i);

					fragment.bindRecommend(itemData);
					fragment.addTimeText.setText(itemData.getString("date"));

					fragment.listenItem.addView(item);
				}

				JSONArray recommendItems = retinfo
						.getJSONArray("recommendrec");
				for (int i = 0; i < recommendItems.length(); i++) {
					RelativeLayout item = fragment.createRecommendItem();
					JSONObject itemData = recommendItems.getJSONObject(i);

					fragment.bindRecommend(itemData);
					Log.i("高分推荐", itemData.toString());
					fragment.addTimeText.setText("推荐时间:"
							+ itemData.getString("rmdtime"));
					fragment.introduceItem.addView(item);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		fragment.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		fragment.whiteView.setVisibility(View.GONE);
		fragment.showToast("网络出错，请稍后重试...");
		fragment.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.whiteView.setVisibility(View.GONE);
		fragment.dismissLoadingDialog();
	}

}
