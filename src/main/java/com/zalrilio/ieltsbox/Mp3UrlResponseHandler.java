/*
 * Handles the listenrecord reply for a tapped recording on the details screen. When ret is 1, the
 * reply's mp3 URL is stored on the activity and acts as a toggle. With no current player a new
 * MediaPlayer streams it; with a player already present, that player is stopped and released. The
 * pop icon switches between the stop and play images to match. When ret is 0, the dialog closes
 * and the server message is logged. A failed request shows a network toast, and both failure and
 * finish clear the activity's isReady flag.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class Mp3UrlResponseHandler extends TextHttpResponseHandler {

    RecordPlayClickListener listener;

    Mp3UrlResponseHandler(RecordPlayClickListener p) {
        this.listener = p;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String string) {
        try {
            JSONObject o = new JSONObject(string);
            int ret = o.getInt("ret");
            // A ret other than 0 or 1 matches neither branch and does nothing beyond the onFinish
            // cleanup.
            if(ret==0) {
                o = o.getJSONObject("retinfo");
                String errormsg = o.getString("errormsg");
                listener.activity.dismissLoadingDialog();
                Log.i("数据获取错误", errormsg);
            }
            if(ret==1) {
                o = o.getJSONObject("retinfo");
                listener.activity.mp3Url = o.getString("mp3url");
                listener.activity.dismissLoadingDialog();
                Log.i("mp3url", listener.activity.mp3Url);

                // With no player the reply starts playback; with one it stops and releases it, so
                // repeated replies alternate between playing and stopped.
                if(listener.activity.tempPlayer==null) {
                    listener.activity.popIcon.setImageResource(R.drawable.stop2x);
                    listener.activity.tempPlayer = new MediaPlayer();
                    listener.activity.tempPlayer.reset();
                    listener.activity.tempPlayer.setDataSource(listener.activity.mp3Url);
                    // prepareAsync() buffers the remote stream off the main thread; playback starts once prepared.
                    listener.activity.tempPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Only the player the activity still holds starts. If tempPlayer was
                            // cleared or replaced during preparation, the prepared player stays
                            // silent.
                            if(mp == listener.activity.tempPlayer) {
                                mp.start();
                            }
                        }
                    });
                    listener.activity.tempPlayer.prepareAsync();
                }else {
                    listener.activity.popIcon.setImageResource(R.drawable.playing2x);
                    listener.activity.tempPlayer.stop();
                    listener.activity.tempPlayer.release();
                    listener.activity.tempPlayer = null;
                }
                if(listener.activity.tempPlayer == null) {
                    listener.activity.popIcon.setImageResource(R.drawable.playing2x);
                }

                if(listener.activity.tempPlayer != null) {
                    // When the stream ends, the completion listener releases the player, clears
                    // tempPlayer and restores the play icon.
                    listener.activity.tempPlayer.setOnCompletionListener(new PlaybackCompletionListener2(this));
                }

            }

        } catch (JSONException e) {
            // JSON and MediaPlayer setup errors are only printed; onFinish still runs afterwards
            // and clears isReady.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        listener.activity.showToast("网络错误,请稍后重试");

        listener.activity.dismissLoadingDialog();
        listener.activity.isReady=false;

    }

    @Override
    public void onFinish() {
        super.onFinish();
        // isReady is cleared after the base behaviour runs, as it is in onFailure.
        listener.activity.isReady=false;
    }
}
