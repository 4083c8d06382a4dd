/*
 * Handles the server reply that returns a shared record's audio URL and toggles playback of it in
 * NewShareRecordActivity. The reply holds ret and retinfo. ret 0 reports an error as a dialog or a
 * toast. ret 1 carries mp3url, which is stored in recordUrl and then either started on a new
 * MediaPlayer or, if a player already exists, stops that player. The activity's player and
 * playIcon are shared with NewShareRecordPlayCompletion, which releases the player when the audio
 * ends. onFinish runs after either outcome and clears isReady.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class NewShareRecordPlayCallback extends TextHttpResponseHandler
{
  final NewShareRecordActivity shareActivity;

  NewShareRecordPlayCallback(NewShareRecordActivity shareActivity)
  {
    this.shareActivity = shareActivity;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String response)
  {
    try
    {
      JSONObject json = new JSONObject(response);
      // A missing ret or retinfo throws JSONException, which is caught below and only logged.
      int ret = json.getInt("ret");
      JSONObject retInfo = json.getJSONObject("retinfo");
      if (ret == 0)
      {
        this.shareActivity.dismissLoadingDialog();
        String errorMsg = retInfo.getString("errormsg");
        // Error code 88888 gets a confirm dialog with errormsg and a reset play icon. Every other
        // code gets only a toast.
        if (retInfo.getString("errorcode").equals("88888"))
        {
          this.shareActivity.showConfirmDialog(errorMsg);
          this.shareActivity.playIcon.setImageResource(R.drawable.playing2x);
        }
        else
        {
          this.shareActivity.showToast(retInfo.getString("errormsg"));
        }
      }
      // A ret other than 0 or 1 passes both checks and changes nothing.
      if (ret == 1)
      {
        this.shareActivity.recordUrl = retInfo.getString("mp3url");
        this.shareActivity.dismissLoadingDialog();
        Log.i("mp3url", this.shareActivity.recordUrl);
        // A null player means nothing is playing, so a new one is prepared synchronously from
        // recordUrl and started. Otherwise the running one is stopped and dropped.
        if (this.shareActivity.player == null)
        {
          this.shareActivity.playIcon.setImageResource(R.drawable.stop2x);
          this.shareActivity.player = new MediaPlayer();
          this.shareActivity.player.reset();
          MediaPlayer player = this.shareActivity.player;
          String url = this.shareActivity.recordUrl;
          player.setDataSource(url);
          // prepare() is synchronous and blocks the calling thread until the remote stream is
          // ready. An unreachable URL throws IOException, which is handled below.
          this.shareActivity.player.prepare();
          this.shareActivity.player.start();
        }
        else
        {
          this.shareActivity.playIcon.setImageResource(R.drawable.playing2x);
          this.shareActivity.player.stop();
          this.shareActivity.player.release();
          this.shareActivity.player = null;
        }
        // This runs after either branch. Only the stop branch leaves player null, so this only
        // repeats the play icon set there.
        if (this.shareActivity.player == null)
        {
          this.shareActivity.playIcon.setImageResource(R.drawable.playing2x);
        }
        // Only a newly started player gets the completion listener, so when its audio ends the
        // player is released and the icon restored.
        if (this.shareActivity.player != null)
          this.shareActivity.player.setOnCompletionListener(new NewShareRecordPlayCompletion(this));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      return;
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
      return;
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
      return;
    }
    catch (IllegalStateException e)
    {
      // An IllegalStateException is only logged, and the player and icon are left as they were.
      e.printStackTrace();
    }
    catch (IOException e)
    {
      // On IOException the half-built player is released and cleared so the next tap starts fresh,
      // and the icon goes back to play.
      e.printStackTrace();
      if (this.shareActivity.player != null)
      {
        this.shareActivity.player.release();
        this.shareActivity.player = null;
      }
      this.shareActivity.playIcon.setImageResource(R.drawable.playing2x);
      this.shareActivity.showToast("网络错误");
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error)
  {
    // After a failure, the loading dialog is closed and isReady is reset.
    this.shareActivity.showToast("网络错误");
    this.shareActivity.dismissLoadingDialog();
    this.shareActivity.isReady = false;
  }

  @Override
  public void onFinish()
  {
    super.onFinish();
    // Clearing isReady here covers the success path as well as the failure path.
    this.shareActivity.isReady = false;
  }
}
