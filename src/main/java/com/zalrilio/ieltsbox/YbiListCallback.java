/*
 * Fills the purchase list from the server's package list. For ret 1, each entry of retinfo.list is
 * inflated from buy_item and filled with its coin count, info and price. It is then added to
 * buyListLayout, followed by a grey divider. ret 0 shows the error message instead.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class YbiListCallback extends com.a.a.a.f {

	final MakeYbiActivity activity;

	YbiListCallback(MakeYbiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String t) {
		Log.i("xblist", t);
		JSONObject jsonObject1;

		int ret;
		try {
			jsonObject1 = new JSONObject(t);
			ret = jsonObject1.getInt("ret");
			JSONObject jsonObject11 = jsonObject1.getJSONObject("retinfo");

			if (ret == 0) {

				activity.showToast(jsonObject11.getString("errormsg"));
			}
			if (ret == 1) {
				JSONArray jsonArray = jsonObject11.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject2 = jsonArray.getJSONObject(i);

					RelativeLayout itemLayout = (RelativeLayout) View.inflate(
							activity.getApplication(), R.layout.buy_item, null);
					TextView yxbTextView = (TextView) itemLayout
							.findViewById(R.id.buy_item_num);
					TextView infoTextView = (TextView) itemLayout
							.findViewById(R.id.buy_item_info);
					Button priceTextView = (Button) itemLayout
							.findViewById(R.id.buy_item_money);
					yxbTextView.setText(jsonObject2.getString("yxb") + "个学币");
					infoTextView.setText(jsonObject2.getString("info"));
					priceTextView.setText("¥ " + jsonObject2.getString("price"));
					// The entry's JSONObject is kept as the price button's tag, so the shared
					// click listener can read the chosen package back with getTag.
					priceTextView.setTag(jsonObject2);
					priceTextView.setOnClickListener(activity.clickListener);
					TextView line = new TextView(activity);
					// Divider height is 10 dp in pixels, rounded: at density 3.0 it is (int)(30 +
					// 0.5) = 30 px, and at 1.5 it is (int)(15.5) = 15 px.
					int linedpi = (int) (activity.getResources().getDisplayMetrics().density * 10 + 0.5f);
					line.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, linedpi));
					line.setBackgroundColor(Color.parseColor("#eeeeee"));
					// Rows are only appended; nothing here removes rows added by an earlier reply.
					activity.buyListLayout.addView(itemLayout);
					activity.buyListLayout.addView(line);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also reached after a parse error, so the loading dialog closes once any body has been
		// handled.
		activity.dismissLoadingDialog();
	}

	@Override
	public void d() {
		super.d();
	}

	@Override
	public void a(Throwable t) {
		activity.dismissLoadingDialog();
	}
}
