/*
 * Opens UseHelpActivity when a help row is tapped, passing that row's id value and the fragment's
 * current categoryTitle as extras. The tapped position indexes items directly, so items must stay
 * in the same order as the list rows.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.ieltsbox.UseHelpActivity;

class HelpItemClickListener implements AdapterView.OnItemClickListener {
	final UseHelpFragment fragment;
	
	HelpItemClickListener(UseHelpFragment owner) {
		fragment = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long rid) {
		Intent intent = new Intent(fragment.getActivity(), UseHelpActivity.class);	
		intent.putExtra("id", fragment.items.get(pos).getValue());
		intent.putExtra("title", fragment.categoryTitle);
		fragment.getActivity().startActivity(intent);
	} 
}
