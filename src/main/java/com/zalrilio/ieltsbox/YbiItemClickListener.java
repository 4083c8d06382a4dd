/*
 * Click handler for a coin package button. It reads yxb, price and id from the JSONObject stored
 * as the view's tag into amount, price and cardId, then calls prepareOrder; a missing key skips
 * the order.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class YbiItemClickListener implements View.OnClickListener {

	final MakeYbiActivity activity;
	
	YbiItemClickListener(MakeYbiActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {				
		JSONObject jsonObject2 = (JSONObject) v.getTag();
		try {
			activity.amount=jsonObject2.getString("yxb");
			activity.price=jsonObject2.getString("price");
			activity.cardId=jsonObject2.getString("id");
			activity.prepareOrder();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
