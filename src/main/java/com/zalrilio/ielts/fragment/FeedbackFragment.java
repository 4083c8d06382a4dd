/*
 * Feedback screen that reuses the host activity's title bar and collects feedback text and contact
 * details. On submit it sends them in an "addsuggest" request built by buildRequest, and
 * SuggestResponseHandler receives the response. Page start and end go to analytics on resume and
 * pause.
 */
package com.zalrilio.ielts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ieltsbox.R;

public class FeedbackFragment extends BaseFragment implements
		View.OnClickListener {

	ImageView backButton;
	TextView titleText;
	EditText contentEdit;
	EditText contactEdit;
	private Button submitButton;

	private String type;
	private String memberId;
	private String siteId;
	private String content;
	private String contact;

	/**
	 * Shows a fresh loading dialog, reads both fields trimmed and adds them to the signed base
	 * parameters; content and contact are not signed, and empty input is sent unchanged.
	 */
	private void submitFeedback() {
		dismissLoadingDialog();
		showLoadingDialog();
		content = this.contentEdit.getText().toString().trim();
		contact = this.contactEdit.getText().toString().trim();
		RequestParams builder = buildRequest(type);
		builder.put("content", this.content);
		builder.put("contact", this.contact);
		RequestSender.send(builder, new SuggestResponseHandler(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title and back button below are looked up in the activity's layout, not in v, so the
		// host must contain title_title and title_leftback.
		View v = inflater.inflate(R.layout.fragment_feedback, container, false);
		// 标题栏
		titleText = (TextView) getActivity().findViewById(R.id.title_title);
		titleText.setText("意见反馈");
		// 返回按钮
		backButton = (ImageView) getActivity().findViewById(R.id.title_leftback);
		backButton.setOnClickListener(new OpenSettingClickListener(this));

		contentEdit = (EditText) v.findViewById(R.id.feedback_content);
		contactEdit = (EditText) v.findViewById(R.id.feedback_information);
		submitButton = (Button) v.findViewById(R.id.feedback_commit);
		// type must be set before any click, because submitFeedback passes it to buildRequest as
		// the action.
		this.type = "addsuggest";
		this.memberId = getMid();
		this.siteId = getSid();
		this.submitButton.setOnClickListener(this);

		return v;
	}

	/**
	 * The page name must match the one in onPause() so the analytics start and end calls pair up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SettingActivity");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_commit:
			submitFeedback();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity");
	}
}
