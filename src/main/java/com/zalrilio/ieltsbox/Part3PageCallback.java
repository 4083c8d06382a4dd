/*
 * Handles the reply to a question-list request and fills Part3Activity from it. When ret is 1 it
 * hides whiteLayout, stores allpage in totalPages, shows allnum in partNum and turns pull-up
 * paging on or off. It also appends each data record to items through parseRecord, sets a new
 * QuestionListAdapter, and appends resids and untested_resids to the activity's id lists. When ret
 * is 0 it shows errormsg. onFinish dismisses the loading dialog and ends the refresh spinner
 * whether the request succeeded or failed.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.QuestionListAdapter;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Part3PageCallback extends TextHttpResponseHandler
{
  final Part3Activity activity;

  Part3PageCallback(Part3Activity activity)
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
    this.activity.listView.onRefreshComplete();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String response)
  {
    Log.i("ielts_tasksofkeyword", response);
    try
    {
      JSONObject root = new JSONObject(response);
      // ret picks the branch: 0 shows errormsg, 1 applies the page, and any other value changes
      // nothing.
      int ret = root.getInt("ret");
      JSONObject retInfo = root.getJSONObject("retinfo");
      if (ret == 0)
        this.activity.showToast(retInfo.getString("errormsg"));
      if (ret == 1)
      {
        this.activity.whiteLayout.setVisibility(View.GONE);
        JSONObject pageInfo = retInfo.getJSONObject("page");
        this.activity.totalPages = pageInfo.getString("allpage");
        this.activity.partNum.setText("共" + pageInfo.getString("allnum") + "道");
        // page and totalPages are numeric strings. parseInt throws NumberFormatException on
        // anything else, and the JSONException handler below does not catch it. Pull-up stays on
        // only while the current page is not the last.
        if (Integer.parseInt(this.activity.page) == Integer.parseInt(this.activity.totalPages))
          this.activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        else
          this.activity.listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        JSONArray data = retInfo.getJSONArray("data");
        for (int j = 0; j < data.length(); j++)
        {
          JSONObject record = data.getJSONObject(j);
          // parseRecord is handed items each time, and this method never clears items, so records
          // from earlier replies stay in the list.
          this.activity.parseRecord(record, this.activity.items);
        }
        // A new adapter is created and set on every ret-1 reply instead of notifying the existing
        // one.
        this.activity.adapter = new QuestionListAdapter(this.activity, this.activity, this.activity.items);
        this.activity.list.setAdapter(this.activity.adapter);
        // getJSONArray throws JSONException if resids or untested_resids is absent. The catch only
        // prints it, so the adapter and paging state set above remain.
        JSONArray resIds = retInfo.getJSONArray("resids");
        for (int k = 0; k < resIds.length(); k++)
          this.activity.listResIds.add(resIds.getString(k));
        Log.i("allnum_resid", "" + this.activity.listResIds.size());
        JSONArray untestedResIds = retInfo.getJSONArray("untested_resids");
        for (int m = 0; m < untestedResIds.length(); m++)
          this.activity.untestedResIds.add(untestedResIds.getString(m));
        Log.i("allnum_unresid", "" + this.activity.untestedResIds.size());
        return;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
