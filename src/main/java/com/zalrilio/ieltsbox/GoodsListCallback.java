/*
 * Builds GetYbActivity's two purchase lists from the response handed to a(String). With ret 1,
 * each object in retinfo.getyblist becomes a getyblist row showing its title and desc, followed by
 * a grey 10 dp spacer in goodsListLayout. Each object in retinfo.list becomes a gety_item row
 * whose button shows "¥ " plus the price and uses okClickListener, followed by a spacer in
 * listLayout. ret 0 shows the errormsg. The d and a(Throwable) overrides here dismiss the loading
 * dialog.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsListCallback extends com.a.a.a.f{

	@Override
	public void d() {
		super.d();
		activity.dismissLoadingDialog();
	}
	@Override
	public void a(Throwable arg0) {

		activity.dismissLoadingDialog();
	}
	final GetYbActivity activity;

	GoodsListCallback(GetYbActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(String response) {
		Log.i("goodslist",response);
		
		
	try {
			JSONObject all = new JSONObject(response);
			int ret = all.getInt("ret");
			JSONObject retinfo = all.getJSONObject("retinfo");
			if(ret == 0)
			{
				activity.showToast(retinfo.getString("errormsg"));
				
			}
			
			if(ret == 1)
			{
					JSONArray ybExchange = retinfo.getJSONArray("getyblist");
				// Rows are appended to whatever goodsListLayout already holds; nothing here
				// removes earlier children.
				for(int i=0;i<ybExchange.length();i++)
            {
 					JSONObject exchangeinfo = ybExchange.getJSONObject(i);
 					
 					LinearLayout convertView = (LinearLayout)View.inflate(activity.getApplication(), R.layout.getyblist, null);
 					TextView tv1 = (TextView)convertView.findViewById(R.id.getyblist_text1);
 					TextView tv2 = (TextView)convertView.findViewById(R.id.getyblist_text2);
 					
 					tv1.setText(exchangeinfo.getString("title"));
 					tv2.setText(exchangeinfo.getString("desc"));
 					
 					// The row keeps its whole JSON object as its tag, so a listener reading
 					// v.getTag() can get any of its fields.
 					convertView.setTag(exchangeinfo);
 					convertView.setOnClickListener(activity.backClickListener);
 					LinearLayout.LayoutParams lp = null;
 					TextView tv = null;
 					tv = new TextView(activity.getApplication());
 					 DisplayMetrics dm = activity.getResources().getDisplayMetrics();
 					 // Converts 10 dp to pixels, rounded to the nearest pixel. At density 2.75,
 					 // 27.5 + 0.5 gives 28. At density 2.0, 20.5 truncates to 20.
 					 int px = (int)(10*dm.density+0.5f);
 					 // These params are passed with addView below, because tv is given none of its
 					 // own.
 					 lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px);
 						tv.setBackgroundColor(Color.parseColor("#eeeeee"));
 					activity.goodsListLayout.addView(convertView);
 					activity.goodsListLayout.addView(tv,lp);
 				
            }	
				
				
				// getJSONArray throws if "list" is missing, and by then the rows of the first list
				// have already been added.
				JSONArray orders = retinfo.getJSONArray("list");
            for(int j=0;j<orders.length();j++)
            {
            	
            		JSONObject order = orders.getJSONObject(j);
					LinearLayout convertView = (LinearLayout) View.inflate(activity.getApplication(),R.layout.gety_item, null);						
					TextView tv1 = (TextView) convertView.findViewById(R.id.gety_item_text);
					Button bt1 = (Button) convertView.findViewById(R.id.gety_item_button);
					tv1.setText(order.getString("title"));
					bt1.setText("¥ "+order.getString("price"));
					bt1.setTag(order);						
					bt1.setOnClickListener(activity.okClickListener);
					
       			// Unlike the first loop, this spacer gets its size through setLayoutParams before
       			// it is added.
       			TextView temp = new TextView(activity);
       			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
       			int px = (int)(10*dm.density + 0.5f);						
           		ViewGroup.LayoutParams textLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,px);
           		temp.setLayoutParams(textLayoutParams);
           		
           		temp.setBackgroundColor(Color.parseColor("#eeeeee"));
           		
					// The row is added before its spacer, so every item is followed by a gap,
					// including the last.
					activity.listLayout.addView(convertView);
					activity.listLayout.addView(temp);
					
            }
				
			}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	 
	}
}
