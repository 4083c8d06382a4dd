/*
 * Any message delivered to this handler, whatever its contents, makes the owning ModifyPhoneNum
 * call submitPhoneUpdate on the handler's thread.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class ModifyPhoneNumHandler extends Handler {
	final ModifyPhoneNum owner;
	ModifyPhoneNumHandler(ModifyPhoneNum owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);


        owner.submitPhoneUpdate();



	}
}
