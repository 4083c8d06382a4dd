package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * Shows or hides one item's recordings. The state is the activity-wide busy flag, so it is shared
 * by every card rather than tracked per card.
 */
class MyTestsExpandClickListener implements View.OnClickListener {
    private final LinearLayout layout;
    private final TextView label;
    private final JSONArray records;
    final MyTestsResponseCallback parent;

    MyTestsExpandClickListener(MyTestsResponseCallback callback, LinearLayout layout,
            TextView label, JSONArray records) {
        this.parent = callback;
        this.layout = layout;
        this.label = label;
        this.records = records;
    }

    @Override
    public void onClick(View v) {
        if (parent.activity.busy) {
            layout.setVisibility(View.GONE);
            label.setText("展开显示" + records.length() + "条答题录音");
            parent.activity.busy = false;
        } else {
            layout.setVisibility(View.VISIBLE);
            label.setText("收起");
            parent.activity.busy = true;
        }
    }
}
