/*
 * Gates playback on NewShareRecordActivity. Signed-in users always play. A guest, whose mid is
 * "0", has plays counted in MyApplication's score: a score of 0 to 4 plays and adds one. So a
 * guest at 4 plays once more, and the next tap stops the player and opens LoginActivity.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

class ShareRecordClickListener implements View.OnClickListener {
    final NewShareRecordActivity activity;

    ShareRecordClickListener(NewShareRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        {
            if (activity.getMid().equals("0")) {// 如果未登陆
                MyApplication application = (MyApplication) activity.getApplication();
                int i = application.getScore();
                if (i < 5) {
                    activity.playRecord(view);
                    ((MyApplication) activity.getApplication())
                                .setScore(i + 1);
                } else {
                    // 结束播放
                    activity.stopPlayer();
                    Intent intent2 = new Intent(activity,
                            LoginActivity.class);
                    activity.startActivity(intent2);
                }
            } else {
                // 播放
                activity.playRecord(view);
            }
        }

    }
}
