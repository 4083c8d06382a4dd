/*
 * Displays one answer recording, fetched by the record id passed in the launching intent. It plays
 * the recording and lets the viewer like, favorite, share or report it, change its public state,
 * invite friends or a teacher, or delete it. It also lets the viewer compose a comment that
 * combines text, four star scores, a voice clip of up to 120 seconds and up to two pictures.
 * Network calls made here store their interface name in the shared action field, then send the
 * request with a response handler object built with this activity. Recording and clip preview
 * share one Timer/TimerTask pair and the uiHandler tick runnables, so every start must be matched
 * by a stop that cancels them. onCreate must run initViews before loadRecordInfo, listener wiring
 * and recorder setup.
 */
package com.zalrilio.ieltsbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.kubility.demo.MP3Recorder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalrilio.ielts.tools.CommentSeekBar;
import com.zalrilio.ielts.tools.ExamUtils;
import com.zalrilio.ielts.tools.MySeekBar;
import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.RoundImageView;
import com.zalrilio.ielts.tools.RoundProgressBar1;
import com.zalrilio.ielts.tools.ServerUrls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is the click listener for every view wired in onCreate and the change listener for
 * the four score bars, so onClick and onRatingChanged both dispatch on the view id; the remaining
 * listeners and handlers below are separate objects constructed with this activity.
 */
