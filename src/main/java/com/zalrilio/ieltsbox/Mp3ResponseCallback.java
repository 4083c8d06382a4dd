/*
 * Acts on the clip URL fetched by RecordPlayClickListener2 and toggles playback through
 * MyTestedActivity's shared player and icon fields. With no player it builds one and starts it
 * asynchronously. With a player present it stops and releases that player instead. Completion is
 * handed to PlaybackCompletionListener5, which frees the player and restores the play icon.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the listenrecord reply. ret 1 carries the clip URL in retinfo.mp3url, which is kept in
 * the activity's mp3Url field.
 */
class Mp3ResponseCallback extends TextHttpResponseHandler {
    final RecordPlayClickListener2 parent;

    Mp3ResponseCallback(RecordPlayClickListener2 recordplayclicklistener) {
        this.parent = recordplayclicklistener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String str) {
        try {
            JSONObject response = new JSONObject(str);
            int ret = response.getInt("ret");
            // A ret of 0 only logs the server's error message, and the icon keeps whatever image
            // the click listener set.
            if (ret == 0) {
                Log.i("数据获取错误", response.getJSONObject("retinfo")
                        .getString("errormsg"));
            }

            if (ret == 1) {
                JSONObject retInfo = response.getJSONObject("retinfo");

                parent.activity.mp3Url = retInfo.getString("mp3url");
                Log.i("mp3url", parent.activity.mp3Url);
                // The click listener already releases a player that is playing, so a player found
                // here exists without playing, and this reply turns it off instead of starting a
                // second one.
                if (parent.activity.player == null) {
                    parent.activity.icon
                            .setImageResource(R.drawable.stop2x);
                    parent.activity.player = new MediaPlayer();
                    parent.activity.player.reset();
                    parent.activity.player.setDataSource(parent.activity.mp3Url);
                    // prepareAsync() readies the URL off the UI thread and playback starts once
                    // it is prepared. If the URL cannot be opened, the player and icon are reset.
                    parent.activity.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    parent.activity.player.prepareAsync();

                } else {
                    parent.activity.showToast("停止播放");
                    parent.activity.icon
                            .setImageResource(R.drawable.playing2x);
                    parent.activity.player.stop();
                    parent.activity.player.release();
                    parent.activity.player = null;
                }

                // After the stop branch the player is null, so the play image is shown. A newly
                // built player keeps the stop image.
                if (parent.activity.player == null) {
                    parent.activity.icon
                            .setImageResource(R.drawable.playing2x);

                }
                // The completion listener is attached only to a freshly built player, after
                // prepareAsync, which is early enough because completion can only follow playback.
                if (parent.activity.player != null) {
                    parent.activity.player.setOnCompletionListener(new PlaybackCompletionListener5(this));
                }

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Only an IOException from setDataSource clears the half-built player. The other
            // caught exceptions just print their trace.
            e.printStackTrace();
            if (parent.activity.player != null) {
                parent.activity.player.release();
                parent.activity.player = null;
            }
            parent.activity.icon.setImageResource(R.drawable.playing2x);
        }
    }

    /**
     * A failed request does nothing here, so the icon and player stay as the click listener left
     * them.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
