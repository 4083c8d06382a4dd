/*
 * Opens the enlarged image for a tapped view whose tag is a JSON object with an imgsrc field. It
 * stores the source and a name cut from it on the owner, shows the big image layout, loads the
 * image, then starts ImageDelayThread to change the scale type later.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalrilio.ielts.tools.ImageLoader;

class ImageClickListener implements View.OnClickListener {
	final MsgDetailsActivity owner;
	ImageClickListener(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	// 显示大图
	@Override
	public void onClick(View v) {
		JSONObject json = (JSONObject) v.getTag();
		try {
			
			owner.imageSrc =json.getString("imgsrc");
			// Takes the 16 characters just before the last 4: for a source ending in
			// abcdefghijklmnop.jpg this gives abcdefghijklmnop.
			owner.imageName = owner.imageSrc.substring(owner.imageSrc.length()-20, owner.imageSrc.length()-4);
			owner.bigImageLayout.setVisibility(View.VISIBLE);
			//显示大图
			ImageLoader imageLoader = new ImageLoader();
			imageLoader.displayImage(owner.bigImage, owner.imageSrc,
			R.drawable.tmpavatar);
			owner.bigImageShown = true;
			
			new ImageDelayThread(this).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
