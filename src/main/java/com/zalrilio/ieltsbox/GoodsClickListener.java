/*
 * Handles a tap on a goods item in GetYbActivity. The view's tag must be a JSONObject holding
 * amount and price strings, which are copied onto the activity before prepareOrder runs. If either
 * key is missing, the exception is printed and prepareOrder is not called.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsClickListener implements View.OnClickListener{
	
	final GetYbActivity activity;

	GoodsClickListener(GetYbActivity activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View v) {
		JSONObject tag = (JSONObject)v.getTag();
		try {
			
			activity.amount = tag.getString("amount");
			
			activity.price = tag.getString("price");
			
			
			
			activity.prepareOrder();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
	}

}
