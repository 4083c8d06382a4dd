package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalrilio.ielts.adapter.QuestionTypesAdapter;
import com.zalrilio.ielts.bean.Question;

/**
 * 加载题型列表回调方法
 *
 */
class TaskTypesCallback extends com.a.a.a.f {
	final MonthActivity owner;
	
	TaskTypesCallback(MonthActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(String s) {
		Log.i("ielts_tasktypes",s);
		try {
			JSONObject jsonObject = new JSONObject(s);
			int ret = jsonObject.getInt("ret");
			// retinfo is read before ret is checked, so a response without it throws even when ret
			// is 0.
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			
			if (ret == 0) {			
	        	owner.showToast(retinfo.getString("errormsg"));		      
			}
			
			if (ret == 1) {
				//初始化数据
				owner.questions.removeAll(owner.questions);
				owner.loadingLayout.setVisibility(View.GONE);
				
				Question q;
				JSONArray tasktypelist = retinfo.getJSONArray("tasktypelist");
				// Each task type is mapped onto Question fields: name, display, shortname and
				// tasknum to answers A to D, usenum to explanation, icon to answer. A missing
				// field stops the loop with the items so far added, and the adapter is not
				// replaced.
				for (int i = 0; i < tasktypelist.length(); i++) {
					JSONObject tasktype = tasktypelist.getJSONObject(i);
					q = new Question();
					q.setAnswerA(tasktype.getString("name"));
					q.setAnswerB(tasktype.getString("display"));
					q.setAnswerC(tasktype.getString("shortname"));
					q.setAnswerD(tasktype.getString("tasknum"));
					q.setExplanation(tasktype.getString("usenum"));
					q.setAnswer(tasktype.getString("icon"));
					owner.questions.add(q);
				}
				
		    	// A new adapter is built on each load instead of refreshing the old one.
		    	owner.monthAdapter = new QuestionTypesAdapter(owner, owner.questions);
				owner.listViewInner.setAdapter(owner.monthAdapter);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void a(Throwable t) {
		owner.dismissLoadingDialog();
		owner.showToast("网络异常");
	}
	
	@Override
	public void d(){
		super.d();
		// 加载结束移除
		owner.dismissLoadingDialog();
	}
	
}
