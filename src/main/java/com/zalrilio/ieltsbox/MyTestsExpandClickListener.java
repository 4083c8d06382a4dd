package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * Shows or hides one item's recordings. The state is this card's layout visibility, so it is
 * tracked per card rather than shared by every card.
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
        if (layout.getVisibility() == View.VISIBLE) {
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
