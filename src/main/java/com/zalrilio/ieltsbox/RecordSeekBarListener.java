/*
 * Seek bar listener that seeks commentPlayer to the dragged position; only user drags matter, and
 * the touch start and stop callbacks do nothing.
 */
package com.zalrilio.ieltsbox;

import android.widget.SeekBar;

class RecordSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RecordofAnswerActivity activity;
    
    RecordSeekBarListener(final RecordofAnswerActivity activity2) {
        this.activity = activity2;
    }
    
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Progress set from code arrives with fromUser false and is ignored, so programmatic
        // updates never trigger a seek; with no player there is nothing to seek.
        if (!fromUser || this.activity.commentPlayer == null) {
            return;
        }
        this.activity.showLoadingDialog();
        this.activity.commentPlayer.seekTo(progress);
        this.activity.dismissLoadingDialog();
    }
    
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
