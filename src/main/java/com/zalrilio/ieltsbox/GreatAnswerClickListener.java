/*
 * Handles a tap on a comment's best-answer control. It stores that comment's image view, text view
 * and comid on the answer activity and shows the confirmation layout; the choice itself is made
 * later, from that layout.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class GreatAnswerClickListener implements OnClickListener {

	final RecordofAnswerActivity activity;

	GreatAnswerClickListener(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's parent must be a RelativeLayout that holds both best-answer views, or
		// the cast fails.
		RelativeLayout parentGroup = (RelativeLayout) v.getParent();
		activity.bestCommentImage = (ImageView) parentGroup
				.findViewById(R.id.comment_item_greatanswer_image);

		activity.bestCommentText = (TextView) parentGroup
				.findViewById(R.id.comment_item_greatanswer_text);
		JSONObject tag2 = (JSONObject) v.getTag();

		try {
			activity.commentId = tag2.getString("comid");
			// The confirmation layout appears only when the tag has a comid; if the key is
			// missing, the exception is logged and nothing is shown.
			activity.answerConfirmLayout.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
