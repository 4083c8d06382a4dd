/*
 * Toggles one offline block's record list between shown and hidden on each click and rewrites the
 * label to match, either the expand text with the record count or the collapse text.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows or hides a record list. Each block's listener keeps its own open state.
 */
class ExpandRecordsClickListener implements View.OnClickListener {
    private final LinearLayout layout;
    private final TextView label;
    private final int count;
    final MyOfflineActivity activity;
    /**
     * Starts false, so the first click always shows the list, whatever visibility the layout
     * started with.
     */
    private boolean loaded;

    ExpandRecordsClickListener(MyOfflineActivity activity, LinearLayout layout,
            TextView label, int count) {
        this.activity = activity;
        this.layout = layout;
        this.label = label;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        if (loaded) {
            layout.setVisibility(View.GONE);
            label.setText("展开显示" + count + "条答题录音");
            loaded = false;
        } else {
            layout.setVisibility(View.VISIBLE);
            label.setText("收起");
            loaded = true;
        }
    }

}
