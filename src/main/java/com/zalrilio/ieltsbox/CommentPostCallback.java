/*
 * Handles the response to posting a comment from DetailsEssenceActivity. The text is parsed as
 * JSON with a ret code: 0 shows the server's errormsg, and 1 clears the whole draft (text,
 * pictures, recording) and reloads fullUrl. The loading dialog is closed on every path.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CommentPostCallback extends com.lidroid.xutils.c.a.d {
	final DetailsEssenceActivity activity;

	CommentPostCallback(DetailsEssenceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.lidroid.xutils.b.b e, String arg1) {
		activity.dismissLoadingDialog();
	}

	@Override
	public void a(com.lidroid.xutils.c.h arg0) {
		Log.i("content", (String) arg0.a);
		try {
			// The argument's a field is cast to String and parsed; a JSON error skips both
			// branches but still reaches the dismissal at the end.
			JSONObject result = new JSONObject((String) arg0.a);	
			int ret = result.getInt("ret");
			JSONObject retinfo = result.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
				activity.dismissLoadingDialog();
			}
			if (ret == 1) {
				// Success puts the compose UI back to its starting state: panels hidden, pictures
				// and photo files emptied, recording cleared and the record controls shown again.
				activity.hideKeyboard(activity.commentLayout);
				activity.showToast("发表点评成功");
				activity.commentEdit.setText("");
				activity.commentLayout.setVisibility(View.GONE);
				activity.topRecLayout.setVisibility(View.GONE);
				activity.topPicLayout.setVisibility(View.GONE);
				activity.picButtonLayout.setVisibility(View.GONE);
				activity.webView.loadUrl(activity.fullUrl);
				activity.hasComment = false;
				activity.recordFile = null;
				activity.topPicLayout.removeAllViews();
				activity.picBitmaps.removeAll(activity.picBitmaps);
				activity.photoFiles.removeAll(activity.photoFiles);
				activity.playIcon.setVisibility(View.GONE);
				activity.recordIcon.setVisibility(View.VISIBLE);
				activity.recordIcon.setEnabled(true);
				activity.recordOkIcon.setEnabled(true);
				activity.switch1Icon.setVisibility(View.GONE);
				activity.switch2Icon.setVisibility(View.GONE);
				activity.recordOkIcon.setVisibility(View.VISIBLE);
				activity.recordOkIcon.setImageResource(R.drawable.comment_stop_gray2x);
				activity.hasRecording = false;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

}
