/*
 * Shows a static screen explaining reward-based reviews, with the title bar's search icon hidden
 * and the back arrow as its only action.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Explains the reward-for-review (悬赏点评) of InvateFriendsActivity's reward mode. Back finishes.
 */
public class RewardofCommentsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton, searchIcon;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, since window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rewardofcomments);
		backButton = (ImageView) findViewById(R.id.title_leftback);
		searchIcon = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		searchIcon.setVisibility(View.GONE);
		titleText.setText("悬赏点评");
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener, so no other id reaches this switch
		// in practice.
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		default:
			break;
		}
	}
}
