/*
 * Toggles voice playback for a tapped message row whose tag is a JSON object with audioguid, id
 * and frommid. While isPlaying is false it stops the current voice. A repeat tap on the current id
 * just stops it. A new id is recorded, and the owner's recordImage, recordTime and recordFlipper
 * are bound to the row's own-side or other-side views before playRecordVoice2 starts. A missing id
 * or frommid throws after audioGuid has already been replaced.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.json.JSONException;
import org.json.JSONObject;

class RecordClickListener2 implements View.OnClickListener {
	final MsgDetailsActivity owner;
	RecordClickListener2(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	// 播放音频
	@Override
	public void onClick(View v) {
		JSONObject json = (JSONObject) v.getTag();
		try {
			
			owner.audioGuid = json.getString("audioguid");
			String id = json.getString("id");
			String frommid = json.getString("frommid");
			// Taps that arrive while isPlaying is true are ignored; the flag is set before any
			// other work.
			if (!owner.isPlaying) {
				owner.isPlaying = true;
				
				owner.dismissLoadingDialog();
				// 停止当前语音
				owner.stopVoice();

				// 播放中再次点击同一条
				if (owner.currentId != null && owner.currentId.equals(id)) {
					// 停止当前语音
					owner.currentId = null;
					// A repeat tap on the current row only stops it and clears currentId and
					// isPlaying, so the next tap on that row plays it again.
					owner.isPlaying = false;
				} else {
					owner.showLoadingDialog();
					// 当前id
					owner.currentId = id;
					// A frommid equal to the owner's mid selects the view ids of the own-message
					// layout; any other value selects the other layout's ids.
					if (frommid.equals(owner.getMid())) {
						// 是自己
						// 播放图标
						owner.recordImage = (ImageView) v
								.findViewById(R.id.msgdetails_mine_record_image);
						// 时间
						owner.recordTime = (TextView) v
								.findViewById(R.id.msgdetails_mine_record_time);
						// 翻动
						owner.recordFlipper = (ViewFlipper) v
								.findViewById(R.id.msgdetails_mine_viewflipper);
						// 播放图标2
						owner.recordImage
								.setImageResource(R.drawable.msg_record_32x);
					} else {
						// 不是自己
						// 播放图标
						owner.recordImage = (ImageView) v
								.findViewById(R.id.msgdetails_other_record_image);
						// 时间
						owner.recordTime = (TextView) v
								.findViewById(R.id.msgdetails_other_record_time);
						// 翻动
						owner.recordFlipper = (ViewFlipper) v
								.findViewById(R.id.msgdetails_other_viewflipper);
						// 播放图标2
						owner.recordImage
								.setImageResource(R.drawable.comment_voice2x);
					}
					// The views bound above stay on the owner, so PlayTimeHandler updates this
					// row's time text.
					owner.playRecordVoice2(owner.audioGuid, frommid);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
