/*
 * Tests that IdeasActivity shows the ideas text and the sample answer passed as extras, and hides
 * a section whose text is empty or null. open puts both extras on an explicit intent, so a null
 * argument becomes a null extra.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class IdeasActivityTest extends AppTest {

	private IdeasActivity open(String ideas, String answers) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdeasActivity.class)
				.putExtra("ideas", ideas).putExtra("answers", answers);
		return Robolectric.buildActivity(IdeasActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheIdeasAndTheSampleAnswerAndHidesAnEmptySection() {
		IdeasActivity both = open("先说职业，再说原因", "I am a student.");
		assertEquals("答题思路", text(both, R.id.title_title));
		assertEquals("先说职业，再说原因", text(both, R.id.ideas_content));
		assertEquals("I am a student.", text(both, R.id.ideas_content_answer));
		assertEquals(View.VISIBLE, both.findViewById(R.id.ideas_idea).getVisibility());
		assertEquals(View.VISIBLE, both.findViewById(R.id.ideas_answerlayout).getVisibility());

		// An empty answer hides the answer block. A null ideas extra hides both the ideas heading
		// and its content, while the answer stays visible.
		IdeasActivity ideasOnly = open("先说职业，再说原因", "");
		assertEquals(View.GONE, ideasOnly.findViewById(R.id.ideas_answerlayout).getVisibility());
		IdeasActivity answerOnly = open(null, "I am a student.");
		assertEquals(View.GONE, answerOnly.findViewById(R.id.ideas_idea).getVisibility());
		assertEquals(View.GONE, answerOnly.findViewById(R.id.ideas_content).getVisibility());
		assertEquals(View.VISIBLE, answerOnly.findViewById(R.id.ideas_answerlayout).getVisibility());
	}
}
