/*
 * Caches the single TextView of a help row so UseHelpAdapter can rebind recycled rows.
 */
package com.zalrilio.ielts.adapter;

import android.widget.TextView;

class UseHelpViewHolder {

    TextView textView;
    final UseHelpAdapter adapter;

    UseHelpViewHolder(final UseHelpAdapter adapter) {
        this.adapter = adapter;
    }
}
