/*
 * Handles the reply to QuestionListActivity's question-list request. On ret 1 it stores allpage,
 * shows allnum and turns pull-up paging off when page equals totalPages. It also appends each data
 * record to items, sets a new QuestionListAdapter over items, and appends resids and
 * untested_resids. On ret 0 it shows errormsg. onFinish only dismisses the loading dialog and does
 * not end the refresh spinner.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.QuestionListAdapter;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionPageCallback extends TextHttpResponseHandler
{
  final QuestionListActivity activity;

  QuestionPageCallback(QuestionListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    this.activity.dismissLoadingDialog();
    this.activity.showToast("网络异常");
  }

  @Override
  public void onFinish()
  {
    super.onFinish();
    this.activity.dismissLoadingDialog();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String response)
  {
    Log.i("ielts_tasks", response);
    try
    {
      JSONObject root = new JSONObject(response);
      int ret = root.getInt("ret");
      JSONObject retInfo = root.getJSONObject("retinfo");
      if (ret == 0)
        this.activity.showToast(retInfo.getString("errormsg"));
      if (ret == 1)
      {
        JSONObject pageInfo = retInfo.getJSONObject("page");
        // QuestionListRefreshListener compares totalPages, the allpage value, against
        // page.
        this.activity.totalPages = pageInfo.getString("allpage");
        this.activity.numView.setText("共" + pageInfo.getString("allnum") + "道");
        // Both strings must be numeric, or parseInt throws NumberFormatException, which the
        // JSONException catch does not handle. With allpage "3" and page "1" pull-up stays on;
        // with page "3" it is disabled.
        if (Integer.parseInt(this.activity.totalPages) == Integer.parseInt(this.activity.page))
          this.activity.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        else
          this.activity.pullListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        // getJSONArray throws JSONException when a key is missing. The catch only prints it, so
        // the steps already done stay applied.
        JSONArray data = retInfo.getJSONArray("data");
        for (int j = 0; j < data.length(); j++)
        {
          JSONObject record = data.getJSONObject(j);
          this.activity.parseRecord(record, this.activity.items);
        }
        // A new adapter replaces any earlier one on each ret-1 reply. items is never cleared here,
        // so records already in it stay listed.
        this.activity.listAdapter = new QuestionListAdapter(this.activity, this.activity, this.activity.items);
        this.activity.listView.setAdapter(this.activity.listAdapter);
        // Ids are appended to listResIds and untestedResIds, so every successful response adds
        // to them.
        JSONArray resIds = retInfo.getJSONArray("resids");
        for (int k = 0; k < resIds.length(); k++)
          this.activity.listResIds.add(resIds.getString(k));
        Log.i("allnum_resid", "" + this.activity.listResIds.size());
        JSONArray untestedResIds = retInfo.getJSONArray("untested_resids");
        for (int m = 0; m < untestedResIds.length(); m++)
          this.activity.untestedResIds.add(untestedResIds.getString(m));
        Log.i("allnum", "" + this.activity.untestedResIds.size());
        return;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
