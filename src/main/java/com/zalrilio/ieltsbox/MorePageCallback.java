/*
 * Appends the next page of questions for MonthActivity. On ret 1 each data record is parsed
 * through the owner into recordItems and the existing taskAdapter is notified; on ret 0 the
 * server's errormsg is shown. On failure pageNum steps back, and both failure and finish dismiss
 * the loading dialog.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MorePageCallback extends TextHttpResponseHandler {

	final MonthActivity owner;
	
	MorePageCallback(MonthActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("ielts_tasktypes",s);
		try {
			JSONObject jsonObject = new JSONObject(s);
			int ret = jsonObject.getInt("ret");
			// retinfo is read before ret is tested, so a reply without it goes to the
			// JSONException branch and nothing is shown.
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			
			if (ret == 0) {			
	        	owner.showToast(retinfo.getString("errormsg"));		      
	        }
			
			if (ret == 1) {
				//添加试题
				JSONArray datas = retinfo.getJSONArray("data");
				for (int i = 0; i < datas.length(); i++) {
					JSONObject record=datas.getJSONObject(i);
					owner.parseRecord(record,owner.recordItems);
				}
				// Reuses the adapter already set on the owner instead of creating one, so the new
				// records appear after the rows already listed.
				owner.taskAdapter.notifyDataSetChanged();
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		owner.dismissLoadingDialog();
		// pageNum steps back, so the next pull requests the same page again.
		owner.pageNum = String.valueOf(Integer.parseInt(owner.pageNum) - 1);
		owner.showToast("网络异常");
	}
	
	@Override
	public void onFinish(){
		super.onFinish();
		// 加载结束移除
		owner.dismissLoadingDialog();
		// The pull-to-refresh indicator is completed whatever the reply holds.
		owner.listView.onRefreshComplete();
	}

}
