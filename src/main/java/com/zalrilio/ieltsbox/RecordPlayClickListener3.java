/*
 * Toggles playback of the record tagged on a tapped play icon. It first logs an analytics event
 * and stops current playback. If the tapped id equals playingRecordId, the id is cleared and
 * nothing more happens. Otherwise it shows the loading dialog, stores the id and the icon, and
 * sends a listenrecord request that RecordPlayCallback handles.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RecordPlayClickListener3 implements OnClickListener {
	
	final TutorinfoActivity activity;

	RecordPlayClickListener3(TutorinfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		// The event records playingRecordId as it was before this tap, not the tapped record's id.
		Map<String, String> map = new HashMap<String, String>();
		map.put("recordid", activity.playingRecordId);
		MobclickAgent.onEvent(activity, "play_record", map);
		
		// Runs on every tap, so a second tap on the playing record stops it, and a tap on another
		// record ends the first before a new request starts.
		activity.stopPlayback();
		
		JSONObject recorditem = (JSONObject) v.getTag();
		String id = null;
		try {
			id = recorditem.getString("recordid");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// For example, with "12" playing, tapping "12" again clears the field and sends nothing,
		// while tapping "15" stores "15" and requests it.
		if (activity.playingRecordId != null && activity.playingRecordId.equals(id)) {			
			activity.playingRecordId = null;
		} else {
			activity.showLoadingDialog();
			
			activity.playingRecordId = id;

			// v is the row's recommend_play icon, so findViewById returns v itself. The callbacks
			// use playIcon to swap the icons later.
			activity.playIcon = (ImageView) v.findViewById(R.id.recommend_play);
			activity.playIcon.setImageResource(R.drawable.stop2x);
			activity.apiAction = "listenrecord";
			
			RequestParams request = activity.buildRequest(activity.apiAction);
			request.put("recordid", activity.playingRecordId);
			
			RequestSender.send(request, new RecordPlayCallback(this));
		}
	}
}
