/*
 * Caches the name and two count TextViews of one question-type row for reuse by
 * QuestionTypesAdapter.
 */
package com.zalrilio.ielts.adapter;

import android.widget.TextView;

class QuestionTypesViewHolder {

    TextView nameView;
    TextView numView;
    TextView useNumView;
    final QuestionTypesAdapter adapter;

    QuestionTypesViewHolder(final QuestionTypesAdapter adapter) {
        this.adapter = adapter;
    }
}
