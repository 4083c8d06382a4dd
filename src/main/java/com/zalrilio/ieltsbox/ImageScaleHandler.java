/*
 * Handles any message, whatever its what, by switching the owner's big image to FIT_CENTER
 * scaling; ImageDelayThread sends it one second after the image opens.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageScaleHandler extends Handler {
	final MsgDetailsActivity owner;

	ImageScaleHandler(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		owner.bigImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

	}
}
