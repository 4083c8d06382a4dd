/*
 * Seeks the listening player when the user drags the seek bar and shows the new position as mm:ss.
 * Progress set by code fails the fromUser check and is ignored.
 */
package com.zalrilio.ieltsbox;

import android.widget.SeekBar;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    DoQuestionActivity activity;

    ProgressSeekBarListener(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    /*
     * 添加拖动条事件监听
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        if (fromUser == true) {
            if (activity.listeningPlayer != null) {
                activity.listeningPlayer.seekTo(progress);
                String timeStr;
                // The progress is taken as milliseconds and formatted in UTC so no local offset is
                // added; for example 75000 shows 01:15.
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                timeStr = formatter.format(progress);
                activity.listeningTimeText.setText(timeStr);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
