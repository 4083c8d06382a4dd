/*
 * Holds a reference to a TutorWebActivity and adds no behaviour of its own.
 */
package com.zalrilio.ieltsbox;

public class TutorWebHolder {
	
	final TutorWebActivity activity;

	public TutorWebHolder(TutorWebActivity activity) {
		this.activity = activity;
	}

}
