/*
 * Builds the Part 3 screen from the tasks-of-keyword reply: a row of keyword tabs, the question
 * count, the paging state, the question list and two resid lists. Tabs go into selectedLayout with
 * equal widths and thin dividers, and the first tab becomes the selection that Part3ItemListener
 * later moves. Each data record goes through parseRecord into items, which backs a new
 * QuestionListAdapter. resids and untested_resids are appended to listResIds and untestedResIds
 * for Part3DetailsClickListener. On ret 0 the server's errormsg is toasted.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.loopj.android.http.TextHttpResponseHandler;

import com.zalrilio.ielts.adapter.QuestionListAdapter;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Part3KeywordsCallback extends TextHttpResponseHandler {
    final Part3Activity activity;

    Part3KeywordsCallback(Part3Activity part3activity) {
        super();
        activity = part3activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        Log.i("ielts_tasksofkeyword", s);
        try {
            JSONObject json = new JSONObject(s);
            int ret = json.getInt("ret");
            JSONObject retinfo = json.getJSONObject("retinfo");
            if(ret == 0)
                activity.showToast(retinfo.getString("errormsg"));
            if(ret == 1) {
                // whiteLayout is hidden only when a reply with ret 1 arrives.
                activity.whiteLayout.setVisibility(View.GONE);
                JSONArray keywords = retinfo.getJSONArray("keywords");
                for(int i = 0; i < keywords.length(); i++) {
                    JSONObject keyword = keywords.getJSONObject(i);
                    RelativeLayout tab = (RelativeLayout) View.inflate(activity.getApplication(), R.layout.select_item, null);
                    TextView keywordText = (TextView) tab.findViewById(R.id.select_item_text);
                    TextView underline = (TextView) tab.findViewById(R.id.select_item_line);
                    keywordText.setText(keyword.getString("shortname"));
                    // Each tab gets an equal share of the screen width in pixels, rounded down.
                    // For example, 1080 px and 4 keywords give 270 px each.
                    int tabWidth = activity.getResources().getDisplayMetrics().widthPixels / keywords.length();
                    // One dp rounded to the nearest pixel. For example, density 2.75 gives (int)
                    // 3.25 = 3 px.
                    int dividerWidth = (int) (0.5F + 1.0F * activity.screenDensity);
                    android.widget.LinearLayout.LayoutParams tabParams = new android.widget.LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    android.widget.LinearLayout.LayoutParams dividerParams = new android.widget.LinearLayout.LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    // A divider is made for every keyword, but one is added only after each tab
                    // except the last.
                    TextView divider = new TextView(activity.getApplication());
                    divider.setBackgroundColor(Color.parseColor("#eeeeee"));
                    if(i == 0) {
                        activity.selectedId = keyword.getString("id");
                        activity.selectedText = keywordText;
                        activity.selectedLine = underline;
                        keywordText.setTextColor(Color.parseColor("#e65757"));
                        underline.setVisibility(View.VISIBLE);
                    } else {
                        keywordText.setTextColor(Color.parseColor("#4c5466"));
                        underline.setVisibility(View.GONE);
                    }
                    // With a single keyword, the tab is added alone and its underline is always
                    // shown, widened to 120 dp (240 px at density 2). This branch sets no tag or
                    // click listener on the tab.
                    if(keywords.length() == 1) {
                        activity.selectedLayout.addView(tab, tabParams);
                        underline.setVisibility(View.VISIBLE);
                        android.widget.RelativeLayout.LayoutParams underlineParams = (android.widget.RelativeLayout.LayoutParams) underline.getLayoutParams();
                        underlineParams.width = (int) (0.5F + 120F * activity.screenDensity);
                        underline.setLayoutParams(underlineParams);
                    } else {
                    if(i == keywords.length() - 1)
                        activity.selectedLayout.addView(tab, tabParams);
                    else {
                        activity.selectedLayout.addView(tab, tabParams);
                        activity.selectedLayout.addView(divider, dividerParams);
                    }
                    // The tag carries the keyword JSON, from which Part3ItemListener reads id and
                    // name.
                    tab.setTag(keyword);
                    tab.setOnClickListener(activity.itemListener);
                    }
                }
                JSONObject page = retinfo.getJSONObject("page");
                // partNum shows allnum between two fixed strings.
                activity.partNum.setText((new StringBuilder("\u5171")).append(page.getString("allnum")).append("\u9053").toString());
                activity.totalPages = page.getString("allpage");
                // Pull-up stays enabled until page equals allpage, compared as integers.
                if(Integer.parseInt(activity.page) == Integer.parseInt(activity.totalPages)) {
                    activity.listView.setMode(Mode.DISABLED);
                }else {
                    activity.listView.setMode(Mode.PULL_UP_TO_REFRESH);
                }

                JSONArray data = retinfo.getJSONArray("data");
                for(int i = 0; i < data.length(); i++) {
                    JSONObject record = data.getJSONObject(i);
                    // parseRecord is given items to append to. items is not cleared here;
                    // Part3ItemListener empties it before a new keyword loads.
                    activity.parseRecord(record, activity.items);
                }

                // A fresh adapter is set on every reply, over every record added to items so far.
                activity.adapter = new QuestionListAdapter(activity, activity, activity.items);
                activity.list.setAdapter(activity.adapter);
                JSONArray resids = retinfo.getJSONArray("resids");
                for(int i = 0; i < resids.length(); i++) {
                    String resid = resids.getString(i);
                    // resids are appended in reply order, and Part3DetailsClickListener passes
                    // these lists on whole.
                    activity.listResIds.add(resid);
                }

                Log.i("allnum_resid", (new StringBuilder(String.valueOf(activity.listResIds.size()))).toString());
                JSONArray untestedResids = retinfo.getJSONArray("untested_resids");
                for(int i = 0; i < untestedResids.length(); i++) {
                    String untestedResid = untestedResids.getString(i);
                    activity.untestedResIds.add(untestedResid);
                }

                Log.i("allnum_unresid", (new StringBuilder(String.valueOf(activity.untestedResIds.size()))).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.dismissLoadingDialog();
        activity.showToast("\u7F51\u7EDC\u5F02\u5E38");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoadingDialog();
    }
}
