package com.zalrilio.ieltsbox;

import android.os.Bundle;

/**
 * Questions found for the text typed in the test centre's search box (extra "searchString", may be
 * ""). It is QuestionListActivity's paged list, asked with no detail (every part) and the text as keyword.
 */
public class SearchQuestionActivity extends QuestionListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("keyword", getIntent().getStringExtra("searchString"));
		getIntent().putExtra("detail", "");
		getIntent().putExtra("title", "搜索结果");
		super.onCreate(savedInstanceState);
	}
}
