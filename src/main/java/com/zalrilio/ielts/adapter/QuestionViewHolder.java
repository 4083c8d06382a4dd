/*
 * Caches the seven child views of one question row, including the collect area whose click
 * listener QuestionListAdapter replaces on every bind.
 */
package com.zalrilio.ielts.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class QuestionViewHolder {

    LinearLayout collectLayout;
    TextView contentView;
    TextView timeView;
    TextView collectTextView;
    TextView testTextView;
    ImageView heartImage;
    ImageView testImage;

    final QuestionListAdapter adapter;

    QuestionViewHolder(final QuestionListAdapter adapter) {
        this.adapter = adapter;

    }
}
