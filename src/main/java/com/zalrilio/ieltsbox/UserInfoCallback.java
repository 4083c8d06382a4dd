/*
 * Fills UserinfoActivity's profile screen from the user-info reply. For ret 1 it sets name, phone,
 * email and avatar. It then fills either the exam block (scores, next date, venue) or "?"
 * placeholders, depending on hasexaminfo. The score strings are also copied into speakLevel and
 * speakNumber, which the score listeners and UpdateExamInfoCallback read. After any reply both the
 * loading dialog and whiteLayout are hidden, but onFailure hides only the dialog.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends TextHttpResponseHandler {

	final UserinfoActivity activity;
	
	UserInfoCallback(UserinfoActivity activity){
		super();
		this.activity=activity;
		
	}
	
    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        Log.i("myinfo", s);
        
        JSONObject resultObj = null;
        JSONObject retinfoObj = null;
        int ret = 0;

        try {
            resultObj = new JSONObject(s);
            ret = resultObj.getInt("ret");
            retinfoObj = resultObj.getJSONObject("retinfo");

            if (ret == 0) {
                Log.i("数据获取错误", retinfoObj.getString("errormsg"));
                activity.showToast(retinfoObj.getString("errormsg"));
            }

            if (ret == 1) {
            	JSONObject userinfoObj = retinfoObj.getJSONObject("userinfo");
                activity.nameText.setText(userinfoObj.getString("userid"));
                String mobile = userinfoObj.getString("mobile");
                // An empty mobile hides the whole phone row. A non-empty one makes the row visible
                // again in case an earlier load hid it.
                if(mobile.length()==0){
                	activity.phoneLayout.setVisibility(View.GONE);
                }else{
                	activity.phoneLayout.setVisibility(View.VISIBLE);
                	activity.phoneText.setText(mobile);
                }
                activity.emailText.setText(userinfoObj.getString("email"));
                
                String avatarurl = userinfoObj.getString("avatar"); 
				ImageLoader il = new ImageLoader();
				il.displayImage(activity.headImage, avatarurl, R.drawable.tmpavatar);
                
                //考试信息
                int hasexamInfo = retinfoObj.getInt("hasexaminfo");
                // Worked example: hasexaminfo 0 shows four "?" and sets speakNumber to "".
                // speakLevel keeps whatever it held before.
                if(hasexamInfo == 1){
                	JSONObject examObj = retinfoObj.getJSONObject("examinfo");
                	activity.lastScoreText.setText(examObj.getString("l_speak"));
                	activity.targetScoreText.setText(examObj.getString("n_speak"));
                	// speakLevel and speakNumber hold the stored scores, so saving one of them
                	// sends and shows the other unchanged (UpdateExamInfoCallback).
                	activity.speakLevel = examObj.getString("l_speak");
                	activity.speakNumber = examObj.getString("n_speak");
                	 
                	activity.nextExamText.setText(examObj.getString("nextexamdate"));
                	activity.examRoomText.setText(examObj.getString("placename"));
                }else{
                	activity.lastScoreText.setText("?");
                	activity.targetScoreText.setText("?");

                	activity.nextExamText.setText("?");
                	activity.examRoomText.setText("?");
                	activity.speakNumber = "";
                }
             
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
            activity.dismissLoadingDialog();
            // Hidden only on a success reply, even one that fails to parse. A network failure
            // leaves whiteLayout visible.
            activity.whiteLayout.setVisibility(View.GONE);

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