public class RecordofAnswerActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	// 标题栏
	private TextView titleText;
	private ImageView leftBackButton;// 返回按钮
	ImageView searchButton;// 更多按钮
	// 头部个人信息
	LinearLayout mineLayout;// 个人栏目
	TextView openCloseText, inviteFriendsText, inviteTeacherText;// 公开私密、邀请朋友、邀请老师
	RoundImageView headImage;// 头像
	TextView nameText;// 用户昵称
	TextView highRecordText;// 高分录音
	RatingBar ratingBar;// 星评
	TextView commentCountText;// 点评数量
	TextView viewsText;// 浏览数量
	TextView likeText;// 赞数量
	TextView addTimeText;// 录音添加时间
	// 内容
	TextView shortContentText;// 内容简述
	TextView longContentText;// 内容全文
	private ImageButton openCloseContentButton;// 内容展开或者收起按钮
	private ImageButton stopButton;// 停止播放按钮
	ImageButton playButton;// 播放录音按钮
	private ImageButton repeatButton;// 重听按钮
	private Button testQuestionButton;// 测试这道题按钮
	// 点评评分
	RatingBar scoreBarA, scoreBarB, scoreBarC, scoreBarD;// 评分条
	private TextView starALabel;// 第一项评分的标题
	ImageView collectionIcon;// 加入收藏图片
	TextView collectionText;// 加入收藏文字
	LinearLayout commendListLayout;// 点赞点评赠言列表
	TextView commendScoreText;// 获得点赞点评赠言数
	TextView commendMoreText;// 查看更多点赞、点评、赠言
	// 右上加号
	private ImageView commendButton;// 点评
	private LinearLayout rightAddLayout;// 右上角加号弹出
	RelativeLayout willCommentLayout;// 即将点评布局，整个
	private RelativeLayout likeLayout, shareLayout;// 点赞 分享
	private LinearLayout collectionLayout, reportLayout;// 添加收藏 举报
	/**
	 * This bar is reset together with commentPlayer in stopAllPlayers and in the stop button case,
	 * so it follows whatever commentPlayer is playing for the record.
	 */
	MySeekBar recordSeekBar;// 播放录音滚动条，自定义，为了支持拖动
	// 个人录音
	private LinearLayout deleteLayout, backHomeLayout, mineAddLayout;// 我的录音下
																		// 删除
																		// 返回作业页集
																		// 右上角加号弹出
	private boolean addMenuShown;// 是否显示右上角添加布局
	LinearLayout rewardLayout;// 向朋友邀请奖励栏
	TextView rewardText;// 向朋友邀请奖励文字
	ImageView rewardImage,
	// 底部点赞图标
			likeImage;
	private RelativeLayout deleteConfirmLayout;// 删除录音确认布局
	private Button deleteNoButton, deleteOkButton;// 不要 ok
	RelativeLayout answerConfirmLayout;// 点评确认布局
	private Button answerNoButton, answerOkButton;// 答案的确认取消按钮
	private TextView exitText;// 点评退出按钮
	private TextView sendText;// 点评发送按钮
	// 点评-图片-录音
	private LinearLayout topLayout;// 录音头部布局
	RelativeLayout topPinfenLayout, topRecLayout;// 评分、录音顶部栏
	private ImageView pinfenCleanButton, recCleanButton;// 打分顶部清除按钮 录音头部清除按钮
	private TextView topRecTimeText;// 录音头部时间
	LinearLayout topPicLayout;// 展示添加图片的水平滚动View
	// 点评布局
	RelativeLayout picLayout;// 添加图片布局
	LinearLayout scoreEntryLayout;// 评分栏入口
	private LinearLayout recEntryLayout, picEntryLayout;// 录音栏入口 图片栏入口
	private LinearLayout scoreLayout;// 评分布局
	private TextView pinfenNoButton, pinfenOkButton;// 评分栏 不要 、 ok按钮
	private RelativeLayout commentRecordingLayout;// 点评录音布局
	private TextView recNoButton, recOkButton; // 录音栏的不要 、 ok按钮
	ImageView commentRecordButton, commentRecordPlayButton, commentRecordOkButton;// 录音按钮
																					// 录音试听按钮（三角）
																					// 录音停止按钮
	RoundProgressBar1 recordProgressBar;// 录音进度条，自定义控件

	ImageView commentSwitch1,
	// 切换按钮指示语音录制 语音播放
			commentSwitch2;
	EditText commentEdit;// 点评编辑框
	private ImageView addButton;// 点评布局下 加号按钮
	ImageView commentPlayButton;// 点评栏播放
	CommentSeekBar commentSeekBar;// 点评栏seekbar，因为要自定义颜色，要支持拖动所以还是采用自定义实现
	LinearLayout playLayout;// 点评栏头部
	private RelativeLayout uploadLayout;// 上传图片跳出来的上传布局
	private RelativeLayout uploadExitLayout, uploadPhotoLayout, uploadLocationLayout;// 上传布局取消按钮、拍照栏、图片栏
	private TextView firstHintText;
	TextView secondHintText;
	RelativeLayout shareContainerLayout;
	// 顶部提示
	RelativeLayout toastLayout;
	private ImageView toastExitButton;
	ImageView toastImage;
	TextView toastText;
	// 重新录音确认
	private RelativeLayout recTopConfirmLayout;
	private Button recTopNoButton, recTopOkButton;
	private LinearLayout recConfirmLayout;// 录音栏的不要、ok布局
	// 听录音播放器控件
	ImageView listenPlayButton;
	TextView listenTimeText;
	SeekBar listenSeekBar;
	// 最佳点评
	ImageView bestCommentImage;
	TextView bestCommentText;
	/**
	 * Overwritten before each request built here; likeRecord does not set it and sends whatever
	 * the caller stored, which in onClick is "likethis".
	 */
	String action;// 接口名
	String userId;// 当前用户id
	/**
	 * Read from the "recordid" intent extra in onCreate and reused by every record request, the
	 * favorite calls, deletion, the repeat button and the invite screens.
	 */
	String recordId;// 录音id
	/**
	 * Set to "1" in onCreate and sent as the page parameter of both recordinfo requests.
	 */
	String page;
	String recordUserId;// 录音所属用户id
	private String recordType;
	String ownerId;
	private String contentId;
	String showMid;
	String resourceId;// 题目资源id
	String examType;// 题目类型托福雅思
	String posterName, totalPages;
	// The record's isreward flag ("1" shows the reward bar), set by RecordInfoCallback.
	String isReward;
	/**
	 * Each holds a rating formatted by onRatingChanged, such as "3.50". They start null, and the
	 * clear and cancel paths set them to "" rather than null. postCommentWithImages skips only
	 * null values, so those empty strings are still sent.
	 */
	String scoreAValue, scoreBValue, scoreCValue, scoreDValue;
	private String commentText;
	String rewardYb, rewardExpireDate, teacherRecordId,
			teacherStatus, teacherCommentStatus, teacherErrorMessage;
	// 评论录音ID、 分享字段
	String commentId, shareTitle, shareContent, shareImageUrl, shareUrl,
			recordDate, rewardCommentId, recordContent, recordLevel;
	// 点评图片
	private File photoFile;// 拍照图片文件
	/**
	 * Filled from pictureList just before the multipart upload, one entry per listed file in the
	 * same order.
	 */
	private File[] pictureFiles;// 图片文件数组
	Uri photoUri;// 选中图片的uri
	/**
	 * Raw list of File objects to upload; savePhotoBitmap appends to it and postCommentWithImages
	 * copies it into pictureFiles. bitmapList holds the thumbnails, and its size, not this list's,
	 * is what caps the picture entry at two.
	 */
	List pictureList = new ArrayList<>();// 待上传的图片文件
	List bitmapList = new ArrayList<>(); // 图片缩略图
	Bitmap photoBitmap, pictureBitmap;// 拍照后的图片资源
	// 录音播放时间
	int recordSeconds, playProgress, playDuration, recordedDuration;
	/**
	 * hasRecording becomes true only when a clip is kept and sends the record entry to the
	 * re-record prompt; commentBoxShown tracks the picture panel; isFavorite chooses between
	 * adding and removing the favorite.
	 */
	boolean commentBoxShown, recordOpened, isFavorite, recordStopped = false,
			hasRecording, commentMode, usePictures;
	/**
	 * playCountAdded lets the guest play counter in MyApplication grow at most once per instance
	 * of this screen, however many times play is tapped.
	 */
	private boolean contentExpanded, recordPaused, playCountAdded;
	File audioFile;// 录音文件
	private String audioPath;// 录音保存路径
	InputMethodManager inputMethodManager2;
	// 音频播放与录音
	private MediaPlayer recordPlayer;
	/**
	 * One recorder is built in onCreate for audioPath and reused for every clip, so each new
	 * recording targets the same file.
	 */
	private MP3Recorder recorder;// 录音类
	/**
	 * Shared by recording and preview playback. A java.util.Timer cannot schedule again after
	 * cancel, which is why every start and every resume builds a new Timer and TimerTask instead
	 * of reusing these.
	 */
	private Timer recordTimer;// 录音计时滴答类
	private TimerTask recordTimerTask;// 录音计时滴答类
	/**
	 * commentPlayer is reset from two places: the record's stop and repeat buttons and
	 * stopAllPlayers reset the record seek bar with it, while the comment panel's exit button
	 * resets the comment seek bar with it.
	 */
	MediaPlayer commentPlayer, listenPlayer;// 点评播放器，播放点评标签里的录音，听录音播放器
	Timer timer;// 播放计时滴答类
	TimerTask commentTimerTask;
	/**
	 * Created while the activity is constructed on the main thread, so the tick runnables posted
	 * to it run on the UI thread and can change views.
	 */
	Handler uiHandler = new Handler();
	/**
	 * Only the first listen request of this screen shows the loading dialog; later ones only
	 * dismiss any open dialog.
	 */
	boolean firstLoad = true;

	// 加载录音信息
	Handler recordInfoHandler = new Handler();

	// 上传数据
	Handler uploadHandler = new UploadHandler(this);

	// 收藏操作
	Handler favoriteHandler = new Handler();

	// 点评列表中的点击事件
	View.OnClickListener commentClickListener = new CommentClickListener(this);
	View.OnClickListener commentImageClickListener = new CommentImageClickListener(this);
	View.OnClickListener commentHeadClickListener = new RecordTutorClickListener(this);

	/*
	 * 录音停止
	 */
	final void onRecordStopped() {
		// Unlike stopRecording, this only flags the stop, disables the record button and removes
		// the tick runnable; recordTimer and its task are left running as they are.
		recordStopped = true;
		commentRecordButton.setEnabled(false);
		uiHandler.removeCallbacks(recordTickRunnable);
	}

	/*
	 * 显示出录音进行时的UI
	 */
	private void showRecordingUi() {
		// While recording, only the stop button stays usable: the preview button, both switches
		// and the keep/discard row are hidden or disabled, so a clip cannot be kept or dropped
		// mid-recording. The dimmed text colour is the normal one with a leading alpha byte, which
		// Color.parseColor reads as ARGB.
		commentRecordButton.setEnabled(false);
		commentRecordButton.setVisibility(View.GONE);
		commentRecordOkButton.setVisibility(View.VISIBLE);
		commentRecordOkButton.setEnabled(true);
		commentRecordOkButton
				.setImageResource(R.drawable.comment_stop_black2x);
		commentRecordOkButton.setOnClickListener(this);
		commentRecordPlayButton.setEnabled(false);
		commentRecordPlayButton.setVisibility(View.GONE);
		commentSwitch1.setVisibility(View.GONE);
		commentSwitch2.setVisibility(View.GONE);
		recNoButton.setEnabled(false);
		recNoButton.setTextColor(Color.parseColor("#7f4c5466"));
		recOkButton.setEnabled(false);
		recOkButton.setTextColor(Color.parseColor("#7f4c5466"));
		recConfirmLayout.setVisibility(View.GONE);
	}

	/*
	 * 刚点击播放时显示出的UI
	 */
	private void showPlaybackUi() {
		// Preview-playback state: the record, play and stop buttons are all hidden, the second
		// switch is shown in its gray image, and the keep/discard row stays locked until
		// showRecordedUi restores it.
		commentRecordButton.setEnabled(false);
		commentRecordButton.setVisibility(View.GONE);
		commentRecordPlayButton.setEnabled(false);
		commentRecordPlayButton.setImageResource(R.drawable.comment_play_gray2x);
		commentRecordOkButton.setVisibility(View.GONE);
		commentRecordOkButton.setEnabled(false);
		commentRecordOkButton
				.setImageResource(R.drawable.comment_stop_black2x);
		commentRecordOkButton.setOnClickListener(this);
		commentSwitch1.setVisibility(View.GONE);
		commentSwitch2.setVisibility(View.VISIBLE);
		commentSwitch2.setImageResource(R.drawable.comment_switch_gray2x);
		recNoButton.setEnabled(false);
		recNoButton.setTextColor(Color.parseColor("#7f4c5466"));
		recOkButton.setEnabled(false);
		recOkButton.setTextColor(Color.parseColor("#7f4c5466"));
		recConfirmLayout.setVisibility(View.GONE);
	}

	/*
	 * 播放完毕后的UI
	 */
	private void showRecordedUi() {
		// State after a preview ends or is stopped. The play button returns with its normal image,
		// and the first switch lets the user go back to recording. Keep and discard are
		// re-enabled, and the play tick runnable is removed so no further play tick fires.
		recordProgressBar.setVisibility(View.GONE);
		commentRecordButton.setEnabled(false);
		commentRecordButton.setVisibility(View.GONE);
		commentRecordPlayButton.setVisibility(View.VISIBLE);
		commentRecordPlayButton.setEnabled(true);
		commentRecordPlayButton
				.setImageResource(R.drawable.comment_rec_play2x);
		commentRecordPlayButton.setOnClickListener(this);
		commentRecordOkButton.setEnabled(false);
		commentRecordOkButton.setVisibility(View.GONE);
		commentSwitch1.setVisibility(View.VISIBLE);
		commentSwitch1.setEnabled(true);
		commentSwitch2.setVisibility(View.GONE);
		commentSwitch2.setImageResource(R.drawable.comment_switch2x);
		recNoButton.setEnabled(true);
		recNoButton.setTextColor(Color.parseColor("#4c5466"));
		recOkButton.setEnabled(true);
		recOkButton.setTextColor(Color.parseColor("#4c5466"));
		uiHandler.removeCallbacks(playTickRunnable);
		playProgress = 0;
		recConfirmLayout.setVisibility(View.VISIBLE);
	}

	/*
	 * 录音完毕后的UI
	 */
	private void resetRecordUi() {
		// State after a recording ends. It matches showRecordedUi except that it removes the
		// record tick runnable instead of the play one, also disables the ring, and leaves the
		// second switch untouched.
		recordProgressBar.setVisibility(View.GONE);
		recordProgressBar.setEnabled(false);
		commentRecordPlayButton.setEnabled(true);
		commentRecordPlayButton.setVisibility(View.VISIBLE);
		commentRecordPlayButton.setOnClickListener(this);
		commentRecordOkButton.setEnabled(false);
		commentRecordOkButton.setVisibility(View.GONE);
		commentRecordButton.setEnabled(false);
		commentRecordButton.setVisibility(View.GONE);
		commentSwitch1.setEnabled(true);
		commentSwitch1.setVisibility(View.VISIBLE);
		recNoButton.setEnabled(true);
		recNoButton.setTextColor(Color.parseColor("#4c5466"));
		recOkButton.setEnabled(true);
		recOkButton.setTextColor(Color.parseColor("#4c5466"));
		uiHandler.removeCallbacks(recordTickRunnable);
		playProgress = 0;
		recConfirmLayout.setVisibility(View.VISIBLE);
	}

	/*
	 * 录音计时回调函数
	 */
	private Runnable recordTickRunnable = new RecordTickRunnable3(this);
	Handler recordTimeHandler = new RecordTimeHandler(this);
	Handler playTimeHandler = new PlayTimeHandler2(this);
	// 播放计时回调函数
	private Runnable playTickRunnable = new PlayTimerTask5(this);
	View.OnClickListener bestCommentClickListener = new GreatAnswerClickListener(this);
	View.OnClickListener commentPlayClickListener = new CommentPlayClickListener(this);
	// 拍照图片保存完毕
	private Handler photoSavedHandler = new ReadyFlagHandler3(this);
	Handler commentListHandler = new RefreshHandler4(this);

	/*
	 * 停止录音
	 */
	final void stopRecording() {
		// Does nothing when no recorder exists. Otherwise recordTimer and recordTimerTask must
		// already exist, because both are cancelled unconditionally, so startRecording has to have
		// run first.
		if (recorder != null) {
			uiHandler.removeCallbacks(recordTickRunnable);// 停止Timer
			playProgress = 0;
			recorder.b();
			resetRecordUi();

			// 停止计时
			recordTimer.cancel();
			recordTimerTask.cancel();
		}
	}

	private void startRecording() {
		try {
			// Cleared before the recorder's a() so a stop flagged for an earlier clip does not
			// carry over into this one.
			recordStopped = false;// 录音停止动作标识复位
			recorder.a();
			// The UI tick first runs one second after the start, while the timer task below runs
			// at once and then every 1000 ms.
			uiHandler.postDelayed(recordTickRunnable, 1000);
			showRecordingUi();
			Log.i("record_time...", recordSeconds + "");
			recordTimer = new Timer();
			recordTimerTask = new RecordTimerTask6(this);
			recordTimer.schedule(recordTimerTask, 0, 1000);
		} catch (Exception e) {
			Log.e("mRecorder", "start:" + e.toString());
		}
	}

	private void startPlayback() {
		// A new player is created for each preview, and prepare() is synchronous, so the file at
		// audioPath must already be complete when this runs.
		recordPlayer = new MediaPlayer();
		showPlaybackUi();
		try {
			recordPlayer.setDataSource(audioPath);
			recordPlayer.prepare();
			recordPlayer.start();
			// The preview length is the recorded length: a recordedDuration of 37 gives
			// playDuration 37, the same value onClick sets as the ring's maximum.
			playDuration = recordedDuration;// 记录播放时间
			playProgress = 0;// 播放进度初始化
			uiHandler.postDelayed(playTickRunnable, 1000);
			recordTimer = new Timer();
			recordTimerTask = new PlayTimerTask6(this);
			recordTimer.schedule(recordTimerTask, 0, 1000);
		} catch (IOException e) {

		}
	}

	/*
	 * 停止播放录音
	 */
	final void stopPlayback() {
		// Does nothing when no preview player exists. Otherwise it needs the timer pair created by
		// startPlayback, which it cancels after restoring the UI.
		if (recordPlayer != null) {
			uiHandler.removeCallbacks(playTickRunnable);// 播放计时按钮失效
			playProgress = 0;
			recordPlayer.release();
			recordPlayer = null;
			showRecordedUi();

			// 停止计时
			recordTimer.cancel();
			recordTimerTask.cancel();
		}
	}

	/*
	 * 删除作品
	 */
	private void deleteRecord() {
		// Like the other request methods, it calls dismissLoadingDialog before showLoadingDialog,
		// then sends only the record id under the delete interface name.
		dismissLoadingDialog();
		showLoadingDialog();
		action = "ielts_deleterec";
		com.loopj.android.http.RequestParams request = buildRequest(action);
		request.put("recordid", recordId);
		RequestSender.send(request, new DeleteRecordResponseHandler(this));
	}

	// 图片拍照与上传
	/*
	 * 保存点评拍照的图片
	 */
	final void savePhotoBitmap() {
		// Clearing usePictures makes uploadComment later take the CommentUploadThread path. The
		// file name is built from the current time with hh, the 12-hour field, so 14:05:09 gives
		// 020509 in the time part, and names are unique only to the second.
		usePictures = false;
		DateFormat formatter = new DateFormat();
		String name = formatter.format("yyyyMMdd_hhmmss",
				Calendar.getInstance(Locale.CHINA)) + ".jpg";// 新建文件名
		// avatarUrl is also written by the camera button and read in onActivityResult, so this
		// call replaces the path stored there.
		avatarUrl = getNotesPath() + File.separator + name;// 文件路径
		photoFile = new File(avatarUrl);
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(photoFile);
			// PNG is lossless, so Bitmap.compress ignores the quality argument 100 for this
			// format.
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
					fileOutputStream);
			pictureList.add(photoFile);// 压缩好的图片
			fileOutputStream.flush();
			fileOutputStream.close();
			System.gc();
			photoSavedHandler.sendEmptyMessage(0);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 刷新添加图片展示布局
	 */
	final void refreshPictureViews() {
		// Clears the strip and inflates one item per bitmapList entry, so the strip mirrors the
		// list's current order and size.
		topPicLayout.removeAllViews();
		for (int i = 0; i < bitmapList.size(); i++) {
			RelativeLayout layout = (RelativeLayout) View.inflate(
					getApplication(), R.layout.item_fillpic, null);
			ImageView Img = (ImageView) layout.findViewById(R.id.top_pic_image);
			ImageView clean = (ImageView) layout
					.findViewById(R.id.top_pic_clean);
			// The placeholder image stays for a null entry, so a null thumbnail still keeps its
			// place in the strip.
			Img.setImageResource(R.drawable.tmpavatar);
			if (bitmapList.get(i) != null) {
				Img.setImageBitmap((Bitmap) bitmapList.get(i));
			}
			topPicLayout.addView(layout);
			// The position is stored as the view's tag for the click listener attached next.
			layout.setTag(i);
			layout.setOnClickListener(new PictureClickListener(this));
		}
	}

	/*
	 * 停止播放器
	 */
	final void stopAllPlayers() {
		// Each player is stopped, released and set to null only while it is playing; a paused or
		// finished player is left as it is. For commentPlayer and listenPlayer, the matching seek
		// bar, time text and play image are reset as well.
		if (recordPlayer != null && recordPlayer.isPlaying()) {
			recordPlayer.stop();
			recordPlayer.release();
			recordPlayer = null;
		}
		if (commentPlayer != null && commentPlayer.isPlaying()) {
			commentPlayer.stop();
			commentPlayer.release();
			commentPlayer = null;
			recordSeekBar.setProgress(0);
			recordSeekBar.setText(0);
			playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
		}
		if (listenPlayer != null && listenPlayer.isPlaying()) {
			listenPlayer.stop();
			listenPlayer.release();
			listenPlayer = null;
			listenPlayButton.setImageResource(R.drawable.listening_play2x);
			listenSeekBar.setProgress(0);
			listenTimeText.setText("00:00");
		}
	}

	// 加入收藏
	private void addFavorite() {
		dismissLoadingDialog();
		showLoadingDialog();
		action = "ielts_addfavor";
		recordType = "record";
		contentId = recordId;
		com.loopj.android.http.RequestParams request = buildRequest(action);
		request.put("rtype", recordType);
		request.put("contentid", contentId);
		RequestSender.send(request, new AddFavoriteResponseHandler(this));
	}

	// 取消收藏
	private void removeFavorite() {
		dismissLoadingDialog();
		showLoadingDialog();
		action = "ielts_deletefavor";
		recordType = "record";
		com.loopj.android.http.RequestParams request = buildRequest(action);
		request.put("rtype", recordType);
		request.put("contentid", recordId);
		RequestSender.send(request, new RemoveFavoriteResponseHandler(this));
	}

	/**
	 * 验证评论上传规则
	 */
	private void checkAndSendComment() {
		// The text is trimmed first, so input made only of spaces counts as empty. Empty text is
		// accepted only with a clip (audioFile) or at least one thumbnail, and a single space is
		// then sent as the comment. With nothing at all, a toast is shown and no request is made.
		commentText = commentEdit.getText().toString().trim();// 获取文字
		if (commentText.length() == 0) {// 如果没有文字
			if (audioFile != null || bitmapList.size() != 0) {
				commentText = " ";// 空文字
				uploadComment();
			} else {
				showToast("说点什么吧");
			}
		} else {
			uploadComment();
		}
	}

	/*
	 * 打开图片查看页面
	 */
	private void showImageViewer(Uri uri) {
		// Uses request code 6; an OK result adds a placeholder thumbnail and starts
		// CropImageRunnable on a new thread.
		Intent cropImageItent = new Intent(this, ImageViewActivity.class);
		cropImageItent.putExtra("uri", uri);
		startActivityForResult(cropImageItent, 6);
	}

	void updateCount(int count) {
	}

	/**
	 * 加载录音信息
	 */
	final void loadRecordInfo() {

		// Requests recordinfo for the current recordId and page, with RecordInfoCallback handling
		// the reply. It is called from onCreate, and again when login (request 1) or a teacher
		// invite (request 3) returns OK.
		dismissLoadingDialog();
		showLoadingDialog();

		action = "recordinfo";
		com.loopj.android.http.RequestParams request = buildRequest(action);
		request.put("recordid", recordId);
		request.put("page", page);

		RequestSender.send(request, new RecordInfoCallback(this));
	}

	/**
	 * Sends the same recordinfo request as loadRecordInfo, but the reply goes to
	 * CommentListCallback2 instead of RecordInfoCallback.
	 */
	final void reloadRecordInfo() {
		// 加载录音信息
		dismissLoadingDialog();
		showLoadingDialog();
		action = "recordinfo";
		com.loopj.android.http.RequestParams request = buildRequest(action);
		request.put("recordid", recordId);
		request.put("page", page);

		RequestSender.send(request, new CommentListCallback2(this));
	}

	// 选定最佳点评
	private void setPickComment(String commentId, ImageView qiuhuan,
			TextView qiuhuanText) {
		dismissLoadingDialog();
		showLoadingDialog();
		action = "pickbsetcmt";
		com.loopj.android.http.RequestParams request = buildRequest(action);
		request.put("comid", commentId);
		RequestSender.send(request, new PickCommentResponseHandler(this, qiuhuan, qiuhuanText));
	}

	/**
	 * Sends the listenrecord request for the given id; ListenRecordResponseHandler deals with the
	 * reply. Only the first such call on this screen shows the loading dialog.
	 */
	private void listenRecord(String recordId) {
		dismissLoadingDialog();
		if (firstLoad) {
			showLoadingDialog();
			firstLoad = false;
		}
		action = "listenrecord";
		com.loopj.android.http.RequestParams request = buildRequest(action);
		request.put("recordid", recordId);
		RequestSender.send(request, new ListenRecordResponseHandler(this));
	}

	// 点评栏中播放录音
	private void listenRecordFromComment(String recordId) {
		dismissLoadingDialog();
		if (firstLoad) {
			showLoadingDialog();
			firstLoad = false;
		}
		action = "listenrecord";
		com.loopj.android.http.RequestParams request = buildRequest(action);
		request.put("recordid", recordId);
		RequestSender.send(request, new CommentListenResponseHandler(this));
	}

	// 公开或取消公开录音
	private void setPublicState(String op) {
		dismissLoadingDialog();
		showLoadingDialog();
		action = "publicrecord";
		com.loopj.android.http.RequestParams request = buildRequest(action);
		request.put("recordid", recordId);
		request.put("op", op);
		RequestSender.send(request, new PublicStateResponseHandler(this, op));
	}

	/*
	 * 对录音调用当前action的接口（点赞等）
	 */
	private void likeRecord() {
		dismissLoadingDialog();
		showLoadingDialog();
		recordType = "record";
		contentId = recordId;
		com.loopj.android.http.RequestParams request = buildRequest(action);
		request.put("rtype", recordType);
		request.put("contentid", contentId);
		RequestSender.send(request, new LikeResponseHandler(this));
	}

	/*
	 * 上传点评
	 */
	private void uploadComment() {
		dismissLoadingDialog();
		showLoadingDialog();
		if (usePictures) {
			postCommentWithImages();
		} else {
			new CommentUploadThread(this).start();
		}
	}

	/*
	 * 上传点评（文字、评分、录音、图片）
	 */
	final void postCommentWithImages() {
		// Builds a multipart POST whose signature covers only action, mid, sid and a 32-character
		// random key, not the comment fields. Scores are added when non-null, the clip when its
		// file is non-empty, and each picture as imgdata[i] when it exists and is non-empty.
		pictureFiles = new File[pictureList.size()];
		for (int i = 0; i < pictureList.size(); i++) {
			pictureFiles[i] = (File) pictureList.get(i);
		}
		Log.i("image", pictureFiles.length + "");
		action = "addrecordcomment";
		Log.i("测试", "发送点评" + scoreAValue + "..." + scoreBValue + "..."
				+ scoreCValue + "..." + scoreDValue + "上传图片个数:"
				+ pictureList.size());
		String mid = getMid();
		String sid = getSid();
		String randKey = randomString(32);
		String signature = signParams(action, mid, sid, randKey);
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", action);
		params.addBodyParameter("mid", mid);
		params.addBodyParameter("sid", sid);
		params.addBodyParameter("randkey", randKey);
		params.addBodyParameter("hashkey", signature);
		params.addBodyParameter("comment", commentText);
		params.addBodyParameter("appsubjecttype", "1");
		if (scoreAValue != null) {
			params.addBodyParameter("scorea", scoreAValue);
		}
		if (scoreBValue != null) {
			params.addBodyParameter("scoreb", scoreBValue);
		}
		if (scoreCValue != null) {
			params.addBodyParameter("scorec", scoreCValue);
		}
		if (scoreDValue != null) {
			params.addBodyParameter("scored", scoreDValue);
		}
		params.addBodyParameter("recordid", recordId);
		params.addBodyParameter("ver", getPackageName());
		if (getJtoken() != null)
			params.addBodyParameter("iospushtoken", getJtoken());
		if (audioFile != null && audioFile.length() != 0) {
			params.addBodyParameter("audio", audioFile);
		}
		// The index comes from the position in pictureFiles, so a skipped file leaves a gap: if
		// file 0 is missing and file 1 exists, only imgdata[1] is sent.
		if (pictureFiles.length != 0) {
			for (int i = 0; i < pictureFiles.length; i++) {
				Log.i("image" + i, "图片大小：" + pictureFiles[i].length());
				if (pictureFiles[i].exists() && pictureFiles[i].length() > 0) {
					params.addBodyParameter("imgdata[" + i + "]", pictureFiles[i]);
				} else {
					System.out.println("文件不存在");
				}
			}
		}
		// HttpUtils.send runs the POST asynchronously and reports the outcome to
		// CommentUploadCallBack.
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				ServerUrls.UPLOAD_URL, params, new CommentUploadCallBack(this));

	}

	/**
	 * 更新评分按钮状态
	 */
	private void updateScoreButton() {
		// OK is enabled only when all four scores are non-null and not "0.00". For example, A
		// "3.50", B "4.00", C "2.50" with D still null leaves OK disabled until D is rated.
		Log.i("isAddScore", scoreAValue + scoreBValue + scoreCValue
				+ scoreDValue);
		if ((scoreAValue != null && !scoreAValue.equals("0.00"))
				&& (scoreBValue != null && !scoreBValue.equals("0.00"))
				&& (scoreCValue != null && !scoreCValue.equals("0.00"))
				&& (scoreDValue != null && !scoreDValue.equals("0.00"))) {
			pinfenOkButton.setTextColor(Color.parseColor("#4c5466"));
			pinfenOkButton.setEnabled(true);
		} else {
			pinfenOkButton.setTextColor(Color.parseColor("#674c5466"));
			pinfenOkButton.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {// 登录后返回
			loadRecordInfo();// 加载录音信息
		}
		if (requestCode == 3 && resultCode == RESULT_OK) {// 邀请老师后返回
			loadRecordInfo();
		}
		if (requestCode == 4 && resultCode == RESULT_OK) {// 拍照返回

			// The camera wrote its image to avatarUrl, the path chosen when the capture intent was
			// sent, so that same path is opened in the viewer and kept as photoUri.
			showImageViewer(Uri.fromFile(new File(avatarUrl)));
			photoUri = Uri.fromFile(new File(avatarUrl));
		}
		if (requestCode == 5 && resultCode == RESULT_OK) {// 相册选图返回
			// The gallery returns the picked image's Uri in the result intent; it is stored and
			// then shown in the viewer.
			photoUri = data.getData();
			showImageViewer(photoUri);
		}
		if (requestCode == 6 && resultCode == RESULT_OK) {
			Log.i("crop", "crop....");
			// A placeholder thumbnail is added to the strip at once, and CropImageRunnable then
			// runs on a separate thread, off the UI thread.
			RelativeLayout layout = (RelativeLayout) View.inflate(
					getApplication(), R.layout.item_fillpic, null);
			ImageView Img = (ImageView) layout.findViewById(R.id.top_pic_image);

			Img.setImageResource(R.drawable.tmpavatar);
			Img.setBackgroundResource(R.drawable.pic_corners_bg);
			topPicLayout.addView(layout);
			Thread t = new Thread(new CropImageRunnable(this));
			t.start();
		}
		if (requestCode == 100 && resultCode == RESULT_OK) {// 邀请好友后返回

			// After friends are invited, only the label is reset; no reload happens.
			inviteFriendsText.setText("邀请好友");
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// A "0" is appended to the rating's string form, so 3.5 becomes "3.50", 4.0 becomes "4.00"
		// and 0.0 becomes "0.00", which updateScoreButton treats as unrated. Each bar updates only
		// its own score before the OK state is checked again.
		switch (ratingBar.getId()) {
		case R.id.answerofrecord_comment_bar_a:
			Log.i("ratingbar", "f=" + rating);
			scoreAValue = rating + "0";// 加上占位小数
			updateScoreButton();
			break;

		case R.id.answerofrecord_comment_bar_b:

			scoreBValue = rating + "0";// 加上占位小数
			updateScoreButton();
			break;

		case R.id.answerofrecord_comment_bar_c:

			scoreCValue = rating + "0";// 加上占位小数
			updateScoreButton();
			break;

		case R.id.answerofrecord_comment_bar_d:
			scoreDValue = rating + "0";// 加上占位小数
			updateScoreButton();
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:// 返回
			stopAllPlayers();
			finish();
			break;

		case R.id.title_search:// 更多按钮
			// The owner and other viewers get different pop-ups that share one addMenuShown flag.
			// ownerId must be set before this runs; the button starts disabled in initViews.
			if (ownerId.equals(userId)) {// 显示或者隐藏
				if (addMenuShown) {
					mineAddLayout.setVisibility(View.GONE);
					addMenuShown = false;
				} else {
					mineAddLayout.setVisibility(View.VISIBLE);
					addMenuShown = true;
				}
			} else {
				if (addMenuShown) {
					rightAddLayout.setVisibility(View.GONE);
					addMenuShown = false;
				} else {
					rightAddLayout.setVisibility(View.VISIBLE);
					addMenuShown = true;
				}
			}
			break;

		case R.id.answerofrecord_openorclose:// 个人录音：公开、取消公开

			// recordOpened is flipped when the request is sent, before any reply, and the next tap
			// sends the opposite op.
			if (recordOpened) {
				setPublicState("close");// 当前状态为公开，接口调取：取消公开
				recordOpened = false;
			} else {
				setPublicState("open");
				recordOpened = true;
			}
			break;

		case R.id.answerofrecord_invatefriends:// 个人录音：邀请朋友
			Intent intent1 = new Intent();
			intent1.setClass(getApplication(), InvateFriendsActivity.class);
			intent1.putExtra("recordid", recordId);
			// rewardYb must be numeric when non-null; a value of "0" sends no reward extras. The
			// invite screen is started with request code 100.
			if (rewardYb != null && Integer.parseInt(rewardYb) != 0) {
				intent1.putExtra("reward_yb", rewardYb);
				intent1.putExtra("reward_expiredate", rewardExpireDate);
			}
			startActivityForResult(intent1, 100);
			break;

		case R.id.answerofrecord_invateteacher:// 个人录音：邀请老师
			// When teacherStatus is "1", a teacherCommentStatus of "-3" shows teacherErrorMessage,
			// "2" opens TeacherCommentActivity for teacherRecordId, and any other value shows a
			// wait toast. Any other teacherStatus opens the invite screen with request code 3,
			// whose OK result reloads the record.
			if (teacherStatus.equals("1")) {
				if (teacherCommentStatus.equals("-3")) {
					showToast(teacherErrorMessage);
				} else if (teacherCommentStatus.equals("2")) {// 查看老师点评
					Intent intent2 = new Intent(this,
							TeacherCommentActivity.class);
					intent2.putExtra("recordid", teacherRecordId);
					startActivity(intent2);
				} else {
					showToast("老师正在帮你点评，请耐心等待");
				}
			} else {
				Intent intent2 = new Intent(getApplication(),
						InvateTeacherActivity.class);
				intent2.putExtra("recordid", recordId);
				startActivityForResult(intent2, 3);
			}

			break;

		case R.id.answerofrecord_commend:// 右上角 点评显示
			// A mid of "0" is handled as a guest here and in the favorite case: the login screen
			// opens with request code 1, and an OK result reloads the record.
			if (getMid().equals("0")) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			} else {
				willCommentLayout.setVisibility(View.VISIBLE);
				scoreEntryLayout.setVisibility(View.VISIBLE);
				playLayout.setVisibility(View.VISIBLE);
				topPicLayout.setVisibility(View.VISIBLE);
				secondHintText.setVisibility(View.VISIBLE);

				// Setting commentMode makes the back key close this panel instead of leaving the
				// screen.
				commentMode = true;
				commentEdit.setFocusable(true);
				commentEdit.setFocusableInTouchMode(true);
				commentEdit.requestFocus();
				commentEdit.setHint("我也说一句");
				commentEdit.setHintTextColor(Color.parseColor("#674c5466"));
				commentEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				commentEdit.setSingleLine(false);
				// toggleSoftInput flips the keyboard's state, so it opens here only if it was
				// closed.
				inputMethodManager2.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;

		case R.id.answerofrecord_play:// 播放录音
			// A list record still playing is stopped only when the viewer is not the owner.
			if (!recordUserId.equals(getMid())) {
				PlaybackHelper.stopPlayback(recordId, this);
			}
			// Before a new listen request, the preview player and the listen player are stopped;
			// commentPlayer is not stopped here.
			if (recordPlayer != null && recordPlayer.isPlaying()) {// 点击播放时其他播放器停止
				recordPlayer.stop();
				recordPlayer.release();
				recordPlayer = null;
			}
			if (listenPlayer != null && listenPlayer.isPlaying()) {
				listenPlayer.stop();
				listenPlayer.release();
				listenPlayer = null;
				listenPlayButton.setImageResource(R.drawable.listening_play2x);
				listenSeekBar.setProgress(0);
				listenTimeText.setText("00:00");
			}
			playButton.setImageResource(R.drawable.answerofrecord_pause2x);
			// Guest plays are counted by MyApplication.getScore. With a count of 4, the play goes
			// ahead and the count becomes 5. Once the count is 5, the next tap stops commentPlayer
			// and opens the login screen with no result code. The pause image has already been set
			// before this check.
			if (getMid().equals("0")) {
				int playCount = ((MyApplication) getApplication()).getScore();
				if (playCount < 5) {
					listenRecord(recordId);

					if (!playCountAdded) {
						MyApplication appState = ((MyApplication) getApplication());
						playCount++;
						appState.setScore(playCount);
						playCountAdded = true;
					}
				} else {
					if (commentPlayer != null && commentPlayer.isPlaying()) {
						commentPlayer.stop();
						commentPlayer.release();
						commentPlayer = null;
						playButton
								.setImageResource(R.drawable.answerofrecord_playbutton2x);
					}
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				listenRecord(recordId);
			}

			break;

		case R.id.answerofrecord_stop:// 点击停止播放按钮
			// Only a playing commentPlayer is stopped and reset; the preview and listen players
			// are untouched.
			if (commentPlayer != null && commentPlayer.isPlaying()) {
				commentPlayer.stop();
				commentPlayer.release();
				playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
				commentPlayer = null;
				recordSeekBar.setProgress(0);
				recordSeekBar.setText(0);
			}
			break;

		case R.id.answerofrecord_repeat:// 重听按钮
			// When a commentPlayer exists, exactly one new listen request is sent. A playing
			// player is set to null by the first branch, so the second check then fails; a player
			// that is not playing is set to null by the second branch instead. With no
			// commentPlayer, nothing happens.
			if (commentPlayer != null) {
				if (commentPlayer != null && commentPlayer.isPlaying()) {// 正在播放则停止后重新播放，未播放也重新播放
					commentPlayer.stop();
					commentPlayer.release();
					commentPlayer = null;
					listenRecord(recordId);
				}
				if (commentPlayer != null && !commentPlayer.isPlaying()) {
					commentPlayer = null;
					listenRecord(recordId);
					playButton
							.setImageResource(R.drawable.answerofrecord_pause2x);
				}

			}
			break;

		case R.id.answerofrecord_openorclosecontent:// 展开或者关闭文字内容

			// Toggles between the short and the full text; the test-question button is shown only
			// with the full text.
			if (contentExpanded) {
				openCloseContentButton
						.setImageResource(R.drawable.answerofrecord_openorclosecontent2x);
				shortContentText.setVisibility(View.VISIBLE);
				longContentText.setVisibility(View.GONE);
				testQuestionButton.setVisibility(View.GONE);
				contentExpanded = false;
			} else {
				openCloseContentButton
						.setImageResource(R.drawable.down_icon2x);
				longContentText.setVisibility(View.VISIBLE);
				shortContentText.setVisibility(View.GONE);
				testQuestionButton.setVisibility(View.VISIBLE);
				contentExpanded = true;
			}
			break;

		case R.id.answerofrecord_testthisquestion:// 测试这道题
			stopAllPlayers();
			Intent it = new Intent();
			// examType "ielts" opens DetailsQuestionActivity with the five and part3 extras set;
			// "toelf", spelled as stored, opens DoQuestionActivity with only the resource id.
			if (examType.equals("ielts")) {// 雅思
				it.setClass(getApplication(), DetailsQuestionActivity.class);
				it.putExtra("resid", resourceId);
				it.putExtra("five", true);
				it.putExtra("part3", true);
			} else if (examType.equals("toelf")) {// 托福
				it.setClass(getApplication(), DoQuestionActivity.class);
				it.putExtra("resid", resourceId);
			}
			startActivity(it);
			break;

		case R.id.answerofrecord_zank:// 点赞
			// likeRecord reads action, so it is set right before the call.
			action = "likethis";
			likeRecord();
			break;

		case R.id.answerofrecord_share:// 分享

			// The share container is emptied before OnekeyShare builds its dialog; the custom
			// entry gets two images, a label and ShareLinkClickListener.
			shareContainerLayout.removeAllViews();
			OnekeyShare oks = new OnekeyShare();
			oks.setCustomerLogo(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.share_yiou),
					BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_launcher), "示例好友", new ShareLinkClickListener(
							this));
			// 启动分享GUI

			showShareDialog(oks, shareTitle, shareContent, shareImageUrl,
					shareUrl);

			break;

		case R.id.answerofrecord_rightadd:
			// Tapping the open pop-up's own layout hides it and clears the shared flag.
			rightAddLayout.setVisibility(View.GONE);
			addMenuShown = false;
			break;
		case R.id.answerofrecord_collection:// 收藏
			if (getMid().equals("0")) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			} else {
				// isFavorite picks remove or add. The menu is hidden only on this logged-in path,
				// so for a guest it stays open behind the login screen.
				if (isFavorite) {// 已收藏则取消收藏，否则收藏
					removeFavorite();
				} else {
					addFavorite();
				}
				rightAddLayout.setVisibility(View.GONE);
				addMenuShown = false;
			}
			break;
		case R.id.answerofrecord_report:// 举报
			rightAddLayout.setVisibility(View.GONE);
			stopAllPlayers();
			// Nothing is sent here: players are stopped and HomePageActivity is started with the
			// activities above it cleared, without calling finish.
			startActivity(new Intent(this, HomePageActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;

		case R.id.answerofrecord_rightadd_mine:// 我的录音 右上角添加
			mineAddLayout.setVisibility(View.GONE);
			addMenuShown = false;
			break;
		case R.id.answerofrecord_delet:// 删除录音按钮
			mineAddLayout.setVisibility(View.GONE);
			// Deletion needs a second tap on the confirmation's OK button.
			deleteConfirmLayout.setVisibility(View.VISIBLE);
			addMenuShown = false;
			break;

		case R.id.answerofrecord_backhome:// 返回作业页集
			stopAllPlayers();
			startActivity(new Intent(this, HomePageActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			break;

		case R.id.answerofrecord_layout_score:// 点评评分栏入口
			scoreLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.answerofrecord_layout_rec:// 点评录音入口
			// With a kept clip, a re-record confirmation appears first; otherwise the recording
			// panel opens directly.
			if (hasRecording) {
				recTopConfirmLayout.setVisibility(View.VISIBLE);
			} else {
				commentRecordingLayout.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.answerofrecord_layout_pic:// 点评图片栏入口
			Log.i("list_bitmap", bitmapList.size() + "");
			// With zero or one thumbnail the upload chooser opens; at two, a toast blocks a third.
			if (bitmapList.size() < 2) {
				uploadLayout.setVisibility(View.VISIBLE);
			} else {
				showToast("每次只能上传2张图片");
			}
			break;

		case R.id.answerofrecord_comment_play:// 播放本录音
			// The keyboard is toggled before the record is requested for the comment panel's
			// player.
			toggleKeyboard();
			listenRecordFromComment(recordId);
			break;

		case R.id.answerofrecord_add:// 点评布局下加号按钮
			// Each tap flips the picture panel, and the keyboard is hidden in both directions.
			if (commentBoxShown) { // 显示时再点击就隐藏
				picLayout.setVisibility(View.GONE);
				commentBoxShown = false;
				hideKeyboard(willCommentLayout);
			} else { // 显示
				picLayout.setVisibility(View.VISIBLE);
				commentBoxShown = true;
				hideKeyboard(willCommentLayout);
			}
			break;

		case R.id.answerofrecord_pinfen_no:// 评分栏不要按钮
			scoreLayout.setVisibility(View.GONE);
			// 评分重置
			scoreAValue = "";
			scoreBValue = "";
			scoreCValue = "";
			scoreDValue = "";
			scoreBarA.setRating(0);
			scoreBarB.setRating(0);
			scoreBarC.setRating(0);
			scoreBarD.setRating(0);
			pinfenOkButton.setTextColor(Color.parseColor("#674c5466"));
			pinfenOkButton.setEnabled(false);
			break;

		case R.id.answerofrecord_pinfen_ok:// 评分布局OK按钮
			// OK only hides the panel and shows the top score tag. The four score values are kept
			// for the upload, and OK is disabled again for the next time the panel opens.
			scoreLayout.setVisibility(View.GONE);
			topPinfenLayout.setVisibility(View.VISIBLE);
			pinfenOkButton.setTextColor(Color.parseColor("#674c5466"));
			pinfenOkButton.setEnabled(false);
			break;

		case R.id.answerofrecord_comment_record:
			// 录音按钮
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);// 判断是否有SD卡
			// The ring is reset to a maximum of 120 before recordSeconds is set to the same 120
			// and the clip length is zeroed for the new recording.
			setupRoundProgress();
			recordProgressBar
					.setBackgroundResource(R.drawable.progress_bg2x);
			commentRecordButton.setVisibility(View.GONE);
			recordProgressBar.setVisibility(View.VISIBLE);
			recordProgressBar.setEnabled(true);
			recordSeconds = 120;// 只能录音120秒
			// 录音计时初始化
			recordedDuration = 0;
			playProgress = 0;
			startRecording();
			recordPaused = false;

			break;

		case R.id.answerofrecord_roundProgressBar1:// 环形进度条，录音运行时控制
			// recordPaused alternates between the recorder's d() and c() calls. Pausing cancels
			// the timer pair, and resuming needs a new Timer and task because a cancelled Timer
			// cannot schedule again. A running preview is stopped in either case.
			if (recordPaused) {
				recorder.d();
				setupRoundProgress();

				// 录音计时滴答继续
				recordTimer = new Timer();
				recordTimerTask = new RecordTimerTask6(this);
				recordTimer.schedule(recordTimerTask, 0, 1000);

				recordPaused = false;

			} else {
				recorder.c();// 录音暂停
				// 计时暂停
				recordTimer.cancel();
				recordTimerTask.cancel();
				recordPaused = true;
			}
			if (recordPlayer != null && recordPlayer.isPlaying()) {// 如果录音正在播放则停止
				stopPlayback();
			}
			break;

		// The ring's maximum becomes the clip length (37 for a recordedDuration of 37), and its
		// colours switch to the preview scheme before playback starts.
		case R.id.answerofrecord_comment_record_play:// 试听录音
			setupRoundProgress();
			recordProgressBar.setMax(recordedDuration);// 进度条初始化
			recordProgressBar.setText(0);// 进度文字
			recordProgressBar.setProgress(0);
			commentRecordPlayButton.setVisibility(View.GONE);
			recordProgressBar.setVisibility(View.VISIBLE);
			recordProgressBar.setEnabled(true);
			recordProgressBar
					.setBackgroundResource(R.drawable.play_roundprogress_bg);
			recordProgressBar.setCricleColor(Color.parseColor("#f4f4f6"));
			recordProgressBar.setCricleProgressColor(Color
					.parseColor("#A6ABB1"));
			startPlayback();

			// The completion listener is attached only after startPlayback has already started the
			// player.
			if (recordPlayer != null) {
				recordPlayer
						.setOnCompletionListener(new PlaybackCompletionListener7(this));
			}

			break;

		case R.id.answerofrecord_comment_record_ok:// 停止录音
			// stopRecording runs only when the recorder's e() returns true, but the keep button is
			// enabled either way.
			if (recorder.e()) {
				stopRecording();
			}
			recOkButton.setTextColor(Color.parseColor("#4c5466"));
			recOkButton.setEnabled(true);
			break;

		case R.id.answerofrecord_comment_switch1:// 切换为录音
			// The two switches swap which of the record and preview buttons is shown; each switch
			// hides itself and shows the other.
			commentRecordButton.setEnabled(true);
			commentRecordButton.setVisibility(View.VISIBLE);
			commentRecordPlayButton.setEnabled(false);
			commentRecordPlayButton.setVisibility(View.GONE);
			commentSwitch1.setVisibility(View.GONE);
			commentSwitch2.setVisibility(View.VISIBLE);

			break;

		case R.id.answerofrecord_comment_switch2:// 切换为播放
			commentRecordButton.setEnabled(false);
			commentRecordButton.setVisibility(View.GONE);
			commentRecordPlayButton.setEnabled(true);
			commentRecordPlayButton.setVisibility(View.VISIBLE);
			commentSwitch1.setVisibility(View.VISIBLE);
			commentSwitch2.setVisibility(View.GONE);

			break;

		case R.id.answerofrecord_rec_no:// 放弃录音
			// Discarding drops the File reference and the length and restores the initial record
			// state with the gray stop image. The file at audioPath is not deleted, and the next
			// recording uses the same path.
			hasRecording = false;
			commentRecordingLayout.setVisibility(View.GONE);
			audioFile = null;
			recordedDuration = 0;
			commentRecordPlayButton.setVisibility(View.GONE);
			commentRecordButton.setVisibility(View.VISIBLE);
			commentRecordButton.setEnabled(true);
			commentRecordOkButton.setEnabled(true);
			commentSwitch1.setVisibility(View.GONE);
			commentSwitch2.setVisibility(View.GONE);
			commentRecordOkButton.setVisibility(View.VISIBLE);
			commentRecordOkButton
					.setImageResource(R.drawable.comment_stop_gray2x);
			recOkButton.setTextColor(Color.parseColor("#674c5466"));
			recOkButton.setEnabled(false);
			recConfirmLayout.setVisibility(View.GONE);
			recordPaused = false;
			break;

		case R.id.answerofrecord_rec_ok:// ok按钮
			// Keeping builds audioFile from the fixed audioPath, so the upload sends whatever that
			// path holds. The time shown is recordedDuration as formatted by ExamUtils, and the
			// recording panel is reset for its next use.
			hasRecording = true;
			audioFile = new File(audioPath);// 录音文件
			commentRecordingLayout.setVisibility(View.GONE);// 隐藏录音布局
			String time = ExamUtils.formatDuration(recordedDuration);// 获取时间
			topRecLayout.setVisibility(View.VISIBLE);// 显示出上部录音栏
			topRecTimeText.setText(time);// 设置文字
			commentRecordPlayButton.setVisibility(View.GONE);
			commentRecordButton.setVisibility(View.VISIBLE);
			commentRecordButton.setEnabled(true);
			commentRecordOkButton.setEnabled(true);
			commentSwitch1.setVisibility(View.GONE);
			commentSwitch2.setVisibility(View.GONE);
			commentRecordOkButton.setVisibility(View.VISIBLE);
			commentRecordOkButton
					.setImageResource(R.drawable.comment_stop_gray2x);
			recOkButton.setTextColor(Color.parseColor("#674c5466"));
			recOkButton.setEnabled(false);
			recConfirmLayout.setVisibility(View.GONE);
			recordPaused = false;
			break;

		case R.id.answerofrecord_upload:// 上传图片布局
			uploadLayout.setVisibility(View.GONE);
			break;

		case R.id.answerofrecord_upload_exit:// 取消上传
			uploadLayout.setVisibility(View.GONE);
			break;

		case R.id.answerofrecord_upload_photo:// 点击拍照上传
			// The target path is chosen now and stored in avatarUrl, because the camera writes to
			// EXTRA_OUTPUT and the request 4 result reads the same field.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			DateFormat formatter = new DateFormat();
			String name = formatter.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA)) + ".jpg";// 新建文件名
			avatarUrl = getNotesPath() + File.separator + name;// 文件路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(avatarUrl)));
			startActivityForResult(intent, 4);
			uploadLayout.setVisibility(View.GONE);
			break;

		case R.id.answerofrecord_upload_location:// 从相册选择图片
			// Opens a gallery pick limited to image/jpeg; its result arrives as request 5.
			Intent picture = new Intent(
					"android.intent.action.PICK",
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			picture.setType("image/jpeg");
			picture.putExtra("return-data", true);
			startActivityForResult(picture, 5);
			uploadLayout.setVisibility(View.GONE);
			break;

		case R.id.answerofrecord_exit:// 点评布局头上取消button
			// 重置所有的点评布局
			willCommentLayout.setVisibility(View.GONE);
			// Cancelling clears the text, the score texts, the picture views, the picture lists and
			// the recording, and stops comment playback.
			commentMode = false;
			// Unlike the back key, which only hides the panel, this path also returns the
			// recording panel's buttons to their starting state.
			picLayout.setVisibility(View.GONE);
			commentRecordingLayout.setVisibility(View.GONE);
			commentRecordPlayButton.setVisibility(View.GONE);
			commentSwitch1.setVisibility(View.GONE);
			commentSwitch2.setVisibility(View.GONE);
			commentRecordButton.setVisibility(View.VISIBLE);
			commentRecordOkButton.setVisibility(View.VISIBLE);
			commentRecordOkButton
					.setImageResource(R.drawable.comment_stop_gray2x);
			commentRecordButton.setEnabled(true);
			commentRecordOkButton.setEnabled(false);
			recConfirmLayout.setVisibility(View.GONE);
			recNoButton.setTextColor(Color.parseColor("#674c5466"));
			recOkButton.setTextColor(Color.parseColor("#674c5466"));
			recNoButton.setEnabled(false);
			recOkButton.setEnabled(false);
			// 清空编辑框
			commentEdit.setText("");
			// 标识属性重置
			commentBoxShown = false;// 是否显示图片布局
			topRecLayout.setVisibility(View.GONE);
			topPinfenLayout.setVisibility(View.GONE);
			scoreAValue = "";
			scoreBValue = "";
			scoreCValue = "";
			scoreDValue = "";
			topPicLayout.removeAllViews();
			if (pictureList.size() != 0) {
				// Calling removeAll with the list itself empties it, just as clear does for
				// bitmapList below.
				pictureList.removeAll(pictureList);
			}
			bitmapList.clear();
			audioFile = null;
			hasRecording = false;

			// 收起键盘
			hideKeyboard(willCommentLayout);
			// The comment player and its timer task are reset only if the player is playing at
			// this moment.
			if (commentPlayer != null && commentPlayer.isPlaying()) {
				commentPlayer.stop();
				commentPlayer.release();
				commentPlayer = null;
				commentTimerTask.cancel();
				commentSeekBar.setProgress(0);
				commentSeekBar.setText(0);
				commentPlayButton
						.setImageResource(R.drawable.comment_play2x);
			}
			break;

		case R.id.answerofrecord_send:// 发送点评
			checkAndSendComment();
			break;

		case R.id.top_pinfen_clean:// 评分清除按钮

			topPinfenLayout.setVisibility(View.GONE);
			scoreAValue = "";
			scoreBValue = "";
			scoreCValue = "";
			scoreDValue = "";
			break;

		case R.id.top_rec_clean:// 录音清除按钮
			topRecLayout.setVisibility(View.GONE);
			audioFile = null;
			hasRecording = false;
			recordPaused = false;
			break;

		case R.id.delete_queren_no:// 不要删除录音
			deleteConfirmLayout.setVisibility(View.GONE);
			break;

		case R.id.delete_queren_ok:// 确认删除录音
			// The result is set and the screen finishes right after the delete request is sent,
			// without waiting for its reply.
			deleteRecord();
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.answer_queren_no:// 不要点评
			answerConfirmLayout.setVisibility(View.GONE);
			break;

		case R.id.answer_queren_ok:// 选定最佳点评
			answerConfirmLayout.setVisibility(View.GONE);
			// Uses the commentId field as it stands when OK is tapped, passing the best-comment
			// image and text for the handler.
			setPickComment(commentId, bestCommentImage, bestCommentText);
			break;

		case R.id.answerofrecord_head:// 头像点击
			Intent intent2 = new Intent(this, TutorinfoActivity.class);
			// Opens the profile screen for showMid.
			intent2.putExtra("showmid", showMid);
			startActivity(intent2);
			break;

		case R.id.answerofrecord_rec_topqueren_no:// 顶部重录按钮
			// Cancelling the re-record prompt keeps the existing clip.
			recTopConfirmLayout.setVisibility(View.GONE);
			recordPaused = false;
			break;

		case R.id.answerofrecord_rec_topqueren_ok:// 顶部重录按钮
			// Confirming clears the kept clip and its length, then reopens the recording panel
			// with keep disabled.
			recTopConfirmLayout.setVisibility(View.GONE);
			// 清除录音文件
			audioFile = null;
			recordedDuration = 0;
			topRecLayout.setVisibility(View.GONE);
			commentRecordingLayout.setVisibility(View.VISIBLE);
			recOkButton.setTextColor(Color.parseColor("#674c5466"));
			recOkButton.setEnabled(false);
			recordPaused = false;
			break;

		case R.id.answerofrecord_sharelayout:
			shareContainerLayout.setVisibility(View.GONE);
			break;

		case R.id.acyionalert_toast_exit:
			toastLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must follow setContentView, since it looks up every view. The record request
		// is sent before the listeners are attached, and recordId is null if the intent carries no
		// "recordid" extra.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 软键盘弹出时平移布局
		setContentView(R.layout.activity_answerofrecord);

		inputMethodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
		// 加载录音信息
		action = "recordinfo";
		// userId keeps the id read at creation; the menu case compares ownerId against it.
		userId = getMid();
		sid = getSid();
		recordId = getIntent().getStringExtra("recordid");
		page = "1";
		loadRecordInfo();
		// 设置按钮事件
		leftBackButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		openCloseContentButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		repeatButton.setOnClickListener(this);
		commendButton.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		scoreBarA.setOnRatingBarChangeListener(this);
		scoreBarB.setOnRatingBarChangeListener(this);
		scoreBarC.setOnRatingBarChangeListener(this);
		scoreBarD.setOnRatingBarChangeListener(this);
		openCloseText.setOnClickListener(this);
		inviteFriendsText.setOnClickListener(this);
		inviteTeacherText.setOnClickListener(this);
		rightAddLayout.setOnClickListener(this);
		mineAddLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		backHomeLayout.setOnClickListener(this);
		testQuestionButton.setOnClickListener(this);
		deleteNoButton.setOnClickListener(this);
		deleteOkButton.setOnClickListener(this);
		answerNoButton.setOnClickListener(this);
		answerOkButton.setOnClickListener(this);
		exitText.setOnClickListener(this);
		sendText.setOnClickListener(this);
		addButton.setOnClickListener(this);
		scoreEntryLayout.setOnClickListener(this);
		recEntryLayout.setOnClickListener(this);
		picEntryLayout.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		commentPlayButton.setOnClickListener(this);
		pinfenNoButton.setOnClickListener(this);
		pinfenOkButton.setOnClickListener(this);
		recNoButton.setOnClickListener(this);
		recOkButton.setOnClickListener(this);
		pinfenCleanButton.setOnClickListener(this);
		recCleanButton.setOnClickListener(this);
		recordProgressBar.setOnClickListener(this);
		commentRecordButton.setOnClickListener(this);
		commentRecordPlayButton.setOnClickListener(this);
		commentRecordOkButton.setOnClickListener(this);
		commentSwitch1.setOnClickListener(this);
		commentSwitch2.setOnClickListener(this);
		uploadExitLayout.setOnClickListener(this);
		uploadPhotoLayout.setOnClickListener(this);
		uploadLocationLayout.setOnClickListener(this);
		shareContainerLayout.setOnClickListener(this);
		toastExitButton.setOnClickListener(this);
		recordProgressBar.setOnClickListener(this);
		recTopNoButton.setOnClickListener(this);
		recTopOkButton.setOnClickListener(this);
		// 录音器
		audioPath = getRecordPath() + "Recording.mp3";// 录音保存路径
		recorder = new MP3Recorder(audioPath, 8000);
		recorder.a(new StatusMessageHandler(this));
		// 拖动条 进度条
		recordSeekBar.setOnSeekBarChangeListener(new RecordSeekBarListener(this));
		commentSeekBar
				.setOnSeekBarChangeListener(new SeekBarListener(this));

	}

	/**
	 * Looks up every view field. searchButton starts disabled, so the menu cannot be opened until
	 * it is enabled elsewhere.
	 */
	private void initViews() {
		leftBackButton = (ImageView) findViewById(R.id.title_leftback);
		searchButton = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		searchButton.setImageResource(R.drawable.doquestion_righticon2x);
		searchButton.setEnabled(false);
		titleText.setText("答题录音");
		mineLayout = (LinearLayout) findViewById(R.id.answerofrecord_mine);// 个人信息布局
		openCloseText = (TextView) findViewById(R.id.answerofrecord_openorclose);// 公开
																					// 私密
		inviteFriendsText = (TextView) findViewById(R.id.answerofrecord_invatefriends);
		inviteTeacherText = (TextView) findViewById(R.id.answerofrecord_invateteacher);
		headImage = (RoundImageView) findViewById(R.id.answerofrecord_head);
		nameText = (TextView) findViewById(R.id.answerofrecord_name);
		highRecordText = (TextView) findViewById(R.id.answerofrecord_highRecord);
		ratingBar = (RatingBar) findViewById(R.id.answerofrecord_ratingBar1);
		commentCountText = (TextView) findViewById(R.id.answerofrecord_commen_text);
		viewsText = (TextView) findViewById(R.id.answerofrecord_views_text);
		likeText = (TextView) findViewById(R.id.answerofrecord_like_text);
		addTimeText = (TextView) findViewById(R.id.answerofrecord_addtime);
		shortContentText = (TextView) findViewById(R.id.answerofrecord_shortcontent);
		longContentText = (TextView) findViewById(R.id.answerofrecord_longcontent);
		commendScoreText = (TextView) findViewById(R.id.answerofrecord_commend_score);
		// 录音播放布局
		openCloseContentButton = (ImageButton) findViewById(R.id.answerofrecord_openorclosecontent);// 展开收起文字内容
		stopButton = (ImageButton) findViewById(R.id.answerofrecord_stop);
		playButton = (ImageButton) findViewById(R.id.answerofrecord_play);
		repeatButton = (ImageButton) findViewById(R.id.answerofrecord_repeat);
		testQuestionButton = (Button) findViewById(R.id.answerofrecord_testthisquestion);
		commendListLayout = (LinearLayout) findViewById(R.id.answerofrecord_commend_list);// 点赞点评列表
		// 加号弹出
		rightAddLayout = (LinearLayout) findViewById(R.id.answerofrecord_rightadd);
		commendButton = (ImageView) findViewById(R.id.answerofrecord_commend);
		willCommentLayout = (RelativeLayout) findViewById(R.id.answerofrecord_willcomment);
		likeLayout = (RelativeLayout) findViewById(R.id.answerofrecord_zank);
		shareLayout = (RelativeLayout) findViewById(R.id.answerofrecord_share);
		collectionLayout = (LinearLayout) findViewById(R.id.answerofrecord_collection);
		reportLayout = (LinearLayout) findViewById(R.id.answerofrecord_report);
		// 点评评分条
		starALabel = (TextView) findViewById(R.id.answerofrecord_comment_star_a);
		// Only the first score label is set in code.
		starALabel.setText("Fluency & Coherence:");
		scoreBarA = (RatingBar) findViewById(R.id.answerofrecord_comment_bar_a);
		scoreBarB = (RatingBar) findViewById(R.id.answerofrecord_comment_bar_b);
		scoreBarC = (RatingBar) findViewById(R.id.answerofrecord_comment_bar_c);
		scoreBarD = (RatingBar) findViewById(R.id.answerofrecord_comment_bar_d);
		commendMoreText = (TextView) findViewById(R.id.answerofrecord_commendmore);
		// 进度条加载
		recordSeekBar = (MySeekBar) findViewById(R.id.answerofrecord_seekbar);
		// 我的录音右上加号
		mineAddLayout = (LinearLayout) findViewById(R.id.answerofrecord_rightadd_mine);
		deleteLayout = (LinearLayout) findViewById(R.id.answerofrecord_delet);// 删除录音
		backHomeLayout = (LinearLayout) findViewById(R.id.answerofrecord_backhome);// 返回作业页集
		// 点评有奖
		rewardLayout = (LinearLayout) findViewById(R.id.answerofrecord_rewardofcomment);// 点评有奖布局
		rewardText = (TextView) findViewById(R.id.answerofrecord_rewardofcomment_text);
		rewardImage = (ImageView) findViewById(R.id.answerofrecord_rewardofcomment_image);
		likeImage = (ImageView) findViewById(R.id.answerofrecord_zank_image);
		// 删除录音的二次确认布局
		deleteConfirmLayout = (RelativeLayout) findViewById(R.id.answerofrecord_delete_queren);
		deleteNoButton = (Button) findViewById(R.id.delete_queren_no);
		deleteOkButton = (Button) findViewById(R.id.delete_queren_ok);
		// 指定答案的确认布局
		answerConfirmLayout = (RelativeLayout) findViewById(R.id.answerofrecord_answer_queren);
		answerNoButton = (Button) findViewById(R.id.answer_queren_no);
		answerOkButton = (Button) findViewById(R.id.answer_queren_ok);

		// 收藏
		collectionIcon = (ImageView) findViewById(R.id.answerofrecord_collection_image);
		collectionText = (TextView) findViewById(R.id.answerofrecord_collection_text);
		// 点评布局
		exitText = (TextView) findViewById(R.id.answerofrecord_exit);// 取消按钮
		sendText = (TextView) findViewById(R.id.answerofrecord_send);// 发送按钮
		// 头部 加载评分标签和录音标签
		topLayout = (LinearLayout) findViewById(R.id.answerofrecord_toplayout);
		topPinfenLayout = (RelativeLayout) findViewById(R.id.top_pinfen);// 点评顶部，评分
		pinfenCleanButton = (ImageView) findViewById(R.id.top_pinfen_clean);// 评分框的删除
		topRecLayout = (RelativeLayout) findViewById(R.id.top_rec);// 点评顶部录音
		recCleanButton = (ImageView) findViewById(R.id.top_rec_clean);// 录音头部清除
		topRecTimeText = (TextView) findViewById(R.id.top_rec_time);// 头部录音时间
		topPicLayout = (LinearLayout) findViewById(R.id.top_pic_layout);// 点评顶部图片加载布局
		// 播放器
		commentPlayButton = (ImageView) findViewById(R.id.answerofrecord_comment_play);// 播放
		commentSeekBar = (CommentSeekBar) findViewById(R.id.answerofrecord_comment_myseekbar);// 播放器滚动条
		// 点评面板
		commentEdit = (EditText) findViewById(R.id.answerofrecord_comment_text);// 编辑框
		commentEdit.setHorizontallyScrolling(true);// 水平滚动
		addButton = (ImageView) findViewById(R.id.answerofrecord_add);// 加号按钮
		picLayout = (RelativeLayout) findViewById(R.id.answerofrecord_piclayout);// 图片布局
		// 点评布局： 添加评分栏 录音栏 图片添加布局
		scoreEntryLayout = (LinearLayout) findViewById(R.id.answerofrecord_layout_score);// 评分入口布局
		recEntryLayout = (LinearLayout) findViewById(R.id.answerofrecord_layout_rec);// 点评录音入口
		picEntryLayout = (LinearLayout) findViewById(R.id.answerofrecord_layout_pic);// 点评的图片布局入口
		scoreLayout = (LinearLayout) findViewById(R.id.answerofrecord_pingfen);// 评分布局
		pinfenNoButton = (TextView) findViewById(R.id.answerofrecord_pinfen_no);// 不要按钮
		pinfenOkButton = (TextView) findViewById(R.id.answerofrecord_pinfen_ok);// ok按钮
		commentRecordingLayout = (RelativeLayout) findViewById(R.id.answerofrecord_comment_recording);// 点评的录音布局
		recNoButton = (TextView) findViewById(R.id.answerofrecord_rec_no);// 录音栏的不要
		recOkButton = (TextView) findViewById(R.id.answerofrecord_rec_ok);// ok按钮
		commentRecordButton = (ImageView) findViewById(R.id.answerofrecord_comment_record);// 录音按钮
		commentRecordPlayButton = (ImageView) findViewById(R.id.answerofrecord_comment_record_play);// 录音试听按钮（三角）
		commentRecordOkButton = (ImageView) findViewById(R.id.answerofrecord_comment_record_ok);// 录音停止按钮
		recordProgressBar = (RoundProgressBar1) findViewById(R.id.answerofrecord_roundProgressBar1);// 录音进度条，自定义控件
		commentSwitch1 = (ImageView) findViewById(R.id.answerofrecord_comment_switch1);// 切换按钮指示语音录制
		commentSwitch2 = (ImageView) findViewById(R.id.answerofrecord_comment_switch2);// 语音播放
		// 上传布局
		uploadLayout = (RelativeLayout) findViewById(R.id.answerofrecord_upload);// 上传图片弹出布局
		uploadExitLayout = (RelativeLayout) findViewById(R.id.answerofrecord_upload_exit);// 取消
		uploadPhotoLayout = (RelativeLayout) findViewById(R.id.answerofrecord_upload_photo);// 照相
		uploadLocationLayout = (RelativeLayout) findViewById(R.id.answerofrecord_upload_location);// 图片
		// 操作提示
		playLayout = (LinearLayout) findViewById(R.id.answerofrecord_playlayout);
		firstHintText = (TextView) findViewById(R.id.answerofrecord_text1);
		secondHintText = (TextView) findViewById(R.id.answerofrecord_text2);
		shareContainerLayout = (RelativeLayout) findViewById(R.id.answerofrecord_sharelayout);
		// 顶部
		toastLayout = (RelativeLayout) findViewById(R.id.answerofrecord_toast);
		toastExitButton = (ImageView) findViewById(R.id.acyionalert_toast_exit);
		toastImage = (ImageView) findViewById(R.id.acyionalert_toast_image);
		toastText = (TextView) findViewById(R.id.acyionalert_toast_text);
		// 录音
		recTopConfirmLayout = (RelativeLayout) findViewById(R.id.answerofrecord_rec_topqueren);
		recTopNoButton = (Button) findViewById(R.id.answerofrecord_rec_topqueren_no);
		recTopOkButton = (Button) findViewById(R.id.answerofrecord_rec_topqueren_ok);
		recConfirmLayout = (LinearLayout) findViewById(R.id.answerofrecord_rec_queren);

	}

	/*
	 * 进度条设置
	 */
	private void setupRoundProgress() {
		// 进度条最大为120秒
		recordProgressBar.setMax(120);
		recordProgressBar.setText(120);
		// 进度条刻度颜色
		recordProgressBar.setCricleColor(Color.parseColor("#838589"));
		// 进度条颜色
		recordProgressBar.setCricleProgressColor(Color.RED);
		// 字体颜色
		recordProgressBar.setTextColor(Color.WHITE);
		// 字体大小
		float textSize = getResources().getDisplayMetrics().scaledDensity
				* 40.0F * 10.0F / 18.0F;
		recordProgressBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// 设置外圈线（进度条背景）宽度
		recordProgressBar.setRoundWidth(10);
		recordProgressBar.setProgressWidth(4);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While composing, back only closes the comment panel, keeping its contents, and stays on
		// the screen. Otherwise it stops any recording and preview, releases whichever players are
		// playing, and finishes. Only the back key is consumed; every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (commentMode) {
				willCommentLayout.setVisibility(View.GONE);
				commentMode = false;
			} else {
				// The recorder's e() gates stopRecording here just as it does for the stop button.
				if (recorder != null && recorder.e()) {
					stopRecording();
				}
				if (recordPlayer != null && recordPlayer.isPlaying()) {
					stopPlayback();
				}
				if (recordPlayer != null && recordPlayer.isPlaying()) {
					recordPlayer.stop();
					recordPlayer.release();
					recordPlayer = null;
				}
				if (commentPlayer != null && commentPlayer.isPlaying()) {
					commentPlayer.stop();
					commentPlayer.release();
					commentPlayer = null;
				}
				if (listenPlayer != null && listenPlayer.isPlaying()) {
					listenPlayer.stop();
					listenPlayer.release();
					listenPlayer = null;
				}
				finish();
			}
			return true;
		}
		return false;
	}

}
