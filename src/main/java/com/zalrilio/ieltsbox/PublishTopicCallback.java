/*
 * Handles the result of the activity's publish request. The two-argument a logs the message and
 * dismisses the loading dialog. The one-argument a parses responseInfo.a as JSON and shows
 * errormsg when ret is 0. When ret is 1 it calls onPublished, empties the form, images and image
 * paths, and resets the recording and comment controls. It then returns the launching intent as
 * RESULT_OK and finishes the activity.
 */
package com.zalrilio.ieltsbox;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class PublishTopicCallback extends com.lidroid.xutils.c.a.d
{
  final PublishTopicActivity activity;

  PublishTopicCallback(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void a(com.lidroid.xutils.b.b error, String message)
  {
    Log.i("faile", message);
    this.activity.dismissLoadingDialog();
  }

  @Override
  public void a(com.lidroid.xutils.c.h responseInfo)
  {
    try
    {
      // responseInfo.a is cast to String, so any other type throws ClassCastException, which the
      // catch below does not handle.
      Log.i("content", (String)responseInfo.a);
      JSONObject root = new JSONObject((String)responseInfo.a);
      int ret = root.getInt("ret");
      JSONObject retInfo = root.getJSONObject("retinfo");
      // ret 0 and 1 are separate checks, so any other ret goes straight to the final dismiss with
      // no other change.
      if (ret == 0)
      {
        this.activity.showToast(retInfo.getString("errormsg"));
        this.activity.dismissLoadingDialog();
      }
      if (ret == 1)
      {
        this.activity.onPublished();
        this.activity.showToast("发布成功");
        this.activity.titleEdit.setText("");
        this.activity.contentEdit.setText("");
        this.activity.hintLayout.setVisibility(View.GONE);
        this.activity.imageContainer.setVisibility(View.GONE);
        this.activity.photoLayout.setVisibility(View.GONE);
        this.activity.isRecording = false;
        this.activity.draftText = null;
        this.activity.imageContainer.removeAllViews();
        this.activity.selectedImages.removeAll(this.activity.selectedImages);
        this.activity.imagePaths.removeAll(this.activity.imagePaths);
        this.activity.recordLayout.setVisibility(View.GONE);
        this.activity.submitButton.setVisibility(View.VISIBLE);
        this.activity.submitButton.setEnabled(true);
        this.activity.commentButton.setEnabled(true);
        this.activity.playButton.setVisibility(View.GONE);
        this.activity.stopButton.setVisibility(View.GONE);
        this.activity.commentButton.setVisibility(View.VISIBLE);
        this.activity.commentButton.setImageResource(R.drawable.comment_stop_gray2x);
        // The caller gets its launching intent back with back=true.
        Intent intent = this.activity.getIntent();
        intent.putExtra("back", true);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // Runs on every path that gets here, including after a JSONException and after ret 0, where
    // the dialog was already dismissed.
    this.activity.dismissLoadingDialog();
  }
}
