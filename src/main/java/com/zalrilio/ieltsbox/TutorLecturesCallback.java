/*
 * Adds one page of a tutor's lectures to TutorinfoActivity.listLayout from a JSON reply. For ret 1
 * each item becomes an inflated row showing title, author id, view count and image, followed by a
 * 1-pixel divider. Each row carries its item JSON as tag and shares the activity's
 * clickListenerSecond. Page info is read only after all rows, and then moreText is set against
 * pageNumber. TutorCommentsCallback uses the same listLayout, moreText, totalPages and pageNumber
 * fields.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TutorLecturesCallback extends TextHttpResponseHandler {
	
	final TutorinfoActivity activity; 
	
	TutorLecturesCallback(TutorinfoActivity activity){
		super();
		this.activity=activity;
	}

	
    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
       
    	Log.i("userinfo_lectures", s);
    	
        JSONObject resultObj = null;
        JSONObject retinfoObj = null;
        int ret = 0;

        try {
            resultObj = new JSONObject(s);
            ret = resultObj.getInt("ret");
            retinfoObj = resultObj.getJSONObject("retinfo");
            
            if (ret == 0) {
            	activity.showToast(retinfoObj.getString("errormsg"));
            }
            if (ret == 1) {
            	JSONObject listObj = retinfoObj.getJSONObject("list");
                // A reply without "data" throws before page info is read, so moreText keeps
                // whatever state it had.
                JSONArray dataInfoList = listObj.getJSONArray("data");

                for (int i = 0; i < dataInfoList.length(); i++) {
                    
                    LinearLayout lectureLayout = (LinearLayout)View.inflate(activity, R.layout.weiclass_item, null);
                    ImageView imageView =(ImageView) lectureLayout.findViewById(R.id.weiclass_imageView);
                    TextView titleText = (TextView) lectureLayout.findViewById(R.id.weiclass_title);
                    TextView by = (TextView) lectureLayout.findViewById(R.id.weiclass_by);
                    TextView num = (TextView) lectureLayout.findViewById(R.id.weiclass_num);
                   
                    JSONObject dataObj = dataInfoList.getJSONObject(i);
                    // A missing key in an item throws before that row is added. Earlier rows
                    // remain and later items are skipped.
                    titleText.setText(dataObj.getString("title"));
                    by.setText(dataObj.getString("userid"));
                    num.setText(dataObj.getString("views"));
                    
                    String imgurl = dataObj.getString("imgurl");
    				ImageLoader il = new ImageLoader();
    				il.displayImage(imageView,imgurl, R.drawable.tmpavatar);
                    
                    // Here the divider's 1-pixel height is given as addView params, while the
                    // comments list sets params on the view itself.
                    TextView line = new TextView(activity);
                    line.setBackgroundColor(Color.rgb(238,238,238));
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
                    
                    activity.listLayout.addView(lectureLayout);
                    activity.listLayout.addView(line,params);
                    lectureLayout.setTag(dataObj);
                    lectureLayout.setOnClickListener(activity.clickListenerSecond);
                }
                
                // Worked example: allpage "0" with pageNumber "1" passes neither test below, so
                // moreText keeps its earlier visibility and listener.
                JSONObject pageObj = listObj.getJSONObject("page");
                activity.totalPages = pageObj.getString("allpage");
                	
                // Unlike the comments list, this test uses >=. On the last page the listener is
                // set, and moreText is then hidden below.
                if (Integer.parseInt(activity.totalPages) >= Integer.parseInt(activity.pageNumber)) {
                    activity.moreText.setVisibility(View.VISIBLE);
                    activity.moreText.setOnClickListener(new LoadMoreLecturesListener(this));
                }
                
                
                if (Integer.parseInt(activity.totalPages) == Integer.parseInt(activity.pageNumber)) {
                	activity.moreText.setVisibility(View.GONE);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
            // Outside the try, so the dialog closes even when parsing stops partway through the
            // list.
            activity.dismissLoadingDialog();

    }


    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
    			activity.dismissLoadingDialog();
    }
}
