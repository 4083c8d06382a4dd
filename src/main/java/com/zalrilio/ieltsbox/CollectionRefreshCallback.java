/*
 * Appends a further page of the favourite-questions list to the activity's items. It depends on
 * itemAdapter already existing, as CollectionFavorsCallback creates it for the first page. Entries
 * from retinfo.favors.data are parsed into UserProfile objects the same way, then the existing
 * adapter is notified instead of being replaced. The pull is ended with onRefreshComplete after a
 * ret 1 reply and on failure. Pulling is disabled once totalPages equals pageNum.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.bean.UserProfile;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectionRefreshCallback extends TextHttpResponseHandler {

	final MyCollectionActivity activity;

	CollectionRefreshCallback(MyCollectionActivity mycollectionactivity) {
		this.activity = mycollectionactivity;
	}

	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("myfavorsbank", s);
		try {
			JSONObject jsonobject = new JSONObject(s);
			int i = jsonobject.getInt("ret");
			if (i == 0) {
				// 获得失败的时候的提示
				String str = jsonobject.getJSONObject("retinfo").getString(
						"errormsg");
				Toast.makeText(activity.getApplication(), "" + str,
						Toast.LENGTH_SHORT).show();
				Log.i("数据出错", "" + str);
			}
			if (i == 1) {
				//取得对象favors
				JSONObject jsonobject1 = jsonobject
						.getJSONObject("retinfo").getJSONObject(
								"favors");
				//获得allpages
				activity.totalPages = jsonobject1.getJSONObject("page")
						.getString("allpage");
				//取得对象favors--data 数组
				JSONArray jsonarray = jsonobject1.getJSONArray("data");
				//如果数组的长度为0,则提示
				if (jsonarray.length() == 0) {
					Toast
					.makeText(
							activity.getApplication(),
							"您还有任何收藏哦，快去收藏一些经典的题目吧！",
							Toast.LENGTH_SHORT).show();
				}
				//添加数据到子项的列表中
				for (int j = 0; j < jsonarray.length(); j++) {
					// resid goes into level and subject into language, which
					// CollectionItemClickListener reads back. An entry without addtitle or subject
					// throws and stops the rest of the page.
					JSONObject jsonobject2 = jsonarray
							.getJSONObject(j);
					Log.i("data_new", jsonobject2.toString());
					UserProfile userprofile = new UserProfile();
					userprofile.setName(jsonobject2.optString("content"));
					userprofile.setPhone(jsonobject2.optString("location"));
					userprofile.setEmail(jsonobject2.optString("title"));
					userprofile.setAddress(jsonobject2.optString("usenum"));
					userprofile.setCity(jsonobject2.optString("favnum"));
					userprofile.setZip(jsonobject2.optString("shorttype"));
					userprofile.setAge(jsonobject2.optInt("tested"));
					userprofile.setGender(jsonobject2.optString("isfav"));
					userprofile.setBirthday(jsonobject2.optString("mapid"));
					userprofile.setLevel(jsonobject2.optString("resid"));
					userprofile.setCode(jsonobject2.getString("addtitle"));
					userprofile.setLanguage(jsonobject2.getString("subject"));
					activity.items.add(userprofile);
				}
				// The adapter already wraps items, so a notify is enough to show the appended
				// rows; no new adapter is bound.
				activity.itemAdapter.notifyDataSetChanged();
				activity.bankListView.onRefreshComplete();
				// With allpage "4", the pull that brings pageNum to "4" appends the last page and
				// then turns further pulls off.
				if (activity.totalPages.equals(activity.pageNum)) {
					activity.bankListView
							.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	/**
	 * A network failure dismisses the dialog and ends the pull refresh. pageNum steps back, so
	 * the next pull requests the same page again.
	 */
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.pageNum = String.valueOf(Integer.parseInt(activity.pageNum) - 1);
		activity.bankListView.onRefreshComplete();
		activity.dismissLoadingDialog();
	}

	public void onFinish() {
		super.onFinish();
	}
}
