/*
 * Shared base for the app's screens. onCreate sets up display density, the input-method service, a
 * bitmap memory cache, a bundled font, and the push-registration binding. Server calls start from
 * buildRequest, which reloads the site and member JSON from the "data" preferences file. It signs
 * the action, mid, sid and a random key, then adds the version and push token; callers add their
 * own fields and send. The other helpers cover dialogs, popups, toasts, image loading and
 * compression, storage paths, and a local SQLite database whose tables are created if absent on
 * every open.
 */
package com.zalrilio.ieltsbox;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.a.a.a.k;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.bean.UserProfile;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.Signer;
import com.zalrilio.ielts.tools.StorageHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {

	/**
	 * Set only by a successful parse in loadSiteInfo. A failed parse keeps the previous value, so
	 * it stays null until site info has once been read; buildRequest treats null as "no site".
	 */
	protected JSONObject siteInfo;
	/**
	 * Same rule as siteInfo, filled by loadMemberInfo from the "member" preference.
	 */
	protected JSONObject memberInfo;
	/**
	 * Caches of the last value read by getMid, getSid and getAvatar; if a later read lacks the
	 * key, the old value is returned again.
	 */
	protected String mid, sid, avatarUrl;
	private DisplayImageOptions imageOptions;
	protected HashMap extras = new HashMap();
	protected Dialog loadingDialog, confirmDialog;
	protected InputMethodManager inputMethodManager;
	protected boolean hasPendingAction, isReady;
	protected float screenDensity;
	protected Typeface typeface;	
	private PopupWindow popupWindow;
	private String popupText;
	/**
	 * Created lazily together with randomChars on the first randomString call, then shared by
	 * every instance.
	 */
	private static Random random = null;
	private static char[] randomChars = null;
	/**
	 * Built in onCreate, so cacheBitmap and getCachedBitmap only work after onCreate has run.
	 */
	private LruCache imageCache;

	/**
	 * Re-encodes as JPEG until the result is at most 60 KB (integer KB, so 60.9 KB passes), then
	 * decodes it. The first try uses quality 80; the loop then tries 90, 80, 70 and lower. For
	 * example, 150 KB at 80 leads to retries at lower qualities until one fits. The input bitmap
	 * is recycled, so callers must not touch it afterwards.
	 */
	private Bitmap compressToLimit(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 60) {
			Log.i("baos.length", baos.toByteArray().length / 1024
					+ "");
			baos.reset();
			options -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		Log.i("baos", baos.toByteArray().length / 1024 + "");
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		bmp.recycle();
		System.gc();
		return bitmap;
	}	

	/**
	 * Bound to this activity; ShareResultListener gets the same activity reference.
	 */
	Handler handler = new ShareResultHandler(this);

	/**
	 * Shrinks a photo in three stages. First a JPEG pass, redone at quality 50 when it exceeds
	 * 1024 KB. Then a bounds-only decode to pick a power-of-sample ratio from the longer side over
	 * 1000, and a real RGB_565 decode at that ratio. Finally compressToLimit. For example,
	 * 3000x2000 gives be = 3, so roughly 1000x667. A square image takes neither branch and keeps
	 * be = 1. The input bitmap is recycled.
	 */
	protected Bitmap scaleBitmap(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// 如果压缩后图片大于1024kb,以50的质量重新压缩
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}

		bmp.recycle();
		System.gc();
		ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 1000f;// 这里设置高度为1000f
		float ww = 1000f;// 这里设置宽度为1000f
		// 缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		is = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(is, null, newOpts);
		// 压缩好比例大小后再进行质量压缩
		Bitmap compressed_bitmap = compressToLimit(bitmap);
		return compressed_bitmap;
	}	

	/**
	 * Returns null for lengths below 1. Otherwise each character is chosen by SecureRandom from
	 * the lazily built table, in which the digits appear twice.
	 */
	public final String randomString(int length) {
		if (length < 1) {
			return null;
		}
		if (random == null) {
			random = new SecureRandom();
			randomChars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
					.toCharArray();
		}
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = randomChars[random.nextInt(71)];
		}
		return new String(randBuffer);
	}

	/**
	 * Concatenates action, mid, sid, random key and a fixed suffix with no separators, then hands
	 * the string to Signer.sign. For example, "changepwd", "12" and "" give "changepwd12" +
	 * randKey + suffix.
	 */
	public final String signParams(String act, String mid, String sid,
			String randKey) {
		String str2sign = act + mid + sid + randKey + "SIGN_SALT_PLACEHOLDER";
		return Signer.sign(str2sign);
	}

	/**
	 * The empty default makes the JSONObject constructor throw; the exception is caught and
	 * siteInfo keeps its prior value.
	 */
	protected void loadSiteInfo() {
		SharedPreferences prefs = this.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String sInfo = prefs.getString("siteinfo", "");
		try {
			siteInfo = new JSONObject(sInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs inputMethodManager from onCreate.
	 */
	protected void hideKeyboard(View view) {
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shows the text set by setPopupText in an 80x30 dp box. The size is converted to pixels with
	 * rounding, so density 2 gives 160x60. The box sits above v: x is v's left plus xOff, y is v's
	 * top minus the popup height minus yOff. Each call replaces popupWindow, so dismissPopup only
	 * reaches the latest one.
	 */
	protected void showPopup(View v, int xOff, int yOff) {
		LinearLayout pLinearLayout = new LinearLayout(this);
		pLinearLayout
				.setBackgroundResource(R.drawable.pop_long2x);
		TextView pTextView = new TextView(this);
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pTextView.setLayoutParams(lParams);
		pTextView.setText(popupText);
		pTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		pTextView.setTextColor(Color.WHITE);
		pTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		pTextView.setPadding(0, (int) (3 * screenDensity + 0.5f), 0, 0);
		pLinearLayout.addView(pTextView);
		int width = (int) (80 * screenDensity + 0.5f);
		int height = (int) (30 * screenDensity + 0.5f);
		popupWindow = new PopupWindow(pLinearLayout, width, height);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// can dismiss the popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + xOff,
				location[1] - popupWindow.getHeight() - yOff);
	}

	/**
	 * Fills a OnekeyShare with title, text, image and link and shows it silently without SSO. The
	 * title link carries the current sid, which getSid reloads from preferences. Content is
	 * adjusted per platform by ShareContentCallback, and results go to ShareResultListener.
	 */
	protected void showShareDialog(OnekeyShare oks, String st, String sc,
			String imgUrl, String url) {

		oks.setSilent(true);

		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(st);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url + "?fromyeeaoobox=1&fromhash=" + getSid());
		// text是分享文本
		oks.setText(sc);
		// imageUrl是图片的网络路径
		oks.setImageUrl(imgUrl);
		// url是分享的链接
		oks.setUrl(url);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		oks.setShareContentCustomizeCallback(new ShareContentCallback(this, st,
				sc, imgUrl));

		oks.setCallback(new ShareResultListener(this));

		// 启动分享GUI
		oks.show(BaseActivity.this);
	}

	/**
	 * commit writes synchronously, so a getJtoken call right after sees the new token.
	 */
	public void saveToken(String jtoken) {
		SharedPreferences prefs = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("jtoken", jtoken);
		editor.commit();
	}

	/**
	 * The first bitmap stored for a URL wins; later calls with the same URL are ignored.
	 */
	protected void cacheBitmap(String url, Bitmap bitmap) {
		if (getCachedBitmap(url) == null) {
			imageCache.put(url, bitmap);
		}
	}

	/**
	 * Re-initialises the shared ImageLoader with LIFO task order and MD5 disk file names on each
	 * call before displaying.
	 */
	protected void loadImage(String url, ImageView ivAvatar) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(new ImageLoaderConfiguration.Builder(this).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(
				new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build());
		imageLoader.displayImage(url, ivAvatar, imageOptions);
	}

	/**
	 * Read back by loadSiteInfo and getSid under the "siteinfo" key.
	 */
	protected void saveSiteInfo(JSONObject data) {
		SharedPreferences prefs = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("siteinfo", data.toString());
		editor.commit();
	}

	/**
	 * Copies one server record into a UserProfile, pairing keys with setters whose names differ
	 * (for example "content" goes to setName). Any missing key throws before the add, so recList
	 * is unchanged on failure. "tested" must convert to an int.
	 */
	protected void parseRecord(JSONObject item, List recList)
			throws JSONException {
		UserProfile model = new UserProfile();
		model.setName(item.getString("content"));
		model.setPhone(item.getString("location"));
		model.setEmail(item.getString("title"));
		model.setMemo(item.getString("link"));
		model.setCode(item.getString("addtitle"));
		model.setAddress(item.getString("usenum"));
		model.setCity(item.getString("favnum"));
		model.setZip(item.getString("shorttype"));
		model.setGrade(item.getString("typename"));
		model.setAge(item.getInt("tested"));
		model.setGender(item.getString("isfav"));
		model.setBirthday(item.getString("mapid"));
		model.setLevel(item.getString("resid"));
		model.setSchool(item.getString("url"));
		model.setMajor(item.getString("imgurl"));
		model.setPhoto(item.getString("hittimes"));
		model.setNickname(item.getString("show_typename"));
		model.setRemark(item.getString("hittimes_start"));
		model.setLanguage(item.getString("subject"));
		recList.add(model);
	}

	protected void loadMemberInfo() {
		SharedPreferences prefs = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String minfo = prefs.getString("member", "");
		try {
			memberInfo = new JSONObject(minfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates the custom toast layout and shows it centred for the short duration.
	 */
	public void showToast(String str) {
		View toastView = View.inflate(getApplication(),
				R.layout.toast_item, null);
		TextView toastText = (TextView) toastView
				.findViewById(R.id.toast_item_text);
		toastText.setText(str);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
	}

	/**
	 * Read back by loadMemberInfo, getMid and getAvatar under the "member" key.
	 */
	protected void saveMemberInfo(JSONObject data) {
		SharedPreferences prefs = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("member", data.toString());
		editor.commit();
	}

	/**
	 * Returns "" when no token has been saved.
	 */
	public String getJtoken() {
		SharedPreferences prefs = this.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String jpushDeviceToken = prefs.getString("jtoken", "");
		return jpushDeviceToken;
	}

	/**
	 * Must be called before showPopup, which reads popupText.
	 */
	protected void setPopupText(String str) {
		this.popupText = str;
	}

	/**
	 * Reloads both prefs files on every call. mid "0" is used when no member info is stored, and
	 * sid "" when no site info is stored; otherwise the stored values are read.
	 */
	public k buildRequest(String action) {
		loadSiteInfo();
		loadMemberInfo();
		String randkey, mid, sid, hashkey;
		mid = memberInfo == null ? "0" : getMid();
		sid = siteInfo == null ? "" : getSid();
		// A fresh 32-character key per call means two requests for the same action carry different
		// hashkey values.
		randkey = randomString(32);
		hashkey = signParams(action, mid, sid, randkey);
		String appVersion = getAppVersion();
		k client = new k();
		client.put("action", action);
		client.put("mid", mid);
		client.put("sid", sid);
		client.put("randkey", randkey);
		client.put("hashkey", hashkey);
		client.put("ver", appVersion);
		// getJtoken re-reads preferences, so a token saved just before this call is included.
		client.put("iospushtoken", getJtoken());
		client.put("appsubjecttype", "1");
		Log.i("简化参数", action + "..." + mid + "..." + randkey
				+ "..." + hashkey + "..." + appVersion + "..." + getJtoken());
		return client;
	}	

	/**
	 * Reloads member info on each call; when "avatar" is missing, the previous avatarUrl is
	 * returned.
	 */
	protected String getAvatar() {
		loadMemberInfo();
		try {
			avatarUrl = memberInfo.getString("avatar");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return avatarUrl;
	}

	/**
	 * Returns null for URLs never cached or evicted by the cache.
	 */
	protected Bitmap getCachedBitmap(String url) {
		return (Bitmap) imageCache.get(url);
	}

	/**
	 * Reloads preferences each time, so the result follows the latest saveMemberInfo.
	 */
	public String getMid() {
		loadMemberInfo();
		try {
			mid = memberInfo.getString("mid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mid;
	}	

	public String getSid() {
		loadSiteInfo();
		try {
			sid = siteInfo.getString("sid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sid;
	}	

	/**
	 * The No button gets DismissDialogClickListener and the OK button ConfirmClickListener. The
	 * new dialog replaces confirmDialog; back cancels it but an outside touch does not.
	 */
	protected void showConfirmDialog(String word) {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.queren_item, null);
		LinearLayout layout = (LinearLayout) dialogView
				.findViewById(R.id.queren_view);
		TextView dialogTextView = (TextView) dialogView
				.findViewById(R.id.queren_text);
		Button noButton = (Button) dialogView.findViewById(R.id.queren_no);
		Button okButton = (Button) dialogView.findViewById(R.id.queren_ok);
		dialogTextView.setText(word);

		noButton.setOnClickListener(new DismissDialogClickListener(this));

		okButton.setOnClickListener(new ConfirmClickListener(this));

		confirmDialog = new Dialog(this, R.style.MyDialogStyle);
		confirmDialog.setCancelable(true);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		confirmDialog.show();
	}

	/**
	 * Creates the three tables if absent on each open. It then checks the stored CREATE text in
	 * sqlite_master for "mp3url" and adds that column when missing. A fresh database therefore
	 * runs the ALTER once, after which the stored text includes the column. The database is
	 * returned open.
	 */
	public SQLiteDatabase openDatabase() {
		SQLiteDatabase db = openOrCreateDatabase("in.sampleco.db", 0, null);
		db.execSQL("CREATE TABLE IF NOT Exists \"receipts\" (\"id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,\"productid\" VARCHAR, \"orderid\" INTEGER,\"value\" INTEGER, \"nextto\" VARCHAR, \"receipt\" VARCHAR , \"status\" INTEGER )");
		db.execSQL("CREATE TABLE IF NOT Exists \"records\" (\"id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,\"mid\" integer default 0  , \"resid\" INTEGER, \"addtime\" DATETIME,\"status\" integer default 0, \"content\" VARCHAR, \"reclen\" INTEGER, \"state\" INTEGER)");
		db.execSQL("CREATE TABLE IF NOT Exists \"task_res\" (\"id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,\"mid\" integer default 0 ,\"resid\" INTEGER  NOT NULL , \"title\" VARCHAR, \"content\" VARCHAR, \"tasktype\" VARCHAR, \"tasknum\" INTEGER, \"typename\" VARCHAR, \"location\" VARCHAR, \"answer\" TEXT, \"reading\" TEXT, \"listen_txt\" TEXT, \"listen_audio\" varchar, \"status\" integer default 0,\"recnum\" integer default 0, \"addtitle\" TEXT, \"ideas\" TEXT, \"postedby\" VARCHAR, \"maxsec\" VARCHAR )");
		// 旧版本的records表没有mp3url列时补上
		Cursor cursor = db.rawQuery(
				"select count(*) as num  from sqlite_master where name='records'  and sql like '%mp3url%'  ",
				null);
		cursor.moveToNext();
		int num = cursor.getInt(cursor.getColumnIndex("num"));
		if (num == 0) {
			db.execSQL("ALTER TABLE  `records` ADD  `mp3url` VARCHAR ");
		}
		return db;
	}	

	/**
	 * Sends the token twice in effect: as "pushtoken" here and as "iospushtoken" from
	 * buildRequest.
	 */
	public void bindPushToken(String jpushDeviceToken) {
		RequestParams client = buildRequest("bindpushtoken");
		client.put("pushtoken", jpushDeviceToken);
		RequestSender.send(client, new BindPushTokenCallback(
				this));
	}

	/**
	 * Tries to create the directory under the storage root; on any failure it only shows a toast
	 * and still returns the relative path.
	 */
	protected String getAudioDir() {
		try {
			StorageHelper myHelper = new StorageHelper();
			myHelper.createDirectory("Samplecobox/audios/");
		} catch (Exception e) {
			Toast.makeText(getApplication(), "没有存储卡，或存储卡已满，请检查。", Toast.LENGTH_SHORT)
					.show();
		}
		return "Samplecobox/audios/";
	}

	/**
	 * Root path joined with the relative directory, which getAudioDir also tries to create.
	 */
	protected String getAudioPath() {
		StorageHelper storageHelper = new StorageHelper();
		return storageHelper.getRootPath() + getAudioDir();
	}

	protected String getRecordDir() {
		try {
			StorageHelper myHelper = new StorageHelper();
			myHelper.createDirectory("Samplecobox/records/");
		} catch (Exception e) {
			Toast.makeText(getApplication(), "没有存储卡，或存储卡已满，请检查。", Toast.LENGTH_SHORT)
					.show();
		}
		return "Samplecobox/records/";
	}

	protected String getRecordPath() {
		StorageHelper storageHelper = new StorageHelper();
		return storageHelper.getRootPath() + getRecordDir();
	}

	/**
	 * Reads <notes path><mid>.jpg; returns null when the file is missing or cannot be decoded.
	 */
	protected Bitmap loadAvatarBitmap() {
		Bitmap avatar = null;
		try {
			avatar = BitmapFactory.decodeStream(new FileInputStream(
					getNotesPath() + getMid() + ".jpg"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return avatar;
	}

	/**
	 * Same pattern as getAudioDir for the notes folder, which also holds avatar images.
	 */
	protected String getNotesDir() {
		try {
			StorageHelper myHelper = new StorageHelper();
			myHelper.createDirectory("Samplecobox/notes/");
		} catch (Exception e) {
			Toast.makeText(getApplication(), "没有存储卡，或存储卡已满，请检查。", Toast.LENGTH_SHORT)
					.show();
		}
		return "Samplecobox/notes/";
	}

	protected String getNotesPath() {
		StorageHelper storageHelper = new StorageHelper();
		return storageHelper.getRootPath() + getNotesDir();
	}

	protected void toggleKeyboard() {
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The cache size is in kilobytes: a 64 MB heap gives 65536 KB / 8 = 8192 KB.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isReady = false;
		ShareSDK.initSDK(this);
		float denst = getResources().getDisplayMetrics().density;
		this.screenDensity = denst;
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 8;
		imageCache = new BitmapCache(this, cacheSize);
		typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/Century Gothic.ttf");
		String regId = JPushInterface.getRegistrationID(getApplication());

		SharedPreferences isBindJpush = getSharedPreferences("isBindJpush",
				Context.MODE_PRIVATE);

		// Binding runs only when this flag is false (its default) and a non-empty registration id
		// exists.
		Boolean isBind = isBindJpush.getBoolean("isBindJpush",

		false);
		if (!isBind && regId != null && !"".equals(regId)) {
			// The token is committed first so that buildRequest, via getJtoken, already sends it
			// as "iospushtoken" in the bind request.
			saveToken(regId);
			bindPushToken(regId);
		}
	}

	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	/**
	 * Analytics and push pause are paired with the matching calls in onResume.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}	

	// 显示loading框的方法
	protected void showLoadingDialog() {
		View loadingView = LayoutInflater.from(this).inflate(
				R.layout.loading_process_dialog_anim, null);
		LinearLayout layout = (LinearLayout) loadingView
				.findViewById(R.id.dialog_loading_view);
		TextView loadingText = (TextView) loadingView
				.findViewById(R.id.tipTextView);
		loadingText.setText("");

		loadingDialog = new Dialog(this, R.style.MyDialogStyle);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		loadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	protected void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Returns null if the package lookup fails; buildRequest then sends that as "ver".
	 */
	public String getAppVersion() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		String versionName = null;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}	

	/**
	 * Math.random() * 10 + 1 lies in [1, 11), so the cast gives 1 to 10. For example, 3 opens
	 * toasticons/toast_32x.png. Returns null when the asset cannot be read.
	 */
	protected Drawable randomToastDrawable() {
		int randomInt = (int) (Math.random() * 10 + 1);
		Log.i("j", "随机数：" + randomInt);
		Drawable drawable = null;
		try {
			InputStream toastIS = getResources().getAssets().open(
					"toasticons/toast_" + randomInt + "2x.png");
			drawable = Drawable.createFromStream(toastIS, "" + randomInt);
			toastIS.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}	
}
