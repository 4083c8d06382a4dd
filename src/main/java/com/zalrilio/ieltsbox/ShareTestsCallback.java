/*
 * Loads one page of shared records for OpenRecords. A reply with ret 0 shows errormsg. ret 1
 * stores allpage, sets pull-up by page count and appends one row per record to recordsListLayout.
 * Nothing here clears that list, so rows build up across pages. onFinish closes the loading dialog
 * after either outcome.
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

class ShareTestsCallback extends TextHttpResponseHandler
{
  final OpenRecords records;

  ShareTestsCallback(OpenRecords records)
  {
    this.records = records;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String response)
  {
    Log.i("ielts_sharesoftask", response);
    try
    {
      JSONObject json = new JSONObject(response);
      // A missing ret, retinfo, records or page field throws JSONException, which is logged and
      // adds no rows.
      int ret = json.getInt("ret");
      JSONObject retInfo = json.getJSONObject("retinfo");
      if (ret == 0)
      {
        String errorMsg = retInfo.getString("errormsg");
        this.records.showToast(errorMsg);
      }
      if (ret == 1)
      {
        JSONObject recordsJson = retInfo.getJSONObject("records");
        // allPage is stored before the empty check, so the refresh listener has the new total
        // either way. For example, page "2" of allpage "3" keeps pull-up on, and page "3" disables
        // it.
        this.records.allPage = recordsJson.getJSONObject("page").getString("allpage");
        JSONArray data = recordsJson.getJSONArray("data");
        // An empty page disables pull-up and shows the empty text (moreText).
        if (data.length() == 0)
        {
          this.records.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
          this.records.moreText.setVisibility(View.VISIBLE);
          return;
        }
        this.records.moreText.setVisibility(View.GONE);
        this.records.recordsLayout.setVisibility(View.VISIBLE);
        this.records.recordsText.setVisibility(View.VISIBLE);
        // Pull-up stays on only while pages remain after page.
        if (Integer.parseInt(this.records.page) == Integer.parseInt(this.records.allPage))
          this.records.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        else
          this.records.scrollView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        for (int i = 0; i < data.length(); i++)
        {
          RelativeLayout itemLayout = this.records.createItemView();
          JSONObject item = data.getJSONObject(i);
          // The date goes through the shared addTimeText field, not itemLayout, so create, bind,
          // set date and add must stay in this order for each row.
          this.records.bindRecord(item);
          this.records.addTimeText.setText(item.getString("date"));
          this.records.recordsListLayout.addView(itemLayout);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error)
  {
    // The dialog is dismissed here and again in onFinish.
    this.records.dismissLoadingDialog();
    this.records.showToast("网络异常");
  }

  @Override
  public void onFinish()
  {
    super.onFinish();
    this.records.dismissLoadingDialog();
  }
}
