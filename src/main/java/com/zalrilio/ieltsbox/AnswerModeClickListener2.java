/*
 * Keeps one highlighted answer-mode option in DoQuestionActivity. A click clears the background of
 * the previous option held in hintText, if there is one. It then highlights the clicked TextView
 * in light grey, makes it the new hintText and writes its 1-based position to answerModeNum.
 * lastIndex remembers the index of the last option picked.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

class AnswerModeClickListener2 implements View.OnClickListener {
    final DoQuestionActivity activity;
    private int currentIndex;
    private int lastIndex;

    AnswerModeClickListener2(DoQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hintText != null) {
            activity.hintText.setBackgroundResource(R.drawable.nocorners_bg);
            currentIndex = -1;
            activity.answerModeNum = String.valueOf(currentIndex);
        }
        if (activity.hintText != null && lastIndex == currentIndex) {
            activity.hintText.setBackgroundResource(R.drawable.nocorners_bg);
            currentIndex = -1;
            activity.answerModeNum = String.valueOf(currentIndex);

        } else {
            // The tag is the option's index i, set by QuestionLoadCallback when it builds the
            // option views.
            currentIndex = (Integer) v.getTag();

            activity.hintText = (TextView) v;
            activity.hintText.setBackgroundColor(Color.parseColor("#eeeeee"));
            // Stored 1-based as text, so the option tagged 2 gives "3".
            activity.answerModeNum = String.valueOf(currentIndex + 1);
            lastIndex = currentIndex;
        }
        Log.i("answermodenum", activity.answerModeNum);
    }
}
