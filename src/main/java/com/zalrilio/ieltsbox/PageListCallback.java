/*
 * Loads the first page of MonthActivity's question list. On ret 1 it clears recordItems, hides the
 * white layout, stores the page count and shows the total and update time. It then parses each
 * data record through the owner, binds a new QuestionListAdapter and appends the resource id lists
 * used when an item opens its details. On ret 0 it shows the server's errormsg. Failure shows a
 * network toast, and both failure and finish dismiss the loading dialog.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.QuestionListAdapter;

import cz.msebera.android.httpclient.Header;

class PageListCallback extends TextHttpResponseHandler {

	final MonthActivity owner;
	
	PageListCallback(MonthActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("ielts_tasktypes",s);
		try {
			JSONObject jsonObject = new JSONObject(s);
			int ret = jsonObject.getInt("ret");
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			
			if (ret == 0) {			
	        	owner.showToast(retinfo.getString("errormsg"));		      
	        }
			
			if (ret == 1) {
				//初始化数据
				owner.recordItems.removeAll(owner.recordItems);
				owner.whiteLayout.setVisibility(View.GONE);
				
				JSONObject page = retinfo.getJSONObject("page");
				Log.i("page", page.toString());
				// Kept as the string the server sent; MonthRefreshListener parses it as an integer
				// when paging.
				owner.totalPages = page.getString("allpage");
				owner.tipsLayout.setVisibility(View.VISIBLE);
				// Shows the total count: allnum 40 is shown as 共40道.
				owner.numText.setText("共"+page.getString("allnum") + "道");
				owner.timeText.setText(retinfo.getString("update"));
				//添加试题
				JSONArray datas = retinfo.getJSONArray("data");
				for (int i = 0; i < datas.length(); i++) {
					JSONObject record=datas.getJSONObject(i);
					
					owner.parseRecord(record,owner.recordItems);
				}
				
				// A new adapter replaces any earlier one and is bound to the same recordItems list
				// that MorePageCallback later appends to.
				owner.taskAdapter = new QuestionListAdapter(owner, owner, owner.recordItems);
				owner.listViewInner.setAdapter(owner.taskAdapter);
				
				// recordItems is cleared above, but listResIds and untestedResIds are only appended to
				// in this method.
				JSONArray resids = retinfo.getJSONArray("resids");
				for (int i = 0; i < resids.length(); i++) {
					String resid = resids.getString(i);
					owner.listResIds.add(resid);
				}
				Log.i("allnum_resid", owner.listResIds.size()+"");
				JSONArray untested_resids = retinfo.getJSONArray("untested_resids");
				for (int i = 0; i < untested_resids.length(); i++) {
					String untested_resid = untested_resids.getString(i);
					owner.untestedResIds.add(untested_resid);
				}
				Log.i("allnum", owner.untestedResIds.size()+"");
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		owner.dismissLoadingDialog();
		owner.showToast("网络异常");
		// getMessage may return null; String.valueOf then logs the text null.
		Log.i("error", String.valueOf(t.getMessage()));
	}
	
	@Override
	public void onFinish(){
		super.onFinish();
		// 加载结束移除
		owner.dismissLoadingDialog();
	}

}
