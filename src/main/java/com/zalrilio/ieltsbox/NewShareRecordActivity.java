/*
 * Lists the most recent shared recordings of one question, named by the resid intent extra, and
 * plays a recording when its row is tapped. loadRecords pages through the sharesoftask request and
 * appends rows. Each row's tag is its JSON object, which playRecord reads to request a playable
 * URL with listenrecord and hand it to a MediaPlayer. player, playingRecordId, playIcon and the
 * inherited isReady flag are shared by playRecord, its callbacks, onPlayFailed and stopPlayer.
 * Leaving through the back arrow or the back key stops playback before finishing.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.tools.RequestListener;
import com.zalrilio.ielts.tools.RequestSender;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewShareRecordActivity extends BaseActivity implements OnClickListener{
    private ImageView backButton;
    private ImageView searchIcon;
    private TextView titleView;
    
    private String resId, action;
    /**
     * 1-based page number kept as a string; onClick increments it or resets it to 1.
     */
    String page;
    
    String recordUrl, shareText, totalPages;
    
    private TextView numView;
    
    LinearLayout listLayout;
    
    TextView moreButton;
    
    /**
     * recordid of the recording requested or playing, null when there is none; a tap on the row
     * with this id acts as stop.
     */
    String playingRecordId;
    
    MediaPlayer player;
    
    View.OnClickListener itemClickListener = new OnClickListener(){

        @Override
        public void onClick(View v) {
            playRecord(v);
        }
        
    };
    
    /**
     * Play icon of the row last tapped; it shows stop2x while that row is loading or playing and
     * playing2x otherwise.
     */
    ImageView playIcon;
    
    /**
     * Plays the recording named in the row's JSON tag. isReady is set to true before the request
     * and checked first, so further taps are ignored until playback starts, the request fails or
     * the same-row path clears it.
     */
    void playRecord(View v){
        if(isReady) return;
        dismissLoadingDialog();
        isReady = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("recordid", playingRecordId);
        MobclickAgent.onEvent(this, "play_record", params);
        
        // Any recording already playing is stopped and released before the tap is handled, in both
        // the same-row and the new-row case.
        stopPlayer();
        String recordId = null;
        JSONObject obj = (JSONObject) v.getTag();
        // If the tag lacks recordid, recordId stays null and the tap is treated as a new
        // recording.
        try {
            recordId = obj.getString("recordid");
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Second tap on the playing row: stopPlayer above has already stopped it, so clearing the
        // id and the flag completes the stop.
        if(playingRecordId != null && playingRecordId.equals(recordId)){
            playingRecordId = null;
            isReady = false; 
        }else{
            showLoadingDialog();
            playingRecordId = recordId;
            
            // playIcon is taken from the tapped row, which must contain a recommend_play view.
            playIcon = (ImageView) v.findViewById(R.id.recommend_play);
            playIcon.setImageResource(R.drawable.stop2x);
            
            action = "listenrecord";
            RequestParams request = buildRequest(action);
            request.put("recordid", playingRecordId);
            RequestSender.send(request, new RequestListener(){

                @Override
                public void onComplete(JSONObject response) {
                    dismissLoadingDialog();
                    try {
                        if(response.getInt("status") == 1){
                            String url = response.getString("url");
                            
                            // The recording is prepared in the background and starts once it
                            // is ready. A source that cannot be opened leaves player null.
                            player = new MediaPlayer();
                            try {
                                player.setDataSource(NewShareRecordActivity.this, Uri.parse(url));
                            } catch (IOException e) {
                                player.release();
                                player = null;
                            } catch (IllegalArgumentException e) {
                                player.release();
                                player = null;
                            }
                            if(player == null){
                                onPlayFailed();
                                return;
                            }
                            player.setOnPreparedListener(new OnPreparedListener(){

                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                    isReady = false;
                                }

                            });
                            // prepareAsync returns at once; onPrepared starts playback and clears
                            // isReady, so taps stay blocked through preparation.
                            player.prepareAsync();
                            player.setOnCompletionListener(new OnCompletionListener(){

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // On completion the player is released and nulled and the row
                                    // returns to its play icon, so the next tap on any row sends a
                                    // fresh request.
                                    isReady = false;
                                    mp.release();
                                    mp = null;
                                    player = null;
                                    playingRecordId = null;
                                    playIcon.setImageResource(R.drawable.playing2x);
                                }
                                
                            });
                        }else{
                            // A status other than 1 resets the flag and the id and shows a
                            // cannot-play toast.
                            onPlayFailed();
                            handler.post(new Runnable(){

                                @Override
                                public void run() {
                                    Toast.makeText(NewShareRecordActivity.this, "该音频无法播放", Toast.LENGTH_SHORT).show();
                                    playIcon.setImageResource(R.drawable.playing2x);
                                }
                                
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onIOException(IOException e) {
                    // Transport failures reset through onPlayFailed without a toast.
                    dismissLoadingDialog();
                    onPlayFailed();
                    e.printStackTrace();
                }

                @Override
                public void onMalformedURLException(MalformedURLException e) {
                    dismissLoadingDialog();
                    onPlayFailed();
                    e.printStackTrace();
                }

                @Override
                public void onFileNotFoundException(FileNotFoundException e) {
                    dismissLoadingDialog();
                    onPlayFailed();
                    e.printStackTrace();
                }

                @Override
                public void onError(Exception e) {
                    dismissLoadingDialog();
                    onPlayFailed();
                    e.printStackTrace();
                }
                
            });
        }
    }
    
    /**
     * Returns to the idle state after a failed play: clears the flag and the id and restores the
     * play icon through handler. playIcon is set before any request is sent, so it is non-null
     * here.
     */
    private void onPlayFailed(){
        isReady = false;
        playingRecordId = null;
        handler.post(new Runnable(){

            @Override
            public void run() {
                playIcon.setImageResource(R.drawable.playing2x);
            }
            
        });
    }
    
    private void initViews(){
        backButton = (ImageView) findViewById(R.id.title_leftback);
        searchIcon = (ImageView)findViewById(R.id.title_search);
        titleView = (TextView) findViewById(R.id.title_title);
        searchIcon.setVisibility(View.GONE);
        titleView.setText("此题最新分享录音");
        
        numView = (TextView) findViewById(R.id.newsharerecord_num);
        
        listLayout = (LinearLayout) findViewById(R.id.newsharerecord_list);
        moreButton = (TextView) findViewById(R.id.newsharerecord_more);
        
        // The count comes straight from the num intent extra, not from the server.
        numView.setText("共"+getIntent().getStringExtra("num")+"个人练习此题");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_newsharerecord);
        initViews();
        
        action = "sharesoftask";
        mid = getMid();
        sid = getSid();
        resId = getIntent().getStringExtra("resid");
        
        page = "1";
        
        loadRecords();
        
        backButton.setOnClickListener(this);
    }
    
    /**
     * Fetches page page for resId and appends its rows, so callers clear listLayout first when
     * they want to start over. The two branches differ only in the button text and its boolean
     * tag, which onClick reads; in both, rows are built in a runnable posted through handler.
     */
    final void loadRecords(){
        dismissLoadingDialog();
        showLoadingDialog();
        action = "sharesoftask";
        RequestParams request = buildRequest(action);
        request.put("resid", resId);
        request.put("page", page);
        RequestSender.send(request, new RequestListener(){

            @Override
            public void onComplete(JSONObject response) {
                dismissLoadingDialog();
                
                try {
                    if(response.getInt("status") == 1){
                        final JSONArray list = response.getJSONArray("list");
                        
                        final int total = response.getInt("total");
                        final int p = response.getInt("p");
                        final int size = response.getInt("size");
                        
                        // More remains while p*size is below total. With total 12 and size 10,
                        // page 1 covers 10, so the button loads more; page 2 covers 20, so it
                        // offers to fold.
                        if(p*size < total){
                            moreButton.setVisibility(View.VISIBLE);
                            moreButton.setText("加载更多");
                            // true tells onClick to advance page.
                            moreButton.setTag(true);
                            moreButton.setOnClickListener(NewShareRecordActivity.this);
                            
                            handler.post(new Runnable(){

                                @Override
                                public void run() {
                                    for(int i=0; i<list.length(); i++){
                                        JSONObject obj;
                                        try {
                                            obj = list.getJSONObject(i);
                                            // Children 0 to 4 of layout_newshareitem are read by
                                            // position: image, name, city, date and score.
                                            RelativeLayout item = (RelativeLayout) LayoutInflater.from(NewShareRecordActivity.this).inflate(R.layout.layout_newshareitem, null);
                                            
                                            ImageView img = (ImageView) item.getChildAt(0);
                                            // The image address is kept as the view's tag; nothing
                                            // here loads it.
                                            img.setTag(obj.getString("img"));
                                            
                                            TextView username = (TextView) item.getChildAt(1);
                                            username.setText(obj.getString("name"));
                                            TextView area = (TextView) item.getChildAt(2);
                                            area.setText(obj.getString("city"));
                                            TextView date = (TextView) item.getChildAt(3);
                                            // rectime arrives as yyyy-MM-dd HH:mm:ss and is shown
                                            // with the M月dd日 pattern through Util.getTimestamp.
                                            date.setText(Util.getTimestamp(obj.getString("rectime"), "yyyy-MM-dd HH:mm:ss", "M月dd日"));
                                            TextView score = (TextView) item.getChildAt(4);
                                            score.setText(obj.getString("score"));
                                            
                                            // playRecord reads recordid from this object.
                                            item.setTag(obj);
                                            item.setOnClickListener(itemClickListener);
                                            
                                            listLayout.addView(item);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                
                            });
                            
                        }else{
                            moreButton.setVisibility(View.VISIBLE);
                            moreButton.setText("点击收起");
                            // false tells onClick to fold back to page 1.
                            moreButton.setTag(false);
                            moreButton.setOnClickListener(NewShareRecordActivity.this);
                            
                            handler.post(new Runnable(){

                                @Override
                                public void run() {
                                    for(int i=0; i<list.length(); i++){
                                        JSONObject obj;
                                        try {
                                            obj = list.getJSONObject(i);
                                            RelativeLayout item = (RelativeLayout) LayoutInflater.from(NewShareRecordActivity.this).inflate(R.layout.layout_newshareitem, null);
                                            
                                            ImageView img = (ImageView) item.getChildAt(0);
                                            img.setTag(obj.getString("img"));
                                            
                                            TextView username = (TextView) item.getChildAt(1);
                                            username.setText(obj.getString("name"));
                                            TextView area = (TextView) item.getChildAt(2);
                                            area.setText(obj.getString("city"));
                                            TextView date = (TextView) item.getChildAt(3);
                                            date.setText(Util.getTimestamp(obj.getString("rectime"), "yyyy-MM-dd HH:mm:ss", "M月dd日"));
                                            TextView score = (TextView) item.getChildAt(4);
                                            score.setText(obj.getString("score"));
                                            
                                            item.setTag(obj);
                                            item.setOnClickListener(itemClickListener);
                                            
                                            listLayout.addView(item);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onIOException(IOException e) {
                // An I/O failure only closes the dialog; the other failures also show a network
                // toast.
                dismissLoadingDialog();
                e.printStackTrace();
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                dismissLoadingDialog();
                handler.post(new Runnable(){

                    @Override
                    public void run() {
                        Toast.makeText(NewShareRecordActivity.this, "网络连接有误，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    
                });
                e.printStackTrace();
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                dismissLoadingDialog();
                handler.post(new Runnable(){

                    @Override
                    public void run() {
                        Toast.makeText(NewShareRecordActivity.this, "网络连接有误，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    
                });
                e.printStackTrace();
            }

            @Override
            public void onError(Exception e) {
                dismissLoadingDialog();
                handler.post(new Runnable(){

                    @Override
                    public void run() {
                        Toast.makeText(NewShareRecordActivity.this, "网络连接有误，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    
                });
                e.printStackTrace();
            }
            
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.title_leftback:
            stopPlayer();
            finish();
            break;
        case R.id.newsharerecord_more:
            // true loads the next page; false folds the list back to its first page.
            if((Boolean) v.getTag()){
                // Counts from the local page, so "2" becomes "3"; the new rows are appended to
                // those already shown.
                page = String.valueOf(Integer.parseInt(page) + 1);
            }else{
                page = "1";
                listLayout.removeAllViews();
            }
            loadRecords();
            break;
        default:
            break;
        }
    }
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlayer();
            finish();
            return true;
        }
        return false;
    }
    
    /**
     * Only a player for which isPlaying is true is stopped, released and nulled, with its row icon
     * restored; a player still preparing is left as it is.
     */
    final void stopPlayer(){
        if(player != null && player.isPlaying()){
            player.stop();
            player.release();
            player = null;
            playIcon.setImageResource(R.drawable.playing2x);
        }
    }

}
