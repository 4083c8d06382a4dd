/*
 * Removes a tapped chip from the selected-friends strip and deletes the matching entry from each
 * parallel selection list, which stay index-aligned with the chips' position tags.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

// 取消选人监听事件
class SelectedFriendRemoveListener implements View.OnClickListener {
	final SelectFriendsActivity activity;

	SelectedFriendRemoveListener(SelectFriendsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectedContainer.removeView(view);
		// The tag is the chip's index into midList, faceList, nameList and selectedList; the mid
		// is read before removal so it can clear nameMap and the preference key.
		int position = (Integer) view.getTag();
		String userid = activity.midList.get(position);
		activity.nameMap.remove(userid);
		activity.midList.remove(position);
		activity.faceList.remove(position);
		activity.nameList.remove(position);
		activity.selectedList.get(position).setImageResource(
				R.drawable.mynote_nochoice2x);
		activity.selectedList.remove(position);
		activity.prefsEditor.remove(userid);
		activity.prefsEditor.commit();
		// The chips after this one move up, so their position tags are renumbered.
		for (int i = 0; i < activity.selectedContainer.getChildCount(); i++) {
			activity.selectedContainer.getChildAt(i).setTag(Integer.valueOf(i));
		}
		activity.initialized = false;
		Log.i("list_quxiao", activity.midList.size() + "..."
				+ activity.faceList.size() + "..." + activity.nameList.size()
				+ "...");
		// With no selections left, the rootLayout strip is hidden.
		if (activity.midList.size() != 0) {
			activity.rootLayout.setVisibility(View.VISIBLE);
		} else {
			activity.rootLayout.setVisibility(View.GONE);
		}
	}
}
