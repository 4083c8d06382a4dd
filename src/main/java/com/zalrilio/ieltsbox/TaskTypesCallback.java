/*
 * Parses a question-type list reply for one of two screens, chosen by the constructor that built
 * the callback. For MonthActivity, ret 1 clears questions, hides the white layout, maps each
 * tasktypelist entry to a Question and binds a new QuestionTypesAdapter. For Part1TypesActivity
 * the same mapping goes through fillPart1 into items. ret 0 shows the server's errormsg. Failure
 * and finish dismiss the loading dialog of whichever screen is set.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.QuestionTypesAdapter;
import com.zalrilio.ielts.bean.Question;

import cz.msebera.android.httpclient.Header;

/**
 * 加载题型列表回调方法
 * It serves MonthActivity (owner) and Part1TypesActivity (activity); the other field stays null.
 */
class TaskTypesCallback extends TextHttpResponseHandler {
	final MonthActivity owner;
    final Part1TypesActivity activity;
	
	/**
	 * With this constructor activity stays null, so every callback takes the MonthActivity path.
	 */
	TaskTypesCallback(MonthActivity owner) {
		this.owner = owner;
		this.activity = null;
	}

    TaskTypesCallback(Part1TypesActivity parttypesactivity) {
        super();
        activity = parttypesactivity;
        owner = null;
    }
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		// A non-null activity means the Part1TypesActivity constructor was used, so owner is null
		// and the code below must not run.
		if (activity != null) {
			fillPart1(s);
			return;
		}
		Log.i("ielts_tasktypes",s);
		try {
			JSONObject jsonObject = new JSONObject(s);
			int ret = jsonObject.getInt("ret");
			// retinfo is read before ret is tested, so a reply without it ends in the
			// JSONException branch and nothing is shown.
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			
			if (ret == 0) {			
	        	owner.showToast(retinfo.getString("errormsg"));		      
			}
			
			if (ret == 1) {
				//初始化数据
				owner.questions.removeAll(owner.questions);
				owner.whiteLayout.setVisibility(View.GONE);
				
				Question q;
				JSONArray tasktypelist = retinfo.getJSONArray("tasktypelist");
				for (int i = 0; i < tasktypelist.length(); i++) {
					JSONObject tasktype = tasktypelist.getJSONObject(i);
					// Question's fields are used as slots: A name, B display, C shortname, D
					// tasknum, explanation usenum, answer icon; MonthItemClickListener reads C as
					// the keyword.
					q = new Question();
					q.setAnswerA(tasktype.getString("name"));
					q.setAnswerB(tasktype.getString("display"));
					q.setAnswerC(tasktype.getString("shortname"));
					q.setAnswerD(tasktype.getString("tasknum"));
					q.setExplanation(tasktype.getString("usenum"));
					q.setAnswer(tasktype.getString("icon"));
					owner.questions.add(q);
				}
				
		    	// The adapter is recreated on each successful reply and set on listViewInner.
		    	owner.monthAdapter = new QuestionTypesAdapter(owner, owner.questions);
				owner.listViewInner.setAdapter(owner.monthAdapter);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

    /**
     * Part1TypesActivity's fill: the same parse, appended to its items without clearing.
     */
    private void fillPart1(String s) {
        Log.i("ielts_tasktypes", s);
        try {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            // Same ret rules as the owner path: 0 shows errormsg, 1 fills the list, and any other
            // value does nothing.
            if(i == 0)
                activity.showToast(jsonobject1.getString("errormsg"));
            if(i == 1) {
                JSONArray jsonarray = jsonobject1.getJSONArray("tasktypelist");
                for(int j = 0; j < jsonarray.length(); j++) {
                    JSONObject jsonobject2 = jsonarray.getJSONObject(j);
                    Question question = new Question();
                    question.setAnswerA(jsonobject2.getString("name"));
                    question.setAnswerB(jsonobject2.getString("display"));
                    question.setAnswerC(jsonobject2.getString("shortname"));
                    question.setAnswerD(jsonobject2.getString("tasknum"));
                    question.setExplanation(jsonobject2.getString("usenum"));
                    question.setAnswer(jsonobject2.getString("icon"));
                    // Types are appended without clearing items, so a repeated reply adds
                    // them again.
                    activity.items.add(question);
                }

                activity.adapter = new QuestionTypesAdapter(activity, activity.items);
                activity.itemList.setAdapter(activity.adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		// The Part1 screen gets no network toast on failure; only its dialog is dismissed.
		if (activity != null) {
	        activity.dismissLoadingDialog();
	        return;
		}
		owner.dismissLoadingDialog();
		owner.showToast("网络异常");
	}
	
	@Override
	public void onFinish(){
		super.onFinish();
		// 加载结束移除
		if (activity != null)
			activity.dismissLoadingDialog();
		else
			owner.dismissLoadingDialog();
	}
	
}
