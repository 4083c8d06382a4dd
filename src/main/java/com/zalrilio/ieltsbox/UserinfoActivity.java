/*
 * Profile screen that loads the user's details from the server and lets them edit their email,
 * spoken-exam scores, exam date, exam city and avatar. Every request method resets the loading
 * dialog, stores its name in action, builds parameters with buildRequest(action) and sends them
 * through RequestSender with a callback that is handed this activity. The avatar path runs from
 * the camera (request 3) or the gallery (request 2) through a crop (request 4), then writes the
 * result to a file and uploads it. Package-visible fields let classes given this activity, such as
 * callbacks and click listeners, reach its views and values. Back navigation either just finishes
 * or returns to the home page, depending on returnToHome and nextExamDate.
 */
package com.zalrilio.ieltsbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: UserinfoActivity
 * @Description: 个人信息界面
 *
 */
public class UserinfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 界面标题栏
	 */
	private ImageView leftBackImage;
	private ImageView searchImage;
	private TextView titleText;
	/**
	 * 个人信息
	 */
	RoundImageView headImage;
	private RelativeLayout headLayout;
	RelativeLayout phoneLayout;
	private RelativeLayout emailLayout;
	private RelativeLayout changePasswordLayout;
	private RelativeLayout lastScoreLayout;
	private RelativeLayout targetScoreLayout;
	private RelativeLayout nextExamLayout;
	private RelativeLayout examRoomLayout;
	TextView nameText;
	TextView phoneText;
	TextView emailText;
	TextView lastScoreText;
	TextView targetScoreText;
	TextView nextExamText;
	TextView examRoomText;
	/**
	 * 更换头像
	 */
	private RelativeLayout changeHeadLayout;
	private RelativeLayout changeHeadPhotoLayout;
	private RelativeLayout changeHeadLocationLayout;
	private RelativeLayout changeHeadExitLayout;
	/**
	 * 设置上次口语等级及分数
	 */
	RelativeLayout lastScoreWriteLayout;
	private Button lastScoreOkButton;
	private Button lastScoreNoButton;
	EditText lastScoreEdit;
	/**
	 * 设置目标口语等级及分数
	 */
	RelativeLayout nextScoreWriteLayout;
	private Button nextScoreNoButton;
	private Button nextScoreOkButton;
	EditText nextScoreEdit;
	/**
	 * 修改邮箱
	 */
	RelativeLayout emailChangeLayout;
	private EditText emailEdit;
	private Button emailOkButton;
	private Button emailNoButton;
	/**
	 * 遮罩层
	 */
	RelativeLayout whiteLayout;
	/**
	 * 顶部提示
	 */
	RelativeLayout toastLayout;
	private ImageView toastExitImage;
	ImageView toastImage;
	TextView toastText;
	/**
	 * 参数定义
	 */
	private String action;  // 对应的不同接口的操作
	/**
	 * updateExamInfo sends these as l_speak and n_speak; both stay "0" unless changed before that
	 * call.
	 */
	String speakLevel = "0";
	String speakNumber = "0";
	/**
	 * Set only from the exam-time screen's result; a non-empty value makes back navigation go to
	 * the home page.
	 */
	private String nextExamDate;  // 考试日期
	/**
	 * The cropped bitmap is written to this file in onActivityResult, and uploadAvatar attaches it
	 * as upfile.
	 */
	private File avatarFile;
	/**
	 * Taken from the "where" extra in onCreate; when true, the email panel opens at once.
	 */
	private boolean openEmailOnStart;
	/**
	 * When true, back navigation goes to the home page even when no exam date is set.
	 */
	boolean returnToHome = false;  
	String pendingTextW;
	String pendingTextX;
	
	/**
	 * 初始化视图
	 * @Title: initViews
	 * @return: void
	 */
	private void initViews() {
		// Must run after setContentView, because these lookups search the inflated
		// activity_userinfo layout.
		leftBackImage = (ImageView) this.findViewById(R.id.title_leftback);
		searchImage = (ImageView) this.findViewById(R.id.title_search);
		titleText = (TextView) this.findViewById(R.id.title_title);
		
		// The title bar's search icon is hidden, so this screen uses only the back arrow and the
		// title.
		searchImage.setVisibility(View.GONE);
		titleText.setText("个人信息");
		
		
		headImage = (RoundImageView) this.findViewById(R.id.userinfo_head_image);
		nameText = (TextView) this.findViewById(R.id.userinfo_name_text);
		phoneText = (TextView) this.findViewById(R.id.userinfo_phonenum_text);
		emailText = (TextView) this.findViewById(R.id.userinfo_email_text);
		lastScoreText = (TextView) this.findViewById(R.id.userinfo_lastscore_text);
		targetScoreText = (TextView) this.findViewById(R.id.userinfo_targetscore_text);
		nextExamText = (TextView) this.findViewById(R.id.userinfo_nextexam_text);
		examRoomText = (TextView) this.findViewById(R.id.userinfo_examroom_text);
		headLayout = (RelativeLayout) this.findViewById(R.id.userinfo_head);
		phoneLayout = (RelativeLayout) this.findViewById(R.id.userinfo_phonenum);
		emailLayout = (RelativeLayout) this.findViewById(R.id.userinfo_email);
		changePasswordLayout = (RelativeLayout) this.findViewById(R.id.userinfo_changepassword);
		lastScoreLayout = (RelativeLayout) this.findViewById(R.id.userinfo_lastscore);
		targetScoreLayout = (RelativeLayout) this.findViewById(R.id.userinfo_targetscore);
		nextExamLayout = (RelativeLayout) this.findViewById(R.id.userinfo_nextexam);
		examRoomLayout = (RelativeLayout) this.findViewById(R.id.userinfo_examroom);
		
		changeHeadLayout = (RelativeLayout) this.findViewById(R.id.userinfo_changehead);
		changeHeadPhotoLayout = (RelativeLayout) this.findViewById(R.id.userinfo_changehead_photo);
		changeHeadLocationLayout = (RelativeLayout) this.findViewById(R.id.userinfo_changehead_location);
		changeHeadExitLayout = (RelativeLayout) this.findViewById(R.id.userinfo_changehead_exit);
		
		lastScoreWriteLayout = (RelativeLayout) this.findViewById(R.id.userinfo_lastscore_write);
		lastScoreEdit = (EditText) this.findViewById(R.id.userinfo_lastscore_write_score);
		lastScoreOkButton = (Button) this.findViewById(R.id.userinfo_lastscore_write_ok);
		lastScoreNoButton = (Button) this.findViewById(R.id.userinfo_lastscore_write_no);
		
		nextScoreWriteLayout = (RelativeLayout) this.findViewById(R.id.userinfo_nextscore_write);
		nextScoreEdit = (EditText) this.findViewById(R.id.userinfo_nextscore_write_score);
		nextScoreOkButton = (Button) this.findViewById(R.id.userinfo_nextscore_write_ok);
		nextScoreNoButton = (Button) this.findViewById(R.id.userinfo_nextscore_write_no);
		
		emailChangeLayout = (RelativeLayout) this.findViewById(R.id.userinfo_changeemail);
		emailEdit = (EditText) this.findViewById(R.id.userinfo_changeemail_name);
		emailOkButton = (Button) this.findViewById(R.id.userinfo_changeemai_ok);
		emailNoButton = (Button) this.findViewById(R.id.userinfo_changeemaie_no);
		
		whiteLayout = (RelativeLayout) this.findViewById(R.id.userinfo_white);
		
		toastLayout = (RelativeLayout) this.findViewById(R.id.userinfo_toast);
		toastExitImage = (ImageView) this.findViewById(R.id.userinfo_toast_exit);
		toastImage = (ImageView) this.findViewById(R.id.userinfo_toast_image);
		toastText = (TextView) this.findViewById(R.id.userinfo_toast_text);
	}

	/**
	 * 加载用户信息
	 * @Title: loadUserInfo
	 * @return: void
	 */
	final void loadUserInfo() {
		dismissLoadingDialog();
		showLoadingDialog();
		action = "myinfo";
		RequestParams params = buildRequest(action);
		// restype is fixed at "1" here and in updateExamInfo, but the avatar and email requests do
		// not set it.
		params.put("restype", "1");
		
		RequestSender.send(params, new UserInfoCallback(this));
	}
	

	/**
	 * 修改考试信息
	 * @Title: updateExamInfo
	 * @return: void
	 */
	final void updateExamInfo() {
		dismissLoadingDialog();
		showLoadingDialog();
		action = "updateexaminfo";
		RequestParams params = buildRequest(action);
		params.put("l_speak", speakLevel);
		params.put("n_speak", speakNumber);
		params.put("restype", "1");
		Log.i("updateexaminfo...", action + "..." + speakLevel + "..." + speakNumber);
		RequestSender.send(params, new UpdateExamInfoCallback(this));
	}

	/**
	 * 上传头像
	 * @Title: uploadAvatar
	 * @return: void
	 */
	private void uploadAvatar() {
		dismissLoadingDialog();
		showLoadingDialog();
		action = "uploadavatar";
		RequestParams params = buildRequest(action);
		try {
			// RequestParams.put(String, File) declares FileNotFoundException; here the exception
			// is printed and the request is sent either way.
			params.put("upfile", avatarFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		RequestSender.send(params, new UploadAvatarCallback(this));
	}
	
	/**
	 * 修改邮箱地址
	 * @Title: updateEmail
	 * @param email
	 * @return: void
	 */
	private void updateEmail(String email) {
		dismissLoadingDialog();
		showLoadingDialog();
		action = "updateemail";
		RequestParams params = buildRequest(action);
		params.put("email", email);
		// The callback also receives the submitted address.
		RequestSender.send(params, new UpdateEmailCallback(this,email));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
		setContentView(R.layout.activity_userinfo);
		initViews();
		
		action = "myinfo";
		// mid and sid are filled before loadUserInfo runs, so they are already set when its
		// request is built.
		mid = getMid();
		sid = getSid();
		
		loadUserInfo();
		
		leftBackImage.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		lastScoreLayout.setOnClickListener(this);
		targetScoreLayout.setOnClickListener(this);
		nextExamLayout.setOnClickListener(this);
		examRoomLayout.setOnClickListener(this);
		changeHeadPhotoLayout.setOnClickListener(this);
		changeHeadLocationLayout.setOnClickListener(this);
		changeHeadExitLayout.setOnClickListener(this);
		toastExitImage.setOnClickListener(this);
		emailNoButton.setOnClickListener(this);
		emailOkButton.setOnClickListener(this);
		
		openEmailOnStart = getIntent().getBooleanExtra("where", false);
		if (openEmailOnStart)
			emailChangeLayout.setVisibility(View.VISIBLE);
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes are 10 for the exam date, 9 for the exam city, 3 for the camera, 2 for the
		// gallery and 4 for the crop. Each block also requires RESULT_OK, so a cancelled screen
		// changes nothing.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			nextExamDate = data.getStringExtra("newdate");
			nextExamText.setText(nextExamDate);
		}
		if (requestCode == 9 && resultCode == RESULT_OK) {
			String examRoomStr = data.getStringExtra("room");
			Log.i("myinfo_room", examRoomStr);
			examRoomText.setText(examRoomStr);
		}
		if (requestCode == 3 && resultCode == RESULT_OK) {
			// The camera wrote its photo to avatarUrl, which the userinfo_changehead_photo click
			// set before launching it, so the crop reads that file.
			startCrop(Uri.fromFile(new File(avatarUrl)));
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// The gallery returns the chosen image's Uri, which goes straight to the crop.
			Uri oriUri = data.getData();
			startCrop(oriUri);
		}
		if (requestCode == 4 && resultCode == RESULT_OK) {
			Log.i("crop", "crop....");
			Bitmap bitmap = null;
			// The bitmap arrives in the "data" extra because startCrop sets return-data to true;
			// without it, nothing is saved or uploaded.
			if (data != null && data.getParcelableExtra("data") != null) {
				bitmap = (Bitmap) data.getParcelableExtra("data");
				DateFormat dFormat = new DateFormat();
				Calendar cal = Calendar.getInstance(Locale.CHINA);
				// hh is a 12-hour field in this DateFormat, so a time of 13:05:09 gives a time
				// part of 010509.
				String nameString = dFormat.format("yyyyMMdd_hhmmss", cal) + ".jpg";
				avatarUrl = getNotesPath() + File.separator + nameString;
				try {
					avatarFile = new File(avatarUrl);
					FileOutputStream stream = new FileOutputStream(avatarFile);
					// The image is written in PNG format whatever the file name says, and the
					// quality of 100 has no effect on that lossless format.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					stream.flush();
					stream.close();
					// The bitmap is recycled once written, so it must not be used after this
					// point.
					bitmap.recycle();
					System.gc();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Reached after the try whether or not writing succeeded, but only when the crop
				// returned a bitmap.
				uploadAvatar();
			}
		}
	}

	/**
	 * 裁剪图片方法实现.
	 * 
	 * @Title: startCrop
	 * @param uri
	 * @return: void
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// return-data makes the crop hand back the 250 by 250 bitmap inside the result intent,
		// where request code 4 finds it.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			// Finishes alone when returnToHome is false and no exam date was set. Otherwise it
			// opens HomePageActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities
			// above an existing instance in the task, and then finishes. onKeyDown repeats this
			// rule, so change both together.
			if (!returnToHome && (nextExamDate == null || nextExamDate.length() == 0)) {
				finish();
			} else {
				Intent into = new Intent();
				into.setClass(getApplication(), HomePageActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(into);
				finish();
			}
			break;
		case R.id.userinfo_head:
			changeHeadLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.userinfo_phonenum:
			startActivity(new Intent(this,ModifyPhoneNum.class));
			break;
		case R.id.userinfo_email:
			emailChangeLayout.setVisibility(View.VISIBLE);
			emailEdit.requestFocus();
			emailEdit.setFocusable(true);
			emailEdit.setFocusableInTouchMode(true);
			// toggleSoftInput toggles the soft keyboard for the email field that was just focused.
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.userinfo_changepassword:
			Intent intentChangePassword = new Intent(this, ChangePasswordActivity.class);
			startActivity(intentChangePassword);
			break;
		/**
		 * 上次口语与分数
		 */
		case R.id.userinfo_lastscore:
			lastScoreWriteLayout.setVisibility(View.VISIBLE);
			// Listeners are attached each time the panel opens; setOnClickListener replaces the
			// previous one, so they do not pile up.
			lastScoreNoButton.setOnClickListener(new HideViewListener(this));
			lastScoreOkButton.setOnClickListener(new SpeakScoreClickListener(this));
			break;
		/**
		 *  目标口语及分数
		 */
		case R.id.userinfo_targetscore:
			nextScoreWriteLayout.setVisibility(View.VISIBLE);
			// Same pattern as the last-score panel, using the target-score listeners.
			nextScoreNoButton.setOnClickListener(new HideScoreViewListener(this));
			nextScoreOkButton.setOnClickListener(new TargetScoreClickListener(this));
			break;
		/**
		 * 下次口语考试时间
		 */
		case R.id.userinfo_nextexam:
			Intent i = new Intent(this, ExamTimeActivity.class);
		    i.putExtra("where", true);
		    // The chosen date comes back as request 10, which onActivityResult handles.
		    startActivityForResult(i, 10);
			break;
		/**
		 * 考试城市
		 */
		case R.id.userinfo_examroom:
			Intent intent = new Intent(this, ExamCityActivity.class);
			// The chosen city comes back as request 9.
			startActivityForResult(intent, 9);
			break;
		/**
		 * 取消更换头像界面
		 */
		case R.id.userinfo_changehead_exit:
			changeHeadLayout.setVisibility(View.GONE);
			break;
		/**
		 * 从拍照获取头像
		 */
		case R.id.userinfo_changehead_photo:
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			DateFormat dFormat = new DateFormat();
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			String nameString = dFormat.format("yyyyMMdd_hhmmss", cal) + ".jpg";
			// The path is stored before launch because the camera writes to it through
			// EXTRA_OUTPUT, and request 3 later crops from that same path.
			avatarUrl = getNotesPath() + File.separator + nameString;
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(avatarUrl)));
			startActivityForResult(getImageByCamera, 3);
			changeHeadLayout.setVisibility(View.GONE);
			break;
		/**
		 * 从图库获取头像
		 */
		case R.id.userinfo_changehead_location:
			Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
			intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
			// Only image/jpeg content is offered, and the result comes back as request 2.
			intentFromGallery.setType("image/jpeg");
			startActivityForResult(intentFromGallery, 2);
			changeHeadLayout.setVisibility(View.GONE);
			break;
		/**
		 * 修改邮箱地址确定
		 */
		case R.id.userinfo_changeemai_ok:
			String email = emailEdit.getText().toString().trim();
			// An empty or all-space entry shows a prompt and sends nothing.
			if (email == null || "".equals(email)) {
				showToast("请输入您的邮箱地址");
			} else {
				// The local part allows letters, digits, underscore, hyphen and dot. Next comes
				// either a bracketed three-octet IP prefix or one or more labels ending in a dot,
				// then 2 to 4 letters or 1 to 3 digits, with an optional closing bracket. For
				// example, the domain mail.example.com matches as the labels mail. and example.
				// followed by com, while a six-letter ending such as museum fails.
				Pattern pattern = Pattern
						.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"); // 正则表达式
				// 正则表达式的模式 编译正则表达式
				Matcher matcher = pattern.matcher(email);
				if (matcher.matches()) {
					updateEmail(email);
					// The field is cleared only after a valid address is sent; an invalid one
					// stays for correction.
					emailEdit.setText("");
				} else {
					showToast("您输入的邮箱地址有误，请重新输入");
				}
			}
			// Runs after either branch, including the empty case.
			toggleKeyboard();
			break;
		/**
		 * 修改邮箱地址取消
		 */
		case R.id.userinfo_changeemaie_no:
			emailChangeLayout.setVisibility(View.GONE);
			toggleKeyboard();
			break;
		/**
		 * 退出顶部提示
		 */
		case R.id.userinfo_toast_exit:
			toastLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same rule as the back arrow in onClick; returning true keeps the default back
			// handling from also finishing the activity.
			if (!returnToHome && (nextExamDate == null || nextExamDate.length() == 0)) {
				finish();
			} else {
				Intent into = new Intent();
				into.setClass(getApplication(), HomePageActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(into);
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
