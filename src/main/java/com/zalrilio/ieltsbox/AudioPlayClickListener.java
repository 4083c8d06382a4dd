/*
 * Handles a tap on a comment's play button. If lecture audio is playing, it is stopped and
 * released and the lecture seek bar is reset. The activity's shared play button, seek bar and time
 * text are then pointed at the tapped comment row. Finally the activity is asked for that
 * comment's audio URL, using the audioguid from the JSON stored in the view's tag.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class AudioPlayClickListener
    implements android.view.View.OnClickListener
{
    final ListenLectureActivity activity;

    AudioPlayClickListener(ListenLectureActivity listenlectureactivity)
    {
        activity = listenlectureactivity;
    }

    @Override
    public void onClick(View view)
    {
        // stop the lecture audio before playing a comment's audio
        if (activity.lecturePlayer != null && activity.lecturePlayer.isPlaying())
        {
            activity.lecturePlayer.stop();
            activity.lecturePlayer.release();
            activity.progressTask2.cancel();
            // lecturePlayer is set to null after release, so a later check like the one above
            // finds no active player.
            activity.lecturePlayer = null;
            activity.playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
            activity.lectureSeekBar.setProgress(0);
            activity.lectureSeekBar.setText(0);
            activity.firstLoad = true;
        }
        JSONObject jsonobject = (JSONObject)view.getTag();
        // The play icon is looked up in the tapped view, but the seek bar and time text are looked
        // up in its parent row, because they are siblings of the button rather than its children.
        activity.playButton = (ImageView)view.findViewById(R.id.comment_item_play);
        RelativeLayout relativelayout = (RelativeLayout)view.getParent();
        activity.audioSeekBar = (SeekBar)relativelayout.findViewById(R.id.comment_item_seekbar);
        activity.timeText = (TextView)relativelayout.findViewById(R.id.comment_item_seekbartime);
        try
        {
            String s = jsonobject.getString("audioguid");
            // The icon switches to pause only after audioguid is read. If the tag lacks audioguid,
            // the JSONException is logged, and the icon stays as it was with no request sent.
            activity.playButton.setImageResource(R.drawable.listening_pause);
            activity.requestAudioUrl(s);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
