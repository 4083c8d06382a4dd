/*
 * Robolectric tests of the web-page screen, opened with "linkurl" and an optional "title". The
 * loaded URL gets fromyeeaoobox=1 and fromhash=<session id> appended, joined with "?" or "&"
 * depending on whether the link already has a query. Without a title the header shows "查看", and an
 * .apk link is handed to ACTION_VIEW instead. The title bar's right button opens a share menu
 * whose first entry starts InvateFriendsActivity with the loaded URL.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WritingActivityTest extends AppTest {

	private WritingActivity open(String link, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritingActivity.class).putExtra("linkurl", link);
		// The title extra is left out when title is null, which exercises the default header.
		if (title != null) intent.putExtra("title", title);
		return Robolectric.buildActivity(WritingActivity.class, intent).setup().get();
	}

	@Test
	public void showsThePageWithTheSessionAndSharesIt() throws Exception {
		WritingActivity activity = open("http://www.learnhub.example/article_429.html", "用户协议");
		assertEquals("用户协议", text(activity, R.id.title_title));
		WebView web = (WebView) activity.findViewById(R.id.writing_web);
		String sid = activity.getSid();
		assertTrue(sid.length() > 0);
		// For example, a sid of "abc" loads article_429.html?fromyeeaoobox=1&fromhash=abc.
		assertEquals("http://www.learnhub.example/article_429.html?fromyeeaoobox=1&fromhash=" + sid, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		activity.findViewById(R.id.title_search).performClick();
		// The share menu is the newest AlertDialog, and its list's first entry is read from the
		// adapter.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView entries = menu.getListView();
		assertEquals("示例好友", entries.getAdapter().getItem(0));
		shadowOf(entries).performItemClick(0);
		Intent invite = shadowOf(activity).getNextStartedActivity();
		assertEquals(InvateFriendsActivity.class.getName(), invite.getComponent().getClassName());
		// The invite carries the full loaded URL, session parameters included.
		assertEquals(shadowOf(web).getLastLoadedUrl(), invite.getStringExtra("link"));
	}

	@Test
	public void linksWithAQueryOrAnApk() {
		WritingActivity activity = open("http://www.learnhub.example/page.php?id=3", null);
		assertEquals("查看", text(activity, R.id.title_title));
		WebView web = (WebView) activity.findViewById(R.id.writing_web);
		// The link already has "?id=3", so the parameters are joined with "&".
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://www.learnhub.example/page.php?id=3&fromyeeaoobox=1&fromhash="));
		// An ordinary page starts no other activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		WritingActivity apk = open("http://www.learnhub.example/app.apk", "下载");
		// An .apk link starts ACTION_VIEW on the unchanged URL, with no session parameters.
		Intent download = shadowOf(apk).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Uri.parse("http://www.learnhub.example/app.apk"), download.getData());
	}
}
