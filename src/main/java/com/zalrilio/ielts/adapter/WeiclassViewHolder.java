/*
 * Caches the image and three TextViews of one row so WeiclassAdapter can rebind recycled rows
 * without lookups.
 */
package com.zalrilio.ielts.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WeiclassViewHolder {

    ImageView imageView;
    TextView titleView;
    TextView authorView;
    TextView countView;
    final WeiclassAdapter adapter;

    WeiclassViewHolder(final WeiclassAdapter adapter) {
        this.adapter = adapter;
    }
}
