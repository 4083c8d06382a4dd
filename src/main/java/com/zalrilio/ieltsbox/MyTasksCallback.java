/*
 * Handles the reply to a request for the user's own records and recommended records, and fills two
 * lists on an OpenRecords screen. On ret 1 it stores the total page count and toggles the
 * visibility of each section and pull-up paging. It then builds one item per record through
 * createItemView and bindRecord and appends it to recordsListLayout or recommendListLayout. On ret
 * 0 it toasts the server's errormsg. The loading dialog is dismissed in onFinish, and also in
 * onFailure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyTasksCallback extends TextHttpResponseHandler {
    final OpenRecords records;

    MyTasksCallback(OpenRecords openrecords) {
        super();
        records = openrecords;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        Log.i("ielts_mytestsoftasktype", s);
        try {
            JSONObject jsonobject = new JSONObject(s);
            // ret and retinfo are read first. A missing key anywhere throws JSONException, which
            // stops the rest of the parsing and is only printed, and any rows already added stay
            // on screen.
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            if(i == 0)
                records.showToast(jsonobject1.getString("errormsg"));
            if(i == 1) {
                JSONObject jsonobject2 = jsonobject1.getJSONObject("records");
                records.allPage = jsonobject2.getJSONObject("page").getString("allpage");
                JSONArray jsonarray = jsonobject2.getJSONArray("data");
                // An empty data array hides the records section, its title and marginLine and disables paging.
                // marginLine is set again below from the recommend data, so that block must
                // stay after this one.
                if(jsonarray.length() == 0) {
                    records.recordsLayout.setVisibility(View.GONE);
                    records.recordsText.setVisibility(View.GONE);
                    records.marginLine.setVisibility(View.GONE);
                    records.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    records.moreText.setVisibility(View.VISIBLE);
                } else {
                records.moreText.setVisibility(View.GONE);
                records.recordsLayout.setVisibility(View.VISIBLE);
                records.recordsText.setVisibility(View.VISIBLE);

                // Paging stays on only while the page string and allPage differ as integers. For
                // example, page "2" of allpage "3" keeps pull-up on, and "3" of "3" turns it off.
                // A non-numeric value throws NumberFormatException, which is outside this catch.
                if(Integer.parseInt(records.page) == Integer.parseInt(records.allPage)) {
                    records.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                }else {
                    records.scrollView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
                }

                // Nothing here removes earlier rows, so each later page is added below the rows
                // already shown.
                for(int j = 0; j < jsonarray.length(); j++) {
                    RelativeLayout relativelayout = records.createItemView();
                    JSONObject jsonobject3 = jsonarray.getJSONObject(j);
                    records.bindRecord(jsonobject3);
                    // The date goes through the shared records.addTimeText after bindRecord, once
                    // per item.
                    records.addTimeText.setText(jsonobject3.getString("date"));
                    records.recordsListLayout.addView(relativelayout);
                }
}
                // The recommend section is read even when the own-records array was empty.
                // marginLine shows only when there are no recommendations.
                JSONArray jsonarray1 = jsonobject1.getJSONObject("recommend_records").getJSONArray("data");
                if(jsonarray1.length() == 0) {
                    records.recommendLayout.setVisibility(View.GONE);
                    records.marginLine.setVisibility(View.VISIBLE);
                } else {
                records.recommendLayout.setVisibility(View.VISIBLE);
                records.marginLine.setVisibility(View.GONE);
                }
                for(int k = 0; k < jsonarray1.length(); k++) {
                    RelativeLayout relativelayout1 = records.createItemView();
                    JSONObject jsonobject4 = jsonarray1.getJSONObject(k);
                    records.bindRecord(jsonobject4);
                    records.addTimeText.setText(jsonobject4.getString("date"));
                    records.recommendListLayout.addView(relativelayout1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        records.dismissLoadingDialog();
        records.showToast("\u7F51\u7EDC\u5F02\u5E38");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        records.dismissLoadingDialog();
    }
}
