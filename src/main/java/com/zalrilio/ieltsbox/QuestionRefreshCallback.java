/*
 * Handles the reply for a further page appended to QuestionListActivity's list. On ret 1 it
 * appends each data record to items, notifies the existing listAdapter, ends the refresh spinner,
 * and sets pull-up by comparing page with totalPages. On ret 0 it shows errormsg. A network
 * failure steps page back, ends the spinner and shows a toast. onFinish only dismisses the loading
 * dialog.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionRefreshCallback extends TextHttpResponseHandler
{
  final QuestionListActivity activity;

  QuestionRefreshCallback(QuestionListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    // page steps back, so the next pull requests the same page again.
    this.activity.page = String.valueOf(Integer.parseInt(this.activity.page) - 1);
    this.activity.pullListView.onRefreshComplete();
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
        // This reply's resids and untested_resids are not read, so listResIds and untestedResIds
        // are left unchanged.
        JSONArray data = retInfo.getJSONArray("data");
        for (int j = 0; j < data.length(); j++)
        {
          JSONObject record = data.getJSONObject(j);
          this.activity.parseRecord(record, this.activity.items);
        }
        // listAdapter must already exist, because this callback never creates it.
        this.activity.listAdapter.notifyDataSetChanged();
        // Besides a network failure, the spinner is stopped only on ret 1, because onFinish() does not
        // call onRefreshComplete.
        this.activity.pullListView.onRefreshComplete();
        // totalPages is not refreshed by this response. The value from QuestionPageCallback decides
        // whether paging stops.
        if (Integer.parseInt(this.activity.totalPages) == Integer.parseInt(this.activity.page))
        {
          // For example, page "2" with totalPages "2" disables pull-up, while page "2" of "5"
          // keeps it on.
          this.activity.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
          return;
        }
        this.activity.pullListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        return;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
