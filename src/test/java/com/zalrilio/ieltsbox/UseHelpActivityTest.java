/*
 * Tests of the help-article screen, opened with an article id and a header title. Article 11 loads
 * and shows its title and body under the given header. Id 99 has no article, so the screen shows a
 * failure toast and leaves the title empty.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UseHelpActivityTest extends AppTest {

	private UseHelpActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UseHelpActivity.class)
				.putExtra("id", id).putExtra("title", "使用帮助");
		return Robolectric.buildActivity(UseHelpActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheArticle() throws Exception {
		final UseHelpActivity activity = open("11");
		// The article arrives asynchronously, so the test waits for a non-empty title before
		// comparing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.usehelp_title).length() > 0;
			}
		});
		assertEquals("使用帮助", text(activity, R.id.title_title));
		assertEquals("如何录音答题", text(activity, R.id.usehelp_title));
		assertEquals("进入题目后点击录音按钮开始答题，再次点击结束录音。", text(activity, R.id.usehelp_content));
	}

	@Test
	public void aMissingArticleSaysSo() throws Exception {
		UseHelpActivity activity = open("99");
		// A failed load leaves the title field as it was, empty.
		waitForToast("帮助列表获取失败，请稍后重试...");
		assertEquals("", text(activity, R.id.usehelp_title));
	}
}
