/*
 * Shared base for the app's fragments: it reads and writes the member and site data kept as JSON
 * strings in the private "data" preferences, builds signed request parameters, and offers helpers
 * for loading, confirm and share dialogs, custom toasts, image loading and push-message
 * navigation. Stored JSON is re-parsed from preferences on each getMid, getSid and buildRequest
 * call, so values saved by saveMember and saveSiteInfo are picked up without a restart. Methods
 * that call getActivity() need the fragment to be attached. ShareSDK is stopped when the fragment
 * is destroyed.
 */
package com.zalrilio.ielts.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalrilio.ielts.tools.Signer;
import com.zalrilio.ielts.tools.StorageHelper;
import com.zalrilio.ieltsbox.AllHighScorerecordActivity;
import com.zalrilio.ieltsbox.DetailsEssenceActivity;
import com.zalrilio.ieltsbox.DetailsQuestionActivity;
import com.zalrilio.ieltsbox.HomePageActivity;
import com.zalrilio.ieltsbox.ListenLectureActivity;
import com.zalrilio.ieltsbox.R;
import com.zalrilio.ieltsbox.RecordofAnswerActivity;
import com.zalrilio.ieltsbox.TutorinfoActivity;
import com.zalrilio.ieltsbox.UserinfoActivity;
import com.zalrilio.ieltsbox.WritingActivity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment {

	/**
	 * Shared by all instances and created lazily by randomString together with chars; both stay
	 * null until the first call with a positive length.
	 */
	private static Random random = null;
	private static char[] chars = null;
	/**
	 * Cached copies of the last values read by getMid and getSid.
	 */
	protected String sid;
	protected String mid;
	protected String facePath;
	/**
	 * Parsed forms of the "member" and "siteinfo" preference strings; null until a parse succeeds,
	 * and unchanged when a later parse fails.
	 */
	protected JSONObject memberInfo;
	protected JSONObject siteInfo;
	/**
	 * Screen density scale, set in onCreate from the display metrics.
	 */
	protected float density;
	protected Bitmap avatar;
	protected boolean started;
	protected HashMap cache = new HashMap();
	/**
	 * Holds only the most recently created loading dialog, so dismissLoadingDialog can close just
	 * that one.
	 */
	private Dialog loadingDialog;
	Dialog confirmDialog;

	protected DisplayImageOptions imageOptions;

	/**
	 * Both handlers are built with this fragment at construction time, before it is attached to an
	 * activity.
	 */
	Handler handler = new ShareHandler(this);
	protected Handler updateHandler = new ShareMessageHandler(this);

	/**
	 * Concatenates action, mid, sid, randkey and a fixed string constant in that order and passes
	 * the result to Signer.sign; e.g. action "addsuggest", mid "0" and sid "" give "addsuggest0"
	 * followed by randkey and the constant. Changing the order or any input changes the signature.
	 */
	public static final String sign(String action, String mid, String sid,
			String randkey) {
		return Signer.sign(action + mid + sid + randkey
				+ "YOUR_PRIVATE_KEY");
	}

	/**
	 * Returns null for lengths below 1; otherwise fills a char array of exactly length entries,
	 * each picked with SecureRandom from the digit-and-letter table, so randomString(32) gives a
	 * 32-character string.
	 */
	public static final String randomString(int length) {
		if (length < 1) {
			return null;
		}
		// One-time lazy setup of the shared generator and character table.
		if (random == null) {
			random = new SecureRandom();
			chars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
					.toCharArray();
		}
		char[] result = new char[length];
		for (int i = 0; i < result.length; i++) {
			result[i] = chars[random.nextInt(71)];
		}
		return new String(result);
	}

	/**
	 * The stored string is empty when absent; an empty or malformed string makes the JSONObject
	 * constructor throw, which is only logged, so memberInfo keeps whatever it held before.
	 */
	protected void loadMember() {
		String member = getActivity()
				.getSharedPreferences("data", Context.MODE_PRIVATE).getString(
						"member", "");
		try {
			this.memberInfo = new JSONObject(member);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Re-parses the stored member data on every call; if the "mid" key is missing the exception is
	 * logged and the previously cached mid is returned.
	 */
	protected String getMid() {
		loadMember();

		try {
			this.mid = this.memberInfo.getString("mid");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.mid;
	}

	/**
	 * Same pattern as getMid, reading "sid" from freshly parsed site info and falling back to the
	 * cached sid on failure.
	 */
	protected String getSid() {
		loadSiteInfo();
		try {
			this.sid = this.siteInfo.getString("sid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.sid;
	}

	/**
	 * Tries to create the notes directory and shows a toast on any failure, but returns the same
	 * relative path either way, so the result does not show whether the directory exists.
	 */
	protected String getNotesPath() {
		try {
			StorageHelper helper = new StorageHelper();
			helper.createDirectory("Samplecobox/notes/");
		} catch (Exception e) {
			Toast.makeText(getActivity(), "没有存储卡，或存储卡已满，请检查。",
					Toast.LENGTH_SHORT).show();
		}
		return "Samplecobox/notes/";
	}

	/**
	 * Prefixes the relative notes path with StorageHelper's root path, e.g. root R gives R +
	 * "Samplecobox/notes/"; calling getNotesPath here also attempts the directory creation.
	 */
	protected String getNotesDir() {
		StorageHelper helper = new StorageHelper();
		return helper.getRootPath() + this.getNotesPath();
	}

	/**
	 * Toggles the soft keyboard: shows it when hidden and hides it when shown.
	 */
	protected void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Creates a new dialog on every call and overwrites loadingDialog, which is why callers such
	 * as FeedbackFragment dismiss first so no earlier dialog is left on screen out of reach.
	 */
	protected void showLoadingDialog() {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.loading_process_dialog_anim, null);
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.dialog_loading_view);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		// Clearing the tip text leaves the dialog with no message.
		tipTextView.setText("");

		loadingDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
		loadingDialog.setCancelable(true);
		// Back or a touch outside closes the dialog, so a request may still be in progress after
		// it disappears.
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingDialog.show();
	}

	/**
	 * Does nothing when no loading dialog has been created yet.
	 */
	protected void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Returns the app's versionName from the package manager, or null if the lookup fails;
	 * buildRequest sends it as ver.
	 */
	public String getVersionName() {

		PackageManager manager = getActivity().getPackageManager();
		String version = null;
		try {
			version = manager.getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Returns the stored "jtoken", or an empty string when none is saved; buildRequest sends it as
	 * iospushtoken.
	 */
	public String getJtoken() {
		SharedPreferences sp = getActivity().getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String jtoken = sp.getString("jtoken", "");
		return jtoken;
	}

	/**
	 * Same parse-and-keep-previous-on-failure behaviour as loadMember, for the "siteinfo" string.
	 */
	protected void loadSiteInfo() {
		String siteinfo = getActivity()
				.getSharedPreferences("data", Context.MODE_PRIVATE).getString(
						"siteinfo", "");
		try {
			this.siteInfo = new JSONObject(siteinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs before onCreateView, so density is already set when subclasses build their views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.started = false;
		this.density = getResources().getDisplayMetrics().density;

	}

	/**
	 * Configures the given share dialog and shows it; the title link gets the current sid
	 * appended, e.g. url u and sid s give u?fromyeeaoobox=1&fromhash=s, while url and siteUrl use
	 * the plain url.
	 */
	protected void showShareDialog(OnekeyShare oks, String title, String text,
			String imageUrl, String url) {
		oks.setSilent(true);
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url + "?fromyeeaoobox=1&fromhash=" + getSid());
		oks.setText(text);
		oks.setImageUrl(imageUrl);
		oks.setUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizer(this,
				title, text, imageUrl));
		oks.setCallback(new ShareActionListener(this));

		// 启动分享GUI
		oks.show(getActivity());
	}

	/**
	 * Shows a short toast centred on screen with the custom toast_item view instead of the default
	 * toast look.
	 */
	protected void showToast(String msg) {
		View v = View.inflate(getActivity(), R.layout.toast_item, null);
		// 设置此浮动窗口上的一个TextView对象
		TextView textView = (TextView) v.findViewById(R.id.toast_item_text);
		textView.setText(msg);
		// 使用Toast来显示此浮动窗口
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(v); // 设置Toast要显示的view
		toast.show();
	}

	/**
	 * Initializes the shared ImageLoader with an MD5-named disk cache and LIFO task order, so the
	 * most recently requested image is loaded first, then displays url into imageView with
	 * imageOptions.
	 */
	protected void loadImage(String url, ImageView imageView) {
		ImageLoader image = ImageLoader.getInstance();
		image.init(new ImageLoaderConfiguration.Builder(getActivity()).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build());
		image.displayImage(url, imageView, imageOptions);
	}

	/**
	 * Stores info as the "siteinfo" string and writes it synchronously with commit, so a following
	 * loadSiteInfo or getSid sees it straight away.
	 */
	protected void saveSiteInfo(JSONObject info) {
		Editor editor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE)
				.edit();
		editor.putString("siteinfo", info.toString());
		editor.commit();
	}

	/**
	 * mid is "0" when no member info is stored and sid is empty when no site info is stored (both
	 * when logged out). hashkey is computed from exactly the mid, sid and fresh 32-character randkey
	 * that are sent, so none of them may change after signing.
	 */
	public RequestParams buildRequest(String action) {
		// Both stored objects are parsed first so the null checks below reflect saved state;
		// getMid and getSid then parse again.
		loadSiteInfo();
		loadMember();
		String mid = memberInfo == null ? "0" : getMid();
		String sid = siteInfo == null ? "" : getSid();
		String randkey = BaseFragment.randomString(32);
		String hashkey = BaseFragment.sign(action, mid, sid, randkey);
		String version = getVersionName();
		RequestParams builder = new RequestParams();
		builder.put("action", action);
		builder.put("mid", mid);
		builder.put("sid", sid);
		builder.put("randkey", randkey);
		builder.put("hashkey", hashkey);
		// ver, iospushtoken and appsubjecttype travel with every request but are not part of the
		// signature.
		builder.put("ver", version);
		builder.put("iospushtoken", getJtoken());
		builder.put("appsubjecttype", "1");

		return builder;
	}

	/**
	 * Counterpart of loadMember: stores info as the "member" string with a synchronous commit.
	 */
	protected void saveMember(JSONObject info) {
		Editor editor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE)
				.edit();
		editor.putString("member", info.toString());
		editor.commit();
	}

	/**
	 * The field becomes the local path <notes dir><mid>.jpg, e.g. mid "42" gives
	 * <root>Samplecobox/notes/42.jpg, while the task is given the facePath argument.
	 */
	protected void downloadFace(String facePath) {
		String notesDir = getNotesDir();
		this.facePath = notesDir + getMid() + ".jpg";
		Log.i("facepath", this.facePath);
		// A new Thread is started for each call, so the download runs off the main thread.
		new Thread(new FaceDownloadTask(this, facePath)).start();
	}

	/**
	 * Routes a push payload to a screen: for type "object" it starts an activity chosen by
	 * objectname and passes objectid under a key that differs per target, e.g. "recordid" for
	 * record and "showmid" for user; an unknown objectname starts nothing.
	 */
	protected void handlePushObject(JSONObject remoteObject) {
		Intent intent = new Intent();
		try {
			String type = remoteObject.optString("type");
			if (type.equals("object")) {
				// objectname and objectid are required here; if either is missing getString throws
				// and the rest of the method, including the linktype check, is skipped.
				String objectname = remoteObject.getString("objectname");
				String objectId = remoteObject.getString("objectid");
				if (objectname.equals("record")) {
					intent.setClass(getActivity(), RecordofAnswerActivity.class);
					intent.putExtra("recordid", objectId);
					startActivity(intent);
				} else if (objectname.equals("user")) {
					intent.setClass(getActivity(), TutorinfoActivity.class);
					intent.putExtra("showmid", objectId);
					startActivity(intent);
				} else if (objectname.equals("teachaudio")) {
					intent.setClass(getActivity(), ListenLectureActivity.class);
					intent.putExtra("lectureid", objectId);
					startActivity(intent);
				} else if (objectname.equals("task")) {
					intent.setClass(getActivity(), DetailsQuestionActivity.class);
					intent.putExtra("mapid", objectId);
					startActivity(intent);
				} else if (objectname.equals("profile")) {
					intent.setClass(getActivity(), UserinfoActivity.class);
					startActivity(intent);
				} else if (objectname.equals("bestrecord")) {
					intent.setClass(getActivity(), AllHighScorerecordActivity.class);
					intent.putExtra("recommend", "1");
					intent.putExtra("title", "高分录音");
					startActivity(intent);
				} else if (objectname.equals("findusers")) {
					intent.setClass(getActivity(), HomePageActivity.class);
					intent.putExtra("groupleave", true);
					startActivity(intent);
				} else if (objectname.equals("discuss")) {
					intent.setClass(getActivity(), DetailsEssenceActivity.class);
					intent.putExtra("url", remoteObject.getString("linkurl"));
					intent.putExtra("topicid", objectId);
					intent.putExtra("imageUrl",
							"http://www.studybox.example/images/avatars/default.jpg");
					String content = remoteObject.optString("content");
					if (content != null) {
						intent.putExtra("content", content);
					}
					startActivity(intent);
				}

			}
			// linktype is read for every payload after any object navigation, so one payload can
			// start two activities; a payload without linktype throws here and the exception is
			// only logged.
			String linktype = remoteObject.getString("linktype");

			if (linktype.equals("linkurl")) {
				String linkurl = remoteObject.getString("linkurl");
				intent.setClass(getActivity(), WritingActivity.class);
				intent.putExtra("linkurl", linkurl);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * ShareSDK is stopped with this fragment's activity before the superclass teardown runs.
	 */
	@Override
	public void onDestroy() {
		ShareSDK.logDemoEvent(2, null);
		ShareSDK.stopSDK(getActivity());
		super.onDestroy();
	}

	/**
	 * Builds a two-button confirm dialog showing text; both button listeners receive this
	 * fragment, and the dialog is kept in confirmDialog.
	 */
	protected void showConfirmDialog(String text) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.queren_item, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.queren_view);

		TextView textview = (TextView) v.findViewById(R.id.queren_text);
		Button cancelbtn = (Button) v.findViewById(R.id.queren_no);
		Button okbtn = (Button) v.findViewById(R.id.queren_ok);
		textview.setText(text);
		cancelbtn.setOnClickListener(new DismissDialogClickListener(this));

		okbtn.setOnClickListener(new OpenGetYbClickListener(this));

		confirmDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
		confirmDialog.setCancelable(true);
		// Back still closes the dialog because it is cancelable, but a touch outside does not.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		confirmDialog.show();
	}

}
