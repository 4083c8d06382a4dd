/*
 * Parses one page of the letters tab reply and turns each entry into a clickable row on
 * MyMsgActivity. The reply's ret picks the path: 0 toasts retinfo.errormsg, 1 updates the
 * load-more text and appends rows, and any other value changes nothing. The shared activity.page
 * string is read to decide whether more pages exist, and the load-more click advances it before
 * loadLetters fetches the next page. onFinish closes the loading dialog after success and after
 * failure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends one page of the letters tab ("mymessages": retinfo.list.page.allpage, retinfo.list.data)
 * to messageList. Each row carries its JSON (pid, user.userid) for MsgItemClickListener.
 */
class MsgItemClickListenerHandler extends TextHttpResponseHandler {
	/**
	 * The owning screen; every view, counter and listener this handler touches lives on it.
	 */
	final MyMsgActivity activity;

	MsgItemClickListenerHandler(MyMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("mymessages", s);
		try {
			JSONObject json = new JSONObject(s);
			int ret = json.getInt("ret");
			// retinfo is read before ret is tested, so a reply lacking it ends in the catch below
			// for every ret value.
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				JSONObject list = retinfo.getJSONObject("list");
				// More pages remain while page < allpage; the text then loads the next one.
				if (Integer.parseInt(activity.page) < Integer.parseInt(list
						.getJSONObject("page").getString("allpage"))) {
					activity.loadMoreText.setVisibility(View.VISIBLE);
					// Each page that has more after it installs a new listener, replacing the
					// previous one, so only the latest reply's closure handles the tap.
					activity.loadMoreText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The text is hidden before page advances, so it cannot be tapped
							// again until the next reply shows it.
							v.setVisibility(View.GONE);
							// page is kept as a string, so it is parsed, incremented and written
							// back: "2" becomes "3" before loadLetters requests that page.
							activity.page = String.valueOf(Integer.parseInt(activity.page) + 1);
							activity.loadLetters();
						}
					});
				} else {
					activity.loadMoreText.setVisibility(View.GONE);
				}
				JSONArray data = list.getJSONArray("data");
				// Rows are only appended here, so each page lands below the previous ones; an
				// empty data array adds nothing.
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					JSONObject user = item.getJSONObject("user");
					RelativeLayout row = (RelativeLayout) View.inflate(
							activity.getApplication(), R.layout.mymsg_item, null);
					// The avatar URL comes from user.face, with tmpavatar passed as the default
					// drawable.
					new ImageLoader().displayImage(
							(ImageView) row.findViewById(R.id.mymsg_item_head),
							user.getString("face"), R.drawable.tmpavatar);
					((TextView) row.findViewById(R.id.mymsg_item_name)).setText(user
							.getString("userid"));
					((TextView) row.findViewById(R.id.mymsg_item_content)).setText(item
							.getString("content"));
					((TextView) row.findViewById(R.id.mymsg_item_time)).setText(item
							.getString("addtime"));
					// An unread letter shows the dot, which MsgItemClickListener hides.
					if (item.getString("isread").equals("0")) {
						row.findViewById(R.id.mymsg_item_tishi).setVisibility(View.VISIBLE);
					}
					// letterListener receives the row itself and gets the item back through this
					// tag.
					row.setTag(item);
					row.setOnClickListener(activity.letterListener);
					activity.messageList.addView(row);
				}
			}
		} catch (JSONException e) {
			// A missing key stops the loop at that item; rows already added stay in the list.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		// Failure only toasts; onFinish still dismisses the dialog.
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoadingDialog();
	}
}
