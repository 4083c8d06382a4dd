/*
 * Caches the text and image views of one city_item row, so ExamRoomListAdapter can rebind recycled
 * rows without looking the views up again.
 */
package com.zalrilio.ieltsbox;

import android.widget.ImageView;
import android.widget.TextView;

class ExamRoomViewHolder {
	TextView textView;
	ImageView imageView;
	final ExamRoomListAdapter adapter;

	ExamRoomViewHolder(ExamRoomListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	

}
