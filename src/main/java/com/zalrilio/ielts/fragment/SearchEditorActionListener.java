/*
 * On any editor action from the search box, captures the typed text and clears the field. It then
 * toggles the keyboard, hides searchLayout, sets searchVisible to false and opens
 * SearchQuestionActivity with the text as searchString. actionId is not checked, and returning
 * true consumes the action.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrilio.ieltsbox.SearchQuestionActivity;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final TestCenterFragment fragment;

	SearchEditorActionListener(TestCenterFragment owner) {
		fragment = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		String searchString = fragment.searchEdit.getText().toString();
		fragment.searchEdit.setText("");
		fragment.toggleKeyboard();

		Intent intent = new Intent(fragment.getActivity(), SearchQuestionActivity.class);
		intent.putExtra("searchString", searchString);
		fragment.searchLayout.setVisibility(View.GONE);
		fragment.searchVisible = false;

		fragment.startActivity(intent);

		return true;
	}
}
