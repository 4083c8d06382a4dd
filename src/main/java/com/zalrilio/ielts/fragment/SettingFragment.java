/*
 * Builds a settings screen: onCreateView initialises ShareSDK, finds every row and button, sends
 * all their clicks to onClick and fills in the share title, text, image and link. onClick routes
 * each row to one of several actions: a share menu with an extra custom entry, feedback and help
 * pages swapped into the setting_fragment container, cache clearing, the about screen, and an exit
 * confirmation panel whose OK button calls logout. logout sends a request signed from the action,
 * mid, sid and a random key, and hands the reply to LogoutResponseHandler. onResume and onPause
 * report the page to the analytics library under one label.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.tools.CacheCleaner;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ieltsbox.AboutMeActivity;
import com.zalrilio.ieltsbox.R;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
	private TextView versionText;
	private TextView exitText;
	private RelativeLayout shareToFriendLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout exitLayout;
	private Button exitNoButton;
	private Button exitOkButton;
	private FragmentManager fragmentManager;
	boolean stateFlag;
	private OnekeyShare oneKeyShare;
	String shareUrl;
	private String shareTitle;
	private String shareImageUrl;
	private String shareText;
	private RelativeLayout shareLayout;

	private String mid2;
	private String sid2;
	private String randKey;
	private String hashKey;
	private Handler handler3 = new SettingShareHandler(this);
	private String action;

	/**
	 * Sends mid "0" and an empty sid, the values TestCenterFragment treats as not logged in.
	 * hashKey is computed only after action, mid2, sid2 and randKey are all set, and the same four
	 * values go into the params, so they must not change between signing and sending.
	 */
	private void logout() {
		dismissLoadingDialog();
		showLoadingDialog();
		action = "home";
		mid2 = "0";
		sid2 = "";
		randKey = randomString(32);
		hashKey = sign(action, mid2, sid2, randKey);
		RequestParams rb = new RequestParams();
		rb.put("action", action);
		rb.put("mid", mid2);
		rb.put("sid", sid2);
		rb.put("randkey", randKey);
		rb.put("hashkey", hashKey);
		RequestSender.send(rb, new LogoutResponseHandler(this));
	}

	/**
	 * For each of Sina Weibo, QZone and WeChat, the stored account is removed only when the
	 * platform reports a valid one, and both removeAccount() and removeAccount(true) are called in
	 * turn. Weibo is looked up without the activity; the other two are looked up with it.
	 */
	final void removeShareAccounts() {
		Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		if (sinaWeibo.isValid()) {
			sinaWeibo.removeAccount();
			sinaWeibo.removeAccount(true);
		}

		Platform qzone = ShareSDK.getPlatform(getActivity(), QZone.NAME);
		if (qzone.isValid()) {
			qzone.removeAccount();
			qzone.removeAccount(true);
		}

		Platform wechat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		if (wechat.isValid()) {
			wechat.removeAccount();
			wechat.removeAccount(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container,
				false);

		// The SDK is initialised before the first OnekeyShare is created; that instance is
		// replaced on every share click.
		ShareSDK.initSDK(getActivity());

		oneKeyShare = new OnekeyShare();
		oneKeyShare.disableSSOWhenAuthorize();

		// This is the activity's manager, not a child one, so the feedback and help pages replace
		// whatever the activity holds in its setting_fragment container.
		fragmentManager = getActivity().getSupportFragmentManager();
		shareToFriendLayout = (RelativeLayout) view
				.findViewById(R.id.setting_sharetofriend);
		feedbackLayout = (RelativeLayout) view
				.findViewById(R.id.setting_yijianfankui);
		clearCacheLayout = (RelativeLayout) view
				.findViewById(R.id.setting_qingchuhuancun);
		helpLayout = (RelativeLayout) view
				.findViewById(R.id.setting_setting_bangzhu);
		aboutLayout = (RelativeLayout) view
				.findViewById(R.id.setting_setting_yiou);
		exitText = (TextView) view.findViewById(R.id.setting_exit);
		exitLayout = (RelativeLayout) view.findViewById(R.id.setting_exit_layout);
		exitNoButton = (Button) view.findViewById(R.id.setting_exit_no);
		exitOkButton = (Button) view.findViewById(R.id.setting_exit_ok);
		versionText = (TextView) view.findViewById(R.id.setting_version);
		versionText.setText("版本号:V" + getVersionName());
		shareLayout = (RelativeLayout) view.findViewById(R.id.setting_share);
		shareToFriendLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		exitText.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		exitNoButton.setOnClickListener(this);
		exitOkButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		// The back arrow belongs to the activity layout, so it is looked up on the activity rather
		// than on the inflated view.
		ImageView leftBackImage = (ImageView) getActivity().findViewById(
				R.id.title_leftback);
		leftBackImage.setOnClickListener(new SettingExitListener(this));
		// The share content is set here and read by the share click case; clicks can only arrive
		// once this view exists.
		shareTitle = "超赞的APP-示例雅思口语";
		shareText = "不仅可以练习到机经预测、全套的真题，还能跟其他同学互评，听大牛的答案，总之棒棒哒！";
		shareImageUrl = "http://www.app.example/images/app-qrcode.png";
		shareUrl = "http://www.app.example/mobileapp/weixin/";
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.setting_sharetofriend:
			// Both bitmaps are decoded again on every share click and passed, with the label and
			// an InviteFriendsClickListener, as one custom entry in the share menu.
			Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
					R.drawable.share_yiou);
			Bitmap disableLogo = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			String label = "示例好友";
			View.OnClickListener listener = new InviteFriendsClickListener(this);
			// A fresh menu each time: setCustomerLogo adds an entry on every call.
			oneKeyShare = new OnekeyShare();
			oneKeyShare.setCustomerLogo(enableLogo, disableLogo, label,
					listener);
			showShareDialog(oneKeyShare, shareTitle, shareText, shareImageUrl,
					shareUrl);
			break;
		case R.id.setting_yijianfankui:
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.setting_fragment, new FeedbackFragment()).commit();
			break;
		case R.id.setting_qingchuhuancun:
			// Both caches are cleared synchronously between show and dismiss, so the dialog covers
			// only these two calls and the toast follows without waiting for any result.
			showLoadingDialog();
			CacheCleaner.clearInternalCache(getActivity());
			CacheCleaner.clearExternalCache(getActivity());
			dismissLoadingDialog();
			showToast("缓存清除成功");
			break;
		case R.id.setting_setting_bangzhu:
			FragmentTransaction ft2 = fragmentManager.beginTransaction();
			ft2.replace(R.id.setting_fragment, new UseHelpFragment()).commit();
			break;
		case R.id.setting_setting_yiou:
			intent = new Intent(getActivity(), AboutMeActivity.class);
			getActivity().startActivity(intent);
			break;
		// The exit text opens the panel; tapping the panel itself or the no button closes it, and
		// only the ok button leads to logout.
		case R.id.setting_exit:
			exitLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.setting_exit_layout:
			exitLayout.setVisibility(View.GONE);
			break;
		case R.id.setting_exit_no:
			exitLayout.setVisibility(View.GONE);
			break;
		case R.id.setting_exit_ok:
			logout();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same label goes to onPageStart here and to onPageEnd in onPause, so the analytics
		// library can pair the two calls.
		MobclickAgent.onPageStart("SettingActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity");
	}
}
