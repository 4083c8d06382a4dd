/*
 * Tests DetailsEssenceActivity, the discussion topic page, built by open() with the extras a topic
 * row passes. A member's comment closes the comment box and appears both in the reloaded page and
 * in the topic list's count. A member can report a topic only once. A guest's comment or report
 * tap goes to login. The WebViewClient keeps the server's own links in the page and sends other
 * hosts to the browser.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailsEssenceActivityTest extends AppTest {

	// As EssenceItemClickListener opens a HappyTeams row.
	private DetailsEssenceActivity open() {
		return Robolectric.buildActivity(DetailsEssenceActivity.class, new Intent()
				.putExtra("url", server.baseUrl() + "/discuss/31").putExtra("topicid", "31")
				.putExtra("content", "大家都是怎么准备 Part 2 的？").putExtra("imageUrl", server.baseUrl() + "/files/m2.png"))
				.setup().get();
	}


	@Test
	public void memberCommentsOnATopic() throws Exception {
		// Posting a comment goes through the fixed upload address, so this test's server must
		// answer there before the screen is built.
		serveAtServerUrls();
		signIn("amy", "amy123");
		DetailsEssenceActivity activity = open();
		activity.findViewById(R.id.detailsessence_commend).performClick();
		assertEquals(View.VISIBLE, activity.commentLayout.getVisibility());
		// An empty comment is refused locally with a toast, before any request.
		activity.findViewById(R.id.detailsessence_send).performClick();
		assertEquals("说点什么吧", toastText());
		activity.commentEdit.setText("我也是先列提纲");
		activity.findViewById(R.id.detailsessence_send).performClick();
		waitForToast("发表点评成功");
		assertEquals(View.GONE, activity.commentLayout.getVisibility());
		// the page the WebView reloads shows the post
		String page = new Scanner(new URL(shadowOf(activity.webView).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page.contains("<h1>Part 2 怎么准备</h1>") && page.contains("我也是先列提纲"));

		final HappyTeamsActivity list = Robolectric.buildActivity(HappyTeamsActivity.class,
				new Intent().putExtra("faqcid", "1")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.topicList.getChildCount() == 4;
			}
		});
		// After this test's comment, the third row's reply count is expected to read 2.
		assertEquals("2", ((TextView) list.topicList.getChildAt(2).findViewById(R.id.disscuss_details_item_num)).getText().toString());
	}

	@Test
	public void memberReportsATopicOnce() throws Exception {
		signIn("amy", "amy123");
		DetailsEssenceActivity activity = open();
		// The report tap opens the report panel, and confirming hides it once the server accepts.
		// A second report of the same topic gets the server's refusal toast.
		activity.findViewById(R.id.detailsessence_zank).performClick();
		activity.findViewById(R.id.detailsessence_report_ok).performClick();
		waitForToast("举报成功");
		assertEquals(View.GONE, activity.findViewById(R.id.detailsessence_report).getVisibility());
		activity.findViewById(R.id.detailsessence_zank).performClick();
		activity.findViewById(R.id.detailsessence_report_ok).performClick();
		waitForToast("您已经举报过了");
	}

	@Test
	public void guestsAreSentToLogin() throws Exception {
		DetailsEssenceActivity activity = open();
		activity.findViewById(R.id.detailsessence_commend).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.detailsessence_zank).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// For a guest the report panel never opens.
		assertEquals(View.GONE, activity.findViewById(R.id.detailsessence_report).getVisibility());
	}

	@Test
	public void linksToOtherSitesOpenInTheBrowser() throws Exception {
		DetailsEssenceActivity activity = open();
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// A URL on the server's own host is loaded by the web view itself.
		client.shouldOverrideUrlLoading(activity.webView, server.baseUrl() + "/discuss/32");
		assertEquals(server.baseUrl() + "/discuss/32", shadowOf(activity.webView).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(activity.webView, "http://elsewhere.example/page.html");
		assertEquals(server.baseUrl() + "/discuss/32", shadowOf(activity.webView).getLastLoadedUrl());
		assertEquals("http://elsewhere.example/page.html", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
