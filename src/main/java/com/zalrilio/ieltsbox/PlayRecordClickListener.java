/*
 * Toggles playback of a favourite recording when its play icon is tapped. The playing flag ignores
 * taps while a request is in flight, and subject holds the id of the record last started. Tapping
 * the same record again clears subject without a new request. Tapping a different record shows the
 * loading dialog, marks that row's play icon as playButton, and sends a listenrecord request
 * answered by PlayRecordCallback.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalrilio.ielts.tools.RequestSender;

class PlayRecordClickListener implements View.OnClickListener {

	final MyCollectionActivity activity;

	PlayRecordClickListener(MyCollectionActivity mycollectionactivity) {
		activity = mycollectionactivity;
	}

	public void onClick(View view) {
		if (!activity.playing) {
			activity.dismissLoadingDialog();
			activity.playing = true;
			HashMap hashmap = new HashMap();
			// The analytics event carries the previous subject, because subject is only updated
			// further down.
			hashmap.put("recordid", activity.subject);
			MobclickAgent.onEvent(activity, "play_record", hashmap);
			activity.stopPlayback();
			JSONObject jsonobject = (JSONObject) view.getTag();
			String s = null;
			try {
				s = jsonobject.getString("recordid");
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
			// A tag without recordid leaves s null, which never equals subject, so the else branch
			// runs with a null id.
			if (activity.subject != null && activity.subject.equals(s)) {
				activity.subject = null;
				activity.playing = false;
			} else {
				activity.showLoadingDialog();
				activity.subject = s;
				activity.playButton = (ImageView) view
						.findViewById(R.id.recommend_play);
				activity.playButton.setImageResource(R.drawable.stop2x);
				activity.requestName = "listenrecord";
				RequestParams requestbuilder = activity
						.buildRequest(activity.requestName);
				requestbuilder.put("recordid", activity.subject);
				RequestSender.send(requestbuilder,
						new PlayRecordCallback(this));
			}
		}
	}
}
