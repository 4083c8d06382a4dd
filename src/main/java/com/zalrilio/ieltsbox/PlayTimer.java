/*
 * Counts seconds on the details screen. Each run raises tickCount and reposts itself on
 * mainHandler a second later, so it keeps ticking until its callbacks are removed from that
 * handler.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class PlayTimer implements Runnable {

    DetailsQuestionActivity activity;

    PlayTimer(DetailsQuestionActivity detailsQuestionActivity) {
        this.activity=detailsQuestionActivity;
    }

    @Override
    public void run() {
        Log.i("play-timer", String.valueOf(activity.tickCount));
        activity.tickCount++;
        activity.mainHandler.postDelayed(this, 1000);
    }

}
