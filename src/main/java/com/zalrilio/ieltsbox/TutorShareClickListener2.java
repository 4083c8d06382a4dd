/*
 * Opens TutorinfoActivity for entry 2 of shareList, passing that entry's url field, which
 * QuestionLoadCallback fills from mid, as the showmid extra. It is attached to userAvatar3 only
 * when shareList has three or more entries.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

class TutorShareClickListener2 implements View.OnClickListener {
    final QuestionLoadCallback callback;

    TutorShareClickListener2(QuestionLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        String sharekey = callback.activity.shareList.get(2).getUrl();
        Intent intent = new Intent(callback.activity, TutorinfoActivity.class);
        intent.putExtra("showmid", sharekey);
        callback.activity.startActivity(intent);
    }
}
