package com.zalrilio.ieltsbox;

import android.util.Log;

import com.zalrilio.ielts.adapter.QuestionTypesAdapter;
import com.zalrilio.ielts.bean.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskTypesCallback extends com.a.a.a.f {
    final Part1TypesActivity activity;

    TaskTypesCallback(Part1TypesActivity parttypesactivity) {
        super();
        activity = parttypesactivity;
    }

    @Override
    public void a(String s) {
        Log.i("ielts_tasktypes", s);
        try {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            if(i == 0)
                activity.showToast(jsonobject1.getString("errormsg"));
            if(i == 1) {
                JSONArray jsonarray = jsonobject1.getJSONArray("tasktypelist");
                for(int j = 0; j < jsonarray.length(); j++) {
                    JSONObject jsonobject2 = jsonarray.getJSONObject(j);
                    Question question = new Question();
                    // JSON fields map onto Question's generic setters: name to A, display to B,
                    // shortname to C, tasknum to D, usenum to explanation, icon to answer.
                    // Part1ItemClickListener depends on this mapping.
                    question.setAnswerA(jsonobject2.getString("name"));
                    question.setAnswerB(jsonobject2.getString("display"));
                    question.setAnswerC(jsonobject2.getString("shortname"));
                    question.setAnswerD(jsonobject2.getString("tasknum"));
                    question.setExplanation(jsonobject2.getString("usenum"));
                    question.setAnswer(jsonobject2.getString("icon"));
                    // Types are appended without clearing questionTypes, so a repeated reply adds
                    // them again.
                    activity.questionTypes.add(question);
                }

                activity.typesAdapter = new QuestionTypesAdapter(activity, activity.questionTypes);
                activity.gridView.setAdapter(activity.typesAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(Throwable throwable) {
        // On failure only the loading dialog is dismissed, and no message is shown.
        activity.dismissLoadingDialog();
    }

    @Override
    public void d() {
        super.d();
        activity.dismissLoadingDialog();
    }
}
