/*
 * Once layout has happened, stores the bottom layout's height as the activity's screenHeight and
 * unregisters itself, so the measurement is taken only once.
 */
package com.zalrilio.ieltsbox;

import android.view.ViewTreeObserver;

class HeightLayoutListener2  implements  ViewTreeObserver.OnGlobalLayoutListener {

    DoQuestionActivity activity;

    HeightLayoutListener2(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }


    public void onGlobalLayout() {
        activity.bottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.screenHeight=activity.bottomLayout.getHeight();
    }

}
