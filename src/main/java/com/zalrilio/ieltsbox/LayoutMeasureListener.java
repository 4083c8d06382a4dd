/*
 * After the first layout pass, stores the record progress bar's width and height as the activity's
 * leftOffset and offsetY, which the hint popups and the hidden action layout use for placement. It
 * then removes itself so it runs only once.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.ViewTreeObserver;

class LayoutMeasureListener implements  ViewTreeObserver.OnGlobalLayoutListener {

    DoQuestionActivity activity;

    LayoutMeasureListener(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    public void onGlobalLayout() {

        activity.recordProgressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        activity.leftOffset=activity.recordProgressBar.getWidth();
        activity.offsetY=activity.recordProgressBar.getHeight();

        Log.i("hight", activity.recordButton.getHeight()+","+activity.recordButton.getWidth());
    }

}
