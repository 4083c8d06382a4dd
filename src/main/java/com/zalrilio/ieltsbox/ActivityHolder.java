/*
 * Keeps a final reference to one DetailsEssenceActivity, set once at construction.
 */
package com.zalrilio.ieltsbox;

public class ActivityHolder {

	final DetailsEssenceActivity activity;

	public ActivityHolder (DetailsEssenceActivity activity){
		this.activity = activity;
	}
}
