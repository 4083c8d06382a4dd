package com.zalrilio.ieltsbox;

import android.util.Log;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills both the records and the recommended sections of OpenRecords from one reply. Item views
 * are only appended here and never removed.
 */
class MyTasksCallback extends com.a.a.a.f {
    final OpenRecords records;

    MyTasksCallback(OpenRecords openrecords) {
        super();
        records = openrecords;
    }

    @Override
    public void a(String s) {
        Log.i("ielts_mytestsoftasktype", s);
        try {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            if(i == 0)
                records.showToast(jsonobject1.getString("errormsg"));
            if(i == 1) {
                JSONObject jsonobject2 = jsonobject1.getJSONObject("records");
                records.allPage = jsonobject2.getJSONObject("page").getString("allpage");
                JSONArray jsonarray = jsonobject2.getJSONArray("data");
                // An empty data array hides header, footer and recommendEmpty and disables paging.
                // recommendEmpty is set again below from the recommend data, so that block must
                // stay after this one.
                if(jsonarray.length() == 0) {
                    records.recordsHeader.setVisibility(8);
                    records.recordsFooter.setVisibility(8);
                    records.recommendEmpty.setVisibility(8);
                    records.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    records.noRecordsView.setVisibility(0);
                } else {
                records.noRecordsView.setVisibility(8);
                records.recordsHeader.setVisibility(0);
                records.recordsFooter.setVisibility(0);

                // Pages are compared as integers, and pull-up is disabled on the last page. A
                // non-numeric page string throws NumberFormatException, which the JSONException
                // catch does not handle.
                if(Integer.parseInt(records.currentPage) == Integer.parseInt(records.allPage)) {
                    records.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }else {
                    records.pullListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
                }

                for(int j = 0; j < jsonarray.length(); j++) {
                    RelativeLayout relativelayout = records.createRecordItem();
                    JSONObject jsonobject3 = jsonarray.getJSONObject(j);
                    records.fillRecordItem(jsonobject3);
                    // The date goes through the shared records.dateText after fillRecordItem, once
                    // per item.
                    records.dateText.setText(jsonobject3.getString("date"));
                    records.recordsContainer.addView(relativelayout);
                }
}
                // recommend_records is read even when the records data is empty, so the reply must
                // always carry it.
                JSONArray jsonarray1 = jsonobject1.getJSONObject("recommend_records").getJSONArray("data");
                if(jsonarray1.length() == 0) {
                    records.recommendHeader.setVisibility(8);
                    records.recommendEmpty.setVisibility(0);
                } else {
                records.recommendHeader.setVisibility(0);
                records.recommendEmpty.setVisibility(8);
                }
                for(int k = 0; k < jsonarray1.length(); k++) {
                    RelativeLayout relativelayout1 = records.createRecordItem();
                    JSONObject jsonobject4 = jsonarray1.getJSONObject(k);
                    records.fillRecordItem(jsonobject4);
                    records.dateText.setText(jsonobject4.getString("date"));
                    records.recommendContainer.addView(relativelayout1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(Throwable throwable) {
        records.dismissLoadingDialog();
        records.showToast("\u7F51\u7EDC\u5F02\u5E38");
    }

    @Override
    public void d() {
        super.d();
        records.dismissLoadingDialog();
    }
}
