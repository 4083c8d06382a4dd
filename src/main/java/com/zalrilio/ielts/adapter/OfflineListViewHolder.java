/*
 * Caches the content and time TextViews of one offline row so OfflineListAdapter can rebind
 * recycled rows.
 */
package com.zalrilio.ielts.adapter;

import android.widget.TextView;

class OfflineListViewHolder {

    TextView contentView;
    TextView timeView;

    final OfflineListAdapter adapter;

    OfflineListViewHolder(final OfflineListAdapter adapter) {
        this.adapter = adapter;
    }
}
