/*
 * Requests the next lecture page. Setting hasMore makes the response append rows, and pageParam
 * goes up by one, for example from "2" to "3".
 */
package com.zalrilio.ielts.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class LoadMoreClickListener implements OnClickListener {
	final LectureListResponseHandler handler;

	LoadMoreClickListener(LectureListResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.fragment.hasMore = true;
		handler.fragment.pageParam = String.valueOf(Integer
				.parseInt(handler.fragment.pageParam) + 1);

		handler.fragment.loadLectures();
	}
}
