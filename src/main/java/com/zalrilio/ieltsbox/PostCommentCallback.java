/*
 * Handles the reply to a comment post. The two-argument a shows its string as a toast and
 * dismisses the loading dialog. The one-argument a parses the string in h1.a as JSON and toasts
 * errormsg on ret 0. On ret 1 it resets the comment form, empties the picked pictures and
 * recording state, and reloads the lecture info with pageNumber back at "1".
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class PostCommentCallback extends com.lidroid.xutils.c.a.d
{
    final ListenLectureActivity activity;

    PostCommentCallback(ListenLectureActivity listenlectureactivity)
    {
        super();
        activity = listenlectureactivity;
    }

    @Override
    public void a(com.lidroid.xutils.b.b b1, String s)
    {
        activity.showToast(s);
        activity.dismissLoadingDialog();
    }

    @Override
    public void a(com.lidroid.xutils.c.h h1)
    {
        try
        {
            Log.i("content", (String)h1.a);
            JSONObject jsonobject = new JSONObject((String)h1.a);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            if (i == 0)
            {
                activity.showToast(jsonobject1.getString("errormsg"));
                activity.dismissLoadingDialog();
            }
            if (i == 1)
            {
                // reset the comment form after a successful post
                activity.hideKeyboard(activity.commentLayout);
                activity.showToast("\u53D1\u8868\u70B9\u8BC4\u6210\u529F");
                activity.commentEdit.setText("");
                activity.commentLayout.setVisibility(View.GONE);
                activity.topRecLayout.setVisibility(View.GONE);
                activity.topPicLayout.setVisibility(View.GONE);
                activity.picLayout.setVisibility(View.GONE);
                activity.picPanelShown = false;
                activity.commentMode = false;
                activity.pageNumber = "1";
                activity.loadLectureInfo();
                activity.commentAudioFile = null;
                activity.topPicLayout.removeAllViews();
                // Calling removeAll with the list itself empties pictureBitmaps and photoFiles.
                activity.pictureBitmaps.removeAll(activity.pictureBitmaps);
                activity.photoFiles.removeAll(activity.photoFiles);
                // The record controls return to their starting state. The record button is shown
                // and enabled, the playback and switch images are hidden, the ok button is shown
                // with the gray stop icon, and hasRecording becomes false.
                activity.recordPlayButton.setVisibility(View.GONE);
                activity.recordButton.setVisibility(View.VISIBLE);
                activity.recordButton.setEnabled(true);
                activity.recordOkButton.setEnabled(true);
                activity.switchRecordImage.setVisibility(View.GONE);
                activity.switchPlayImage.setVisibility(View.GONE);
                activity.recordOkButton.setVisibility(View.VISIBLE);
                activity.recordOkButton.setImageResource(R.drawable.comment_stop_gray2x);
                activity.hasRecording = false;
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // The dialog is dismissed again here on every path, including after a JSONException.
        activity.dismissLoadingDialog();
    }
}
