package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import com.zalrilio.ielts.adapter.QuestionListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the keyword tab bar, the page count and the question list of Part3Activity from one
 * reply.
 */
class Part3KeywordsCallback extends com.a.a.a.f {
    final Part3Activity activity;

    Part3KeywordsCallback(Part3Activity part3activity) {
        super();
        activity = part3activity;
    }

    @Override
    public void a(String s) {
        Log.i("ielts_tasksofkeyword", s);
        try {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            if(i == 0)
                activity.showToast(jsonobject1.getString("errormsg"));
            if(i == 1) {
                activity.whiteLayout.setVisibility(View.GONE);
                JSONArray jsonarray2 = jsonobject1.getJSONArray("keywords");
                for(int l = 0; l < jsonarray2.length(); l++) {
                    JSONObject jsonobject2 = jsonarray2.getJSONObject(l);
                    RelativeLayout relativelayout = (RelativeLayout) View.inflate(activity.getApplication(), R.layout.select_item, null);
                    TextView textview = (TextView) relativelayout.findViewById(R.id.select_item_text);
                    TextView textview1 = (TextView) relativelayout.findViewById(R.id.select_item_line);
                    textview.setText(jsonobject2.getString("shortname"));
                    // Each tab takes an equal share of screen width, e.g. 1080 px over 4 keywords
                    // gives 270 px. The loop only runs when keywords is non-empty, so there is no
                    // division by zero.
                    int j = activity.getResources().getDisplayMetrics().widthPixels / jsonarray2.length();
                    // Divider width is 1 dp rounded to pixels, so density 3.0 gives 3 px. Dividers
                    // add to the tab widths.
                    int k = (int) (0.5F + 1.0F * activity.screenDensity);
                    android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(j, ViewGroup.LayoutParams.MATCH_PARENT);
                    android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(k, ViewGroup.LayoutParams.MATCH_PARENT);
                    TextView textview2 = new TextView(activity.getApplication());
                    textview2.setBackgroundColor(Color.parseColor("#eeeeee"));
                    // The first keyword starts selected, setting the selectedId, selectedText and
                    // selectedLine that Part3ItemListener resets on a click.
                    if(l == 0) {
                        activity.selectedId = jsonobject2.getString("id");
                        activity.selectedText = textview;
                        activity.selectedLine = textview1;
                        textview.setTextColor(Color.parseColor("#e65757"));
                        textview1.setVisibility(View.VISIBLE);
                    } else {
                        textview.setTextColor(Color.parseColor("#4c5466"));
                        textview1.setVisibility(View.GONE);
                    }
                    // A single keyword keeps its underline visible, widened to 120 dp (240 px at
                    // density 2.0), and gets no tag or click listener.
                    if(jsonarray2.length() == 1) {
                        activity.selectedLayout.addView(relativelayout, layoutparams);
                        textview1.setVisibility(View.VISIBLE);
                        android.widget.RelativeLayout.LayoutParams layoutparams2 = (android.widget.RelativeLayout.LayoutParams) textview1.getLayoutParams();
                        layoutparams2.width = (int) (0.5F + 120F * activity.screenDensity);
                        textview1.setLayoutParams(layoutparams2);
                    } else {
                    // A divider follows every tab except the last.
                    if(l == jsonarray2.length() - 1)
                        activity.selectedLayout.addView(relativelayout, layoutparams);
                    else {
                        activity.selectedLayout.addView(relativelayout, layoutparams);
                        activity.selectedLayout.addView(textview2, layoutparams1);
                    }
                    relativelayout.setTag(jsonobject2);
                    relativelayout.setOnClickListener(activity.itemListener);
                    }
                }
                JSONObject jsonobject4 = jsonobject1.getJSONObject("page");
                activity.partNum.setText((new StringBuilder("\u5171")).append(jsonobject4.getString("allnum")).append("\u9053").toString());
                activity.totalCount = jsonobject4.getString("allpage");
                // Pull-up stays enabled until page equals allpage, compared as integers.
                if(Integer.parseInt(activity.page) == Integer.parseInt(activity.totalCount)) {
                    activity.listView.setMode(Mode.DISABLED);
                }else {
                    activity.listView.setMode(Mode.PULL_UP_TO_REFRESH);
                }

                JSONArray jsonarray3 = jsonobject1.getJSONArray("data");
                for(int i1 = 0; i1 < jsonarray3.length(); i1++) {
                    JSONObject jsonobject6 = jsonarray3.getJSONObject(i1);
                    // Records are appended to items, and then a new adapter is set over the whole
                    // list.
                    activity.parseRecord(jsonobject6, activity.items);
                }

                activity.adapter = new QuestionListAdapter(activity, activity, activity.items);
                activity.list.setAdapter(activity.adapter);
                // resids and untested_resids build up across pages and are cleared only when a
                // different keyword is chosen. Part3DetailsClickListener passes them on.
                JSONArray jsonarray4 = jsonobject1.getJSONArray("resids");
                for(int j1 = 0; j1 < jsonarray4.length(); j1++) {
                    String s1 = jsonarray4.getString(j1);
                    activity.partList.add(s1);
                }

                Log.i("allnum_resid", (new StringBuilder(String.valueOf(activity.partList.size()))).toString());
                JSONArray jsonarray5 = jsonobject1.getJSONArray("untested_resids");
                for(int k1 = 0; k1 < jsonarray5.length(); k1++) {
                    String s2 = jsonarray5.getString(k1);
                    activity.keywordList.add(s2);
                }

                Log.i("allnum_unresid", (new StringBuilder(String.valueOf(activity.keywordList.size()))).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(Throwable throwable) {
        activity.dismissLoadingDialog();
        activity.showToast("\u7F51\u7EDC\u5F02\u5E38");
    }

    @Override
    public void d() {
        super.d();
        activity.dismissLoadingDialog();
    }
}
