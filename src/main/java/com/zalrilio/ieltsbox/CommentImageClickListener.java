package com.zalrilio.ieltsbox;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment thumbnail (tag = the image JSON) shows its picture full size in shareContainerLayout;
 * a tap on that overlay hides it again. ThumbnailClickListener does the same on the lecture
 * screen.
 */
class CommentImageClickListener implements View.OnClickListener {
	final RecordofAnswerActivity activity;

	CommentImageClickListener(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		JSONObject image = (JSONObject) view.getTag();
		try {
			// The overlay is cleared first, so it only ever holds one image.
			activity.shareContainerLayout.removeAllViews();
			activity.shareContainerLayout.setVisibility(View.VISIBLE);
			ImageView imageview = new ImageView(activity);
			activity.loadImage(image.getString("imgsrc"), imageview);
			activity.shareContainerLayout.setGravity(Gravity.CENTER);
			activity.shareContainerLayout.addView(imageview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			activity.shareContainerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.shareContainerLayout.removeAllViews();
					activity.shareContainerLayout.setVisibility(View.GONE);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
