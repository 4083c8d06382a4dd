/*
 * Loads the first page of the favourite-questions list for MyCollectionActivity. Each entry in
 * retinfo.favors.data becomes a UserProfile appended to the activity's items, and a new
 * QuestionListAdapter over those items is bound to bankListInner. totalPages is set from
 * page.allpage, and pull-to-refresh on bankListView is switched off once totalPages equals
 * pageNum. The loading dialog is dismissed after every success reply, and the playing flag is
 * cleared on failure and in onFinish.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.QuestionListAdapter;
import com.zalrilio.ielts.bean.UserProfile;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectionFavorsCallback extends TextHttpResponseHandler {

	final MyCollectionActivity activity;

	CollectionFavorsCallback(MyCollectionActivity mycollectionactivity) {
		activity = mycollectionactivity;
	}

	/**
	 * ret 0 and ret 1 are tested as two separate ifs. Any other ret value skips both, and the
	 * dialog is still dismissed because the dismissal sits after the try.
	 */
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
							activity.getApplication(),"您还有任何收藏哦，快去收藏一些经典的题目吧！",
							Toast.LENGTH_SHORT).show();
				}
				//添加数据到子项的列表中
				for (int j = 0; j < jsonarray.length(); j++) {
						// Most fields use optString and optInt, which give an empty string or 0
						// when a key is missing. addtitle and subject use getString, so an entry
						// without either throws; the rest of the page is then not added and no
						// adapter is bound.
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
				activity.itemAdapter = new QuestionListAdapter(activity,
						activity, activity.items);
				activity.bankListInner.setAdapter(activity.itemAdapter);
				// This is a plain string comparison. With allpage "3" and pageNum "3", pulling is
				// disabled. With pageNum "1", pulling stays on, so CollectionRefreshListener can
				// ask for page 2.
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

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
		activity.playing = false;
	}

	/**
	 * onFinish runs after either onSuccess or onFailure, so playing ends up false on both paths.
	 */
	public void onFinish() {
		super.onFinish();
		activity.playing = false;
	}
}
