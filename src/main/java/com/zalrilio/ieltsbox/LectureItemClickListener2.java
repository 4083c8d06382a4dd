/*
 * Opens the lecture detail screen for a tapped row of the listen list. It passes, under the extra
 * key lectureid, the lecture id that the page callbacks store in each Article's url field.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.ielts.bean.Article;

class LectureItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {

	final MyListenActivity activity;

	LectureItemClickListener2(final MyListenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions run one ahead of selectedItems indexes, so row 1 reads item 0.
		String lectureid = ((Article) activity.selectedItems.get(position - 1)).getUrl();
		Intent detailsIntent = new Intent(this.activity,
				ListenLectureActivity.class);
		detailsIntent.putExtra("lectureid", lectureid);
		this.activity.startActivity(detailsIntent);

	}

}
