package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows or hides a record list. The open state is the activity-wide loaded flag, so every row with
 * this listener reads and flips the same flag.
 */
class ExpandRecordsClickListener implements View.OnClickListener {
    private final LinearLayout layout;
    private final TextView label;
    private final int count;
    final MyOfflineActivity activity;

    ExpandRecordsClickListener(MyOfflineActivity activity, LinearLayout layout,
            TextView label, int count) {
        this.activity = activity;
        this.layout = layout;
        this.label = label;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        if (activity.loaded) {
            layout.setVisibility(View.GONE);
            label.setText("展开显示" + count + "条答题录音");
            activity.loaded = false;
        } else {
            layout.setVisibility(View.VISIBLE);
            label.setText("收起");
            activity.loaded = true;
        }
    }

}
