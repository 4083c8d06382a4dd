package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends a later page into items and notifies the existing adapter. It never creates the
 * adapter.
 */
class Part3RefreshCallback extends TextHttpResponseHandler
{
  final Part3Activity activity;

  Part3RefreshCallback(Part3Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    // page steps back, so the next pull requests the same page again.
    this.activity.page = String.valueOf(Integer.parseInt(this.activity.page) - 1);
    this.activity.dismissLoadingDialog();
    this.activity.showToast("网络异常");
  }

  @Override
  public void onFinish()
  {
    super.onFinish();
    this.activity.dismissLoadingDialog();
    this.activity.listView.onRefreshComplete();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String response)
  {
    Log.i("ielts_tasksofkeyword", response);
    try
    {
      JSONObject root = new JSONObject(response);
      int ret = root.getInt("ret");
      JSONObject retInfo = root.getJSONObject("retinfo");
      if (ret == 0)
        this.activity.showToast(retInfo.getString("errormsg"));
      if (ret == 1)
      {
        // 8 is View.GONE.
        this.activity.whiteLayout.setVisibility(View.GONE);
        JSONArray data = retInfo.getJSONArray("data");
        for (int j = 0; j < data.length(); j++)
        {
          JSONObject record = data.getJSONObject(j);
          this.activity.parseRecord(record, this.activity.items);
        }
        // adapter must already be set, or this throws.
        this.activity.adapter.notifyDataSetChanged();
        // The spinner is also stopped in onFinish(), which runs for every outcome.
        this.activity.listView.onRefreshComplete();
        // totalPages is not refreshed by this response. The value stored by Part3PageCallback decides
        // whether paging stops.
        if (Integer.parseInt(this.activity.page) == Integer.parseInt(this.activity.totalPages))
        {
          this.activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
          return;
        }
        this.activity.listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        return;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
