/*
 * Opens InvateFriendsActivity from SettingFragment with wherefrom set to true and the fragment's
 * shareUrl as the link extra. shareUrl is read when the click happens, so the latest value is
 * sent.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.view.View;

import com.zalrilio.ieltsbox.InvateFriendsActivity;

class InviteFriendsClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	InviteFriendsClickListener(SettingFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), InvateFriendsActivity.class);

		intent.putExtra("wherefrom", true);
		intent.putExtra("link", fragment.shareUrl);

		fragment.startActivity(intent);
	}
}
