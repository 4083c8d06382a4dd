/*
 * Adds one to the lecture list's page string, for example "1" becomes "2", and then asks the
 * activity to load that page of lectures.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class PageIncrementClickListener implements View.OnClickListener {
    final LectureListCallback2 parent;

    PageIncrementClickListener(LectureListCallback2 callback) {
        this.parent = callback;
    }

    @Override
    public void onClick(View view) {

        parent.activity.page = String.valueOf(1 + Integer
                .parseInt(parent.activity.page));
        parent.activity.loadLectures();
    }
}
