package com.zalrilio.ieltsbox;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MorePageCallback extends com.a.a.a.f {

	final MonthActivity owner;
	
	MorePageCallback(MonthActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(String s) {
		Log.i("ielts_tasktypes",s);
		try {
			JSONObject jsonObject = new JSONObject(s);
			int ret = jsonObject.getInt("ret");
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			
			if (ret == 0) {			
	        	owner.showToast(retinfo.getString("errormsg"));		      
	        }
			
			// Records are appended to the existing list without clearing it.
			if (ret == 1) {
				//添加试题
				JSONArray datas = retinfo.getJSONArray("data");
				for (int i = 0; i < datas.length(); i++) {
					JSONObject record=datas.getJSONObject(i);
					owner.parseRecord(record,owner.recordItems);
				}
				// taskAdapter is the one PageListCallback creates, so this requires that load to
				// have run first.
				owner.taskAdapter.notifyDataSetChanged();
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The pull-to-refresh indicator is completed whatever the reply holds.
		owner.listView.onRefreshComplete();

	}
	
	@Override
	public void a(Throwable t) {
		owner.dismissLoadingDialog();
		// pageNum steps back, so the next pull requests the same page again.
		owner.pageNum = String.valueOf(Integer.parseInt(owner.pageNum) - 1);
		owner.listView.onRefreshComplete();
		owner.showToast("网络异常");
	}
	
	@Override
	public void d(){
		super.d();
		// 加载结束移除
		owner.dismissLoadingDialog();
	}

}
