/*
 * Handles the server's JSON reply to a comment post on RecordofAnswerActivity; both overrides end
 * by dismissing the loading dialog.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to an "addrecordcomment" post, as CommentPostCallback does on the essence
 * screen: ret 1 empties the composer and reloads the record with its comments from page 1.
 */
class CommentUploadCallBack extends com.lidroid.xutils.c.a.d {
	final RecordofAnswerActivity activity;

	CommentUploadCallBack(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	/**
	 * This overload only closes the loading dialog; neither argument is read.
	 */
	@Override
	public void a(com.lidroid.xutils.b.b e, String arg1) {
		activity.dismissLoadingDialog();
	}

	@Override
	public void a(com.lidroid.xutils.c.h arg0) {
		// arg0.a holds the reply text, cast to String; a body that is not JSON is only logged.
		Log.i("content", (String) arg0.a);
		try {
			JSONObject result = new JSONObject((String) arg0.a);
			int ret = result.getInt("ret");
			JSONObject retinfo = result.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.hideKeyboard(activity.willCommentLayout);
				activity.showToast("发表点评成功");
				activity.commentEdit.setText("");
				activity.willCommentLayout.setVisibility(View.GONE);
				activity.commentMode = false;
				activity.topRecLayout.setVisibility(View.GONE);
				activity.topPinfenLayout.setVisibility(View.GONE);
				activity.topPicLayout.removeAllViews();
				// removeAll with the list itself empties it. Pictures and thumbnails are cleared
				// together, so CommentUploadThread's size comparison starts from zero for the next
				// comment.
				activity.pictureList.removeAll(activity.pictureList);
				activity.bitmapList.removeAll(activity.bitmapList);
				activity.audioFile = null;
				activity.hasRecording = false;
				activity.scoreAValue = null;
				activity.scoreBValue = null;
				activity.scoreCValue = null;
				activity.scoreDValue = null;
				activity.page = "1";
				activity.loadRecordInfo();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This line is also reached after a parse failure, so the dialog closes on every reply.
		activity.dismissLoadingDialog();
	}
}
