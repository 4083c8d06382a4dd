/*
 * Opens the lecture player for the tapped list row, passing the lecture's id as the lectureid
 * extra.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.ielts.bean.Article;

class LectureItemClickListener implements AdapterView.OnItemClickListener {

	   final LecturesActivity activity;
	
	  LectureItemClickListener(LecturesActivity activity){
		   this.activity=activity;
	   }
	
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Subtracts one from position, so row 1 maps to lectures[0]; position 0 would give index
		// -1.
		Article article = (Article) activity.lectures.get(position-1);
		// The list callback stores the lecture id in the Article's url field.
		String idString = article.getUrl();
		Intent intent = new Intent(activity, ListenLectureActivity.class);
		intent.putExtra("lectureid", idString);
		activity.startActivity(intent);
	}

}
