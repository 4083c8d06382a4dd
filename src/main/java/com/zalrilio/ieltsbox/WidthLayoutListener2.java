/*
 * Once the play button has been laid out, removes itself and stores the record progress bar's
 * width as unitWidth, the step used to place hint popups and the hidden action layout.
 */
package com.zalrilio.ieltsbox;

import android.view.ViewTreeObserver;

class WidthLayoutListener2  implements  ViewTreeObserver.OnGlobalLayoutListener {

    DoQuestionActivity activity;

    WidthLayoutListener2(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    public void onGlobalLayout() {

        activity.playButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.unitWidth=activity.recordProgressBar.getWidth();

    }

}
