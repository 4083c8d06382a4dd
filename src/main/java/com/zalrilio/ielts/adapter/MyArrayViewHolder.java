/*
 * Caches the row TextView found once in MyArrayAdapter.getView, so recycled rows skip
 * findViewById.
 */
package com.zalrilio.ielts.adapter;

import android.widget.TextView;

class MyArrayViewHolder {

	TextView textView;
    final MyArrayAdapter adapter;

    MyArrayViewHolder(final MyArrayAdapter adapter) {
        this.adapter = adapter;
    }
}
