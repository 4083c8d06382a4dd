/*
 * Handles the reply to a request for the listening audio's URL and drives the activity's single
 * listeningPlayer. With ret 1, a reply that finds no player builds one and prepares it in the
 * background. Later replies, with a player already present, toggle it: pausing re-enables the
 * record button and resuming disables it. Failures while opening or preparing the source go
 * through dropPlayer, which releases the player, restores the controls and tells the user. isReady
 * is cleared on finish and on network failure.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ListenMp3Callback extends TextHttpResponseHandler {
    final DoQuestionActivity activity;

    ListenMp3Callback(DoQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // onFinish runs after onSuccess or onFailure, so isReady is false once any reply has been
        // handled.
        super.onFinish();
        activity.isReady = false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String t) {
        JSONObject Json_T = null;
        JSONObject Retinfo = null;
        int code = -1;

        try {
            Json_T = new JSONObject(t);
            Log.i("getlistenmp3", t);
            code = Json_T.getInt("ret");
            // Read before the ret check, so a reply without retinfo throws JSONException here and
            // neither branch below runs.
            Retinfo = Json_T.getJSONObject("retinfo");
            if (code == 0) {
                activity.showToast(Retinfo.getString("errormsg"));
                activity.dismissLoadingDialog();
            }
            if (code == 1) {
                // mp3Url is overwritten on every successful reply, but only a newly built player
                // uses it; an existing player keeps its old source.
                activity.mp3Url = Retinfo.getString("mp3url");
                activity.dismissLoadingDialog();
                // listeningPlayer is null on the first load and after ListenCompletionListener has
                // run. The source is prepared in the background, and MediaPreparedListener starts it.
                if (activity.listeningPlayer == null) {
                    try {
                        activity.listeningPlayer = new MediaPlayer();
                        activity.listeningPlayer.setDataSource(activity.mp3Url);
                        activity.listeningPlayer.setOnPreparedListener(new MediaPreparedListener(this));
                        // A source that fails to prepare is dropped as one that fails to open.
                        activity.listeningPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                dropPlayer();
                                // Returning true marks the error as handled, so MediaPlayer does
                                // not go on to call the completion listener for this player.
                                return true;
                            }
                        });
                        // Returns at once; setDataSource above has already had its chance to throw
                        // IOException or IllegalArgumentException.
                        activity.listeningPlayer.prepareAsync();
                    } catch (IllegalArgumentException e) {
                        // Each setup failure ends the same way: the half-built player is released
                        // and nulled, so the next reply starts over from a new player.
                        e.printStackTrace();
                        dropPlayer();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        dropPlayer();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        dropPlayer();
                    } catch (IOException e) {
                        e.printStackTrace();
                        dropPlayer();
                    }
                } else {
                    // With a player already present, the reply acts as a play/pause toggle instead
                    // of reloading the audio.
                    if (activity.listeningPlayer.isPlaying()) {
                        activity.listeningPlayer.pause();
                        activity.listeningPlayButton.setImageResource(R.drawable.listening_play2x);
                        activity.recordButton.setEnabled(true);
                    } else {
                        // 停止录制新的录音, 使录制者和播放者的播放互斥
                        activity.recordButton.setEnabled(false);
                        activity.listeningPlayer.start();
                        activity.listeningPlayButton.setImageResource(R.drawable.listening_pause);
                    }
                }
                // Checked because dropPlayer may have nulled the player above. Setting a
                // completion listener again replaces the previous one, so repeated toggles don't
                // stack listeners.
                if (activity.listeningPlayer != null) {
                    activity.listeningPlayer
                            .setOnCompletionListener(new ListenCompletionListener(this));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases and nulls the player when one exists, then puts back the play icon, re-enables
     * recording and toasts a load failure. It is used by the four setup catches and by the error
     * listener.
     */
    private void dropPlayer() {
        if (activity.listeningPlayer != null) {
            activity.listeningPlayer.release();
            activity.listeningPlayer = null;
        }
        activity.listeningPlayButton.setImageResource(R.drawable.listening_play2x);
        activity.recordButton.setEnabled(true);
        activity.showToast("音频加载失败,请稍后重试");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
        // A network failure leaves any existing player untouched; only the toast, the dialog and
        // isReady change.
        activity.showToast("网络错误,请稍后重试");
        activity.dismissLoadingDialog();
        activity.isReady = false;
    }
}
