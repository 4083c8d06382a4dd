package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tap on a friend row: an unchosen friend is added to the selection, a chosen one is removed
 * through its chip. The row's tag is the item JSON (mid, userid, face).
 */
class FriendSelectClickListener implements View.OnClickListener {
	final SelectFriendsActivity activity;

	FriendSelectClickListener(SelectFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		JSONObject item = (JSONObject) view.getTag();
		ImageView choice = (ImageView) view.findViewById(R.id.invatefriends_item_choice);
		try {
			String mid = item.getString("mid");
			int position = activity.midList.indexOf(mid);
			if (position == -1) {
				activity.addSelected(mid, item.getString("userid"), item.getString("face"), choice);
			} else {
				// The chip's own listener drops it from every list and clears this icon.
				activity.selectedList.set(position, choice);
				activity.selectedContainer.getChildAt(position).performClick();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
