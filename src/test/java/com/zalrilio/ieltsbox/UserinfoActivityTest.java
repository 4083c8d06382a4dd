/*
 * Robolectric tests of the signed-in member's profile screen. profile builds the activity and
 * waits for the name field to fill, which marks the profile as loaded, and type fills an EditText.
 * The tests cover how account and exam data are shown, email and score edits that are checked
 * locally before any request, and the avatar flow from gallery or camera through a crop intent to
 * the upload. They also cover rows that launch other screens for results and write those results
 * back into the fields.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class UserinfoActivityTest extends AppTest {

	/**
	 * Any member with a name passes this wait, so it works for each account a test signs in as.
	 */
	private UserinfoActivity profile() throws Exception {
		final UserinfoActivity activity = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.userinfo_name_text).length() > 0;
			}
		});
		return activity;
	}

	/**
	 * The view behind id must be an EditText, or the cast fails.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void profileShowsAccountAndExamInfo() throws Exception {
		signIn("demo", "123456");
		UserinfoActivity activity = profile();
		assertEquals("Lily", text(activity, R.id.userinfo_name_text));
		assertEquals("13800138000", text(activity, R.id.userinfo_phonenum_text));
		assertEquals("demo@example.com", text(activity, R.id.userinfo_email_text));
		assertEquals("6", text(activity, R.id.userinfo_lastscore_text));
		assertEquals("7", text(activity, R.id.userinfo_targetscore_text));
		// The expected date is read from the server, so the test holds no fixed date.
		assertEquals(server.member("demo").getJSONObject("examinfo").getString("nextexamdate"), text(activity, R.id.userinfo_nextexam_text));
		assertEquals("北京语言大学", text(activity, R.id.userinfo_examroom_text));

		// A fresh activity after switching accounts shows amy's data: no phone row, and "?" where
		// exam values are missing.
		signIn("amy", "amy123");
		UserinfoActivity amy = profile();
		assertEquals("Amy", text(amy, R.id.userinfo_name_text));
		assertEquals(View.GONE, amy.findViewById(R.id.userinfo_phonenum).getVisibility());
		assertEquals("?", text(amy, R.id.userinfo_lastscore_text));
		assertEquals("?", text(amy, R.id.userinfo_examroom_text));
	}

	@Test
	public void changeTheEmail() throws Exception {
		signIn("demo", "123456");
		UserinfoActivity activity = profile();
		activity.findViewById(R.id.userinfo_email).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.userinfo_changeemail).getVisibility());
		type(activity, R.id.userinfo_changeemail_name, "lily@example.com");
		activity.findViewById(R.id.userinfo_changeemai_ok).performClick();
		waitForToast("邮箱更换成功");
		assertEquals("lily@example.com", text(activity, R.id.userinfo_email_text));
		// On success the email panel closes, and both the field and the server hold the new
		// address.
		assertEquals(View.GONE, activity.findViewById(R.id.userinfo_changeemail).getVisibility());
		assertEquals("lily@example.com", server.member("demo").getString("email"));
	}

	@Test
	public void emailChecks() throws Exception {
		signIn("demo", "123456");
		UserinfoActivity activity = profile();
		activity.findViewById(R.id.userinfo_email).performClick();
		// An empty or malformed address is refused before any request, so toastText is read
		// without waiting.
		activity.findViewById(R.id.userinfo_changeemai_ok).performClick();
		assertEquals("请输入您的邮箱地址", toastText());
		type(activity, R.id.userinfo_changeemail_name, "lily.example.com");
		activity.findViewById(R.id.userinfo_changeemai_ok).performClick();
		assertEquals("您输入的邮箱地址有误，请重新输入", toastText());
		type(activity, R.id.userinfo_changeemail_name, "tom@example.com");
		activity.findViewById(R.id.userinfo_changeemai_ok).performClick();
		// An address already in use is refused by the server, and both the field and the stored
		// email keep the old value.
		waitForToast("该邮箱已被使用");
		assertEquals("demo@example.com", server.member("demo").getString("email"));
		assertEquals("demo@example.com", text(activity, R.id.userinfo_email_text));
	}

	@Test
	public void saveLastAndTargetScores() throws Exception {
		signIn("demo", "123456");
		UserinfoActivity activity = profile();
		activity.findViewById(R.id.userinfo_targetscore).performClick();
		type(activity, R.id.userinfo_nextscore_write_score, "8");
		// Saving the target sends the unchanged last score too: the server then holds l_speak 6
		// and n_speak 8.
		activity.findViewById(R.id.userinfo_nextscore_write_ok).performClick();
		waitForToast("数据保存成功");
		assertEquals("6", text(activity, R.id.userinfo_lastscore_text));
		assertEquals("8", text(activity, R.id.userinfo_targetscore_text));
		assertEquals(View.GONE, activity.findViewById(R.id.userinfo_nextscore_write).getVisibility());
		assertEquals("6", server.member("demo").getJSONObject("examinfo").getString("l_speak"));
		assertEquals("8", server.member("demo").getJSONObject("examinfo").getString("n_speak"));

		activity.findViewById(R.id.userinfo_lastscore).performClick();
		type(activity, R.id.userinfo_lastscore_write_score, "5.5");
		activity.findViewById(R.id.userinfo_lastscore_write_ok).performClick();
		// This save waits on the server value, not a toast, until l_speak becomes "5.5".
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return server.member("demo").getJSONObject("examinfo").getString("l_speak").equals("5.5");
			}
		});
		// Saving the last score leaves the earlier target of 8 untouched.
		assertEquals("8", server.member("demo").getJSONObject("examinfo").getString("n_speak"));
	}

	/**
	 * Empty input gives its own toast per field, and values above 9 (9.5, 10) give the range
	 * toast; nothing reaches the server, which keeps 6 and 7.
	 */
	@Test
	public void scoresOutsideZeroToNineOrEmptyAreRefused() throws Exception {
		signIn("demo", "123456");
		UserinfoActivity activity = profile();
		activity.findViewById(R.id.userinfo_lastscore).performClick();
		activity.findViewById(R.id.userinfo_lastscore_write_ok).performClick();
		assertEquals("请输入分数值", toastText());
		type(activity, R.id.userinfo_lastscore_write_score, "9.5");
		activity.findViewById(R.id.userinfo_lastscore_write_ok).performClick();
		assertEquals("请填写正确的分数", toastText());
		activity.findViewById(R.id.userinfo_targetscore).performClick();
		activity.findViewById(R.id.userinfo_nextscore_write_ok).performClick();
		assertEquals("请填写目标分数", toastText());
		type(activity, R.id.userinfo_nextscore_write_score, "10");
		activity.findViewById(R.id.userinfo_nextscore_write_ok).performClick();
		assertEquals("请填写正确的分数", toastText());
		assertEquals("6", server.member("demo").getJSONObject("examinfo").getString("l_speak"));
		assertEquals("7", server.member("demo").getJSONObject("examinfo").getString("n_speak"));
	}

	/**
	 * A lone "." is refused with the same range toast on both fields rather than being taken as a
	 * number.
	 */
	@Test
	public void aLonePointAsAScoreIsRefused() throws Exception {
		signIn("demo", "123456");
		UserinfoActivity activity = profile();
		activity.findViewById(R.id.userinfo_lastscore).performClick();
		type(activity, R.id.userinfo_lastscore_write_score, ".");
		activity.findViewById(R.id.userinfo_lastscore_write_ok).performClick();
		assertEquals("请填写正确的分数", toastText());
		activity.findViewById(R.id.userinfo_targetscore).performClick();
		type(activity, R.id.userinfo_nextscore_write_score, ".");
		activity.findViewById(R.id.userinfo_nextscore_write_ok).performClick();
		assertEquals("请填写正确的分数", toastText());
	}

	@Test
	public void uploadAnAvatarFromTheGalleryThenBackGoesHome() throws Exception {
		signIn("amy", "amy123");
		final UserinfoActivity activity = profile();
		activity.findViewById(R.id.userinfo_head).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.userinfo_changehead).getVisibility());
		// The location button picks an image with ACTION_GET_CONTENT, started for a result.
		activity.findViewById(R.id.userinfo_changehead_location).performClick();
		IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Returning the picked URI starts the crop on that same URI.
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());

		// The crop result carries a 250x250 bitmap in the "data" extra, which is what gets
		// uploaded.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888));
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		// The upload is asynchronous, and success shows in the screen's own userinfo_toast view
		// rather than an Android toast.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.userinfo_toast).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("头像上传成功，个人资料又完善了一步", text(activity, R.id.userinfo_toast_text));
		assertTrue(server.member("amy").getString("avatar").length() > 0);

		// Back starts HomePageActivity with FLAG_ACTIVITY_CLEAR_TOP set.
		activity.findViewById(R.id.title_leftback).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void cameraPhotoGoesToTheCrop() throws Exception {
		signIn("amy", "amy123");
		UserinfoActivity activity = profile();
		activity.findViewById(R.id.userinfo_head).performClick();
		activity.findViewById(R.id.userinfo_changehead_photo).performClick();
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera returns no data intent, so the crop must use the output URI that was put into
		// the camera intent.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(output, crop.intent.getData());
	}

	@Test
	public void rowsOpenTheirScreensAndTheirResultsShow() throws Exception {
		signIn("demo", "123456");
		UserinfoActivity activity = profile();
		activity.findViewById(R.id.userinfo_phonenum).performClick();
		assertEquals(ModifyPhoneNum.class.getName(), nextStarted(activity));
		activity.findViewById(R.id.userinfo_changepassword).performClick();
		assertEquals(ChangePasswordActivity.class.getName(), nextStarted(activity));

		activity.findViewById(R.id.userinfo_nextexam).performClick();
		IntentForResult exam = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ExamTimeActivity.class.getName(), exam.intent.getComponent().getClassName());
		// ExamTimeActivity is started with "where" set to true.
		assertTrue(exam.intent.getBooleanExtra("where", false));
		// The "newdate" extra of the result is written straight into the next-exam field, as is
		// "room" into the exam-room field below.
		shadowOf(activity).receiveResult(exam.intent, Activity.RESULT_OK, new Intent().putExtra("newdate", "2030-01-05"));
		assertEquals("2030-01-05", text(activity, R.id.userinfo_nextexam_text));

		activity.findViewById(R.id.userinfo_examroom).performClick();
		IntentForResult city = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ExamCityActivity.class.getName(), city.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("room", "上海外国语大学"));
		assertEquals("上海外国语大学", text(activity, R.id.userinfo_examroom_text));

		activity.findViewById(R.id.title_leftback).performClick();
		assertEquals(HomePageActivity.class.getName(), nextStarted(activity));
	}
}
