/*
 * Robolectric tests of AboutMeActivity against the server AppTest starts for each test. The first
 * checks the title and that the web view loads the about article with the session id appended. It
 * then checks that the title's search button opens a one-entry dialog whose entry starts the
 * invite screen with the bare article link. The second calls the WebViewClient directly: a link on
 * the same site loads in place, and a link to another host leaves the loaded URL unchanged and
 * starts a VIEW intent instead.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AboutMeActivityTest extends AppTest {

	@Test
	public void showsTheAboutPageAndSharesIt() throws Exception {
		AboutMeActivity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
		assertEquals("关于我们", text(activity, R.id.title_title));
		WebView web = (WebView) activity.findViewById(R.id.aboutme_webview);
		assertEquals("https://www.studysite.example/article_726.html?fromyeeaoobox=1&fromhash=" + activity.getSid(),
				shadowOf(web).getLastLoadedUrl());
		// The URL assertion would also pass with an empty sid, so this checks that the guest
		// session left a non-empty one.
		assertTrue(activity.getSid().length() > 0);

		activity.findViewById(R.id.title_search).performClick();
		ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(1, entries.getAdapter().getCount());
		shadowOf(entries).performItemClick(0);
		Intent invite = shadowOf(activity).getNextStartedActivity();
		assertEquals(InvateFriendsActivity.class.getName(), invite.getComponent().getClassName());
		assertTrue(invite.getBooleanExtra("wherefrom", false));
		assertEquals("https://www.studysite.example/article_726.html", invite.getStringExtra("link"));
	}

	@Test
	public void linksToOtherSitesOpenInTheBrowser() throws Exception {
		AboutMeActivity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.aboutme_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "https://www.studysite.example/article_727.html");
		assertEquals("https://www.studysite.example/article_727.html", shadowOf(web).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(web, "http://elsewhere.example/page.html");
		// The loaded URL is still the same-site page, which shows the other host was not loaded in
		// the web view.
		assertEquals("https://www.studysite.example/article_727.html", shadowOf(web).getLastLoadedUrl());
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://elsewhere.example/page.html", browser.getDataString());
	}
}
