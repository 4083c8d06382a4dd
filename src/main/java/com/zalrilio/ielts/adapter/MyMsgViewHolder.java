/*
 * Holds the five child views of one message row, found once when MyMsgAdapter inflates it and
 * reused when the row is recycled.
 */
package com.zalrilio.ielts.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilio.ielts.tools.RoundImageView;

class MyMsgViewHolder {

    RoundImageView headImage;
    TextView nameView;
    TextView contentView;
    TextView timeView;
    ImageView hintImage;
    final MyMsgAdapter adapter;

    MyMsgViewHolder(final MyMsgAdapter adapter) {
        this.adapter = adapter;
    }
}
