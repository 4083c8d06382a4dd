/*
 * Shows a paged list of answer recordings fetched from the server and plays one recording at a
 * time. onCreate reads the recommend flag, record count and title from the launching Intent, then
 * loadRecordList requests the page held in page. A pull-up on the scroll view hands further
 * loading to HighScoreRefreshListener. togglePlay and stopPlayback share mediaPlayer, playButton
 * and currentRecordId: a tap stops any audio, then either clears the selection or selects the
 * tapped record and asks the listenrecord API for its audio through HighScoreAudioCallback. The
 * back button and the back key both stop playback before finishing.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllHighScorerecordActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout recordList;
    TextView recordNumView;
    TextView moreView;
    MediaPlayer mediaPlayer;
    ImageView playButton;
    PullToRefreshScrollView refreshView;

    private ImageView backButton;
    private ImageView searchButton;
    private TextView titleView;

    private String apiName;
    String totalPages;
    String mp3Url;
    String currentRecordId;
    private String listened;
    private String recommend;

    String page;

    View.OnClickListener itemClickListener = new HighScorePlayClickListener(this);

    View.OnClickListener moreClickListener = new RecordClickListener(this);

    /**
     * Does nothing unless audio is actually playing, so a player that is still preparing is left
     * alone. Releasing and nulling mediaPlayer makes a second call a no-op, and playButton, set by
     * togglePlay, gets its play icon back.
     */
    final void stopPlayback() {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playButton.setImageResource(R.drawable.playing2x);
        }
    }

    void togglePlay(View view) {
        // isReady acts as a busy flag: it is set on entry and cleared here only when the selected
        // record is tapped again, so further taps are ignored until it is cleared elsewhere.
        if (!isReady) {
            isReady = true;
            dismissLoadingDialog();
            Map<String, String> map = new HashMap<String, String>();
            map.put("recordid", currentRecordId);
            MobclickAgent.onEvent(this, "play_record", map);
            stopPlayback();

            String recordid = null;
            // Each row's tag holds its JSON item. If recordid is missing, recordid stays null and
            // the else branch runs with a null id.
            JSONObject item = (JSONObject)view.getTag();
            try {
                recordid = item.getString("recordid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tapping the record that is already selected only stops it
            if (null != currentRecordId && currentRecordId.equals(recordid)) {
                currentRecordId = null;
                isReady = false;
            } else {
                // Example: a first tap on record A with nothing selected makes A current and
                // requests its audio. A second tap on A takes the branch above and leaves nothing
                // selected.
                showLoadingDialog();
                currentRecordId = recordid;
                playButton = (ImageView)view.findViewById(R.id.recommend_play);
                playButton.setImageResource(R.drawable.stop2x);
                apiName = "listenrecord";
                RequestParams request = buildRequest(apiName);
                request.put("recordid", currentRecordId);
                RequestSender.send(request, new HighScoreAudioCallback(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_allhighscorerecord);
        initViews();

        // loadRecordList overwrites this with lastshares before any request is built.
        apiName = "ielts_lastshares";
        mid = getMid();
        sid = getSid();
        page = "1";
        listened = "-1";
        this.recommend = getIntent().getStringExtra("recommend");
        // The count line is set only for a non-zero recnum extra; a missing extra reads as 0 and
        // leaves the layout's text.
        if (0 != getIntent().getIntExtra("recnum", 0)) {
            this.recordNumView.setText("共有" + getIntent().getIntExtra("recnum", 0) + "个答题录音");
        }
        loadRecordList();

        backButton.setOnClickListener(this);

        refreshView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        refreshView.setOnRefreshListener(new HighScoreRefreshListener(this));
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_leftback);
        searchButton = (ImageView) findViewById(R.id.title_search);
        titleView = (TextView) findViewById(R.id.title_title);
        searchButton.setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);

        recordList = (LinearLayout)findViewById(R.id.allhighscorerecord_list);
        recordNumView = (TextView)findViewById(R.id.allhighscorerecord_num);
        moreView = (TextView)findViewById(R.id.allhighscorerecord_more);
        refreshView = (PullToRefreshScrollView)findViewById(R.id.allhighscorerecord_scrollview);
    }

    final void loadRecordList(){
        dismissLoadingDialog();
        showLoadingDialog();
        apiName = "lastshares";
        RequestParams builder = buildRequest(apiName);
        // page and listened are sent as strings, and recommend comes straight from the Intent, so
        // it may be null.
        builder.put("page", page);
        builder.put("listened", listened);
        builder.put("recommend", recommend);
        builder.put("restype", "1");
        RequestSender.send(builder, new HighScorerecordListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftback:
                stopPlayback();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stopping first keeps audio from outliving the activity. Any other key returns false
        // without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlayback();
            finish();
            return true;
        }
        return false;
    }

}
