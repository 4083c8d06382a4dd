/*
 * Shows one help article in a UseHelpActivity from a JSON reply. The reply's "ret" value picks the
 * branch. 0 logs the server's errormsg and shows a fixed failure toast. 1 copies title and content
 * from "arcinfo" into the activity's two text views. The loading dialog is closed in onSuccess
 * whatever the reply holds, and in onFailure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ArticleInfoCallback extends TextHttpResponseHandler {
	
	final UseHelpActivity activity;
	
	ArticleInfoCallback(UseHelpActivity activity){
		super();
		this.activity=activity;
	}

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        Log.i("articleinfo", s);
        
        JSONObject resultObj = null;
        JSONObject retinfoObj = null;
        int ret = 0;

        try {
            resultObj = new JSONObject(s);
            ret = resultObj.getInt("ret");
            // "retinfo" is read before ret is checked, so a reply without it throws here and skips
            // both branches, even when ret is 1.
            retinfoObj = resultObj.getJSONObject("retinfo");

            if (ret == 0) {
                Log.i("保存失败", retinfoObj.getString("errormsg"));
                activity.showToast("帮助列表获取失败，请稍后重试...");
            }

            if (ret == 1) {
                JSONObject arcinfoObj = retinfoObj.getJSONObject("arcinfo");
                String title = arcinfoObj.getString("title");
                String content = arcinfoObj.getString("content");
                
                activity.articleTitleText.setText(title);
                activity.articleContentText.setText(content);
                
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            }
        // This sits outside the try, so the dialog also closes when the reply is not valid JSON or
        // a key is missing.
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
