/*
 * Parses the help article list response and fills UseHelpFragment's shared fields: totalPages,
 * categoryTitle, the title bar text, items and itemTitles. It then builds a UseHelpAdapter over
 * items and sets it on listView. A ret of 0 logs the server's errormsg and shows a failure toast,
 * and a ret of 1 loads the list. The loading dialog is dismissed after success, after a JSON error
 * and after a network failure.
 */
package com.zalrilio.ielts.fragment;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.UseHelpAdapter;
import com.zalrilio.ielts.bean.KeyValue;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HelpListResponseHandler extends TextHttpResponseHandler {
	final UseHelpFragment fragment;
	
	HelpListResponseHandler(UseHelpFragment owner) {
		super();
		fragment = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String arg0) {
		Log.i("62891", arg0);
		
		try {
			JSONObject json = new JSONObject(arg0);
			
			int resCode = json.getInt("ret");
			JSONObject resContent = json.getJSONObject("retinfo");
			
			if (resCode == 0) {
				Log.i("保存失败", resContent.getString("errormsg"));
				fragment.showToast("帮助列表获取失败，请稍后重试...");
			}
			
			if (resCode == 1) {
				JSONObject pageInfo = resContent.getJSONObject("page");
				fragment.totalPages = pageInfo.getString("allpage");
				fragment.categoryTitle = resContent.getString("categorytitle");
				fragment.titleView.setText(" "+fragment.categoryTitle+" ");
				JSONArray records = resContent.getJSONArray("list");
				
				// Each record becomes a KeyValue with the title as key and the id as value.
				// HelpItemClickListener later sends that value as the id extra.
				for (int i = 0; i < records.length(); i++) {
					KeyValue kv = new KeyValue();
					JSONObject record = records.getJSONObject(i);
					kv.setKey(record.getString("title"));
					kv.setValue(record.getString("id"));
					fragment.items.add(kv);
					fragment.itemTitles.add(fragment.items.get(i).getKey());
				}
				
				// The adapter is built only after the loop, so the list shows every record at
				// once.
				fragment.adapter = new UseHelpAdapter(fragment.getActivity(), fragment.items);
				fragment.listView.setAdapter(fragment.adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// This call sits outside the try, so the dialog also closes when parsing throws
		// JSONException.
		fragment.dismissLoadingDialog();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {
		fragment.dismissLoadingDialog();
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
	}

}
