/*
 * Lists the signed-in user's practice records page by page and plays back the recordings attached
 * to a record. loadTests sends the "mytests" request with page and the filter fields publicFlag,
 * liked and review, and appends one row per returned item to listLayout. The tab handler in
 * onClick changes those filters, clears the list and reloads. Each row keeps its resid as its tag:
 * titleListener uses it to open DoQuestionActivity, and recordListener uses it to fetch a
 * recording URL for a MediaPlayer. The busy, lastId, icon and player fields are shared by
 * recordListener and its callbacks, and onDestroy releases any player still held.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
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
import com.zalrilio.ielts.tools.RequestListener;
import com.zalrilio.ielts.tools.RequestSender;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTestedActivity extends BaseActivity implements OnClickListener{
    
    private ImageView backButton;
    private ImageView searchIcon;
    private TextView titleView;
    
    private RelativeLayout allTab;
    private TextView allText;
    private RelativeLayout openTab;
    private TextView openText;
    private RelativeLayout teacherTab;
    private TextView teacherText;
    
    /**
     * Underline views, shown under the selected tab and hidden under the other two.
     */
    private TextView allLine, openLine, teacherLine;
    
    /**
     * Name of the last request built; loadTests and recordListener overwrite it before each
     * buildRequest call.
     */
    String action;
    
    /**
     * Request fields for mytests: publicFlag and review select the tab's filter, and page is the
     * 1-based page to fetch, kept as a string.
     */
    String publicFlag, review, page, totalPages;
    private String liked;
    
    String totalCount, playingRecordId;
    
    /**
     * Tag value of the selected tab; onClick compares a tapped tab's numeric tag with it, so
     * tapping the tab already selected does nothing. Starts at 1 before any tab is tapped.
     */
    int currentTab = 1;
    
    LinearLayout listLayout;
    LinearLayout playLayout;
    
    RelativeLayout listTab;
    LinearLayout containerLayout;
    TextView countView, moreButton;
    
    /**
     * Looks up the title bar, tab and list views, so it must run after setContentView, because
     * findViewById searches the inflated layout. The search icon and the teacher tab start hidden.
     */
    private void initViews(){
        backButton = (ImageView) findViewById(R.id.title_leftback);
        searchIcon = (ImageView)findViewById(R.id.title_search);
        titleView = (TextView) findViewById(R.id.title_title);
        searchIcon.setVisibility(View.GONE);
        titleView.setText("我的练习记录");
        
        allTab = (RelativeLayout) findViewById(R.id.mytested_all);
        allText = (TextView) findViewById(R.id.mytested_all_text);
        allLine = (TextView) findViewById(R.id.mytested_all_line);

        openTab = (RelativeLayout) findViewById(R.id.mytested_open);
        openText = (TextView) findViewById(R.id.mytested_open_text);
        openLine = (TextView) findViewById(R.id.mytested_open_line);
        
        teacherTab = (RelativeLayout) findViewById(R.id.mytested_teacher);
        teacherText = (TextView) findViewById(R.id.mytested_teacher_text);
        teacherLine = (TextView) findViewById(R.id.mytested_teacher_line);
        teacherTab.setVisibility(View.GONE);
        
        moreButton = (TextView) findViewById(R.id.mytested_more);
        
        listLayout = (LinearLayout) findViewById(R.id.mytested_list);
        
        countView = (TextView) findViewById(R.id.mytested_num);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mytested);
        initViews();
        
        action = "mytests";
        mid = getMid();
        sid = getSid();
        
        page = "1"; publicFlag = "-1"; liked = "-1"; review = "0";
        
        loadTests();
        
        backButton.setOnClickListener(this);
        allTab.setOnClickListener(this);
        openTab.setOnClickListener(this);
        teacherTab.setOnClickListener(this);
    }
    
    /**
     * Fetches the page named by page with the current filters and appends its rows to listLayout
     * without clearing it, so a caller that wants a fresh list must call removeAllViews first, as
     * the tab and collapse handlers do. Dismissing before showing keeps a single loading dialog
     * when a load starts while another is up. restype is always sent as -1.
     */
    final void loadTests(){
        dismissLoadingDialog();
        showLoadingDialog();
        action = "mytests";
        RequestParams request = buildRequest(action);
        request.put("page", page);
        request.put("public", publicFlag);
        request.put("liked", liked);
        request.put("review", review);
        request.put("restype", "-1");
        RequestSender.send(request, new RequestListener(){

            @Override
            public void onComplete(JSONObject response) {
                dismissLoadingDialog();
                try {
                    // Any status other than 1 leaves the list and the more button as they were;
                    // only the dialog is closed.
                    if(response.getInt("status") == 1){
                        // p is the page the server returned and size its page length, so p*size is
                        // the number of items covered so far.
                        final int total = response.getInt("total");
                        final int p = response.getInt("p");
                        final int size = response.getInt("size");
                        final JSONArray list = response.getJSONArray("list");

                        countView.setText(String.valueOf(total));
                        // More items remain while p*size is below total. For example, with total
                        // 25 and size 10, page 2 covers 20, so the button offers page 3; page 3
                        // covers 30, so the button offers to collapse.
                        if(p*size < total){
                            moreButton.setVisibility(View.VISIBLE);
                            moreButton.setText("加载更多");
                            moreButton.setClickable(true);
                            // Each load replaces the button's listener, so p here is the page this
                            // response reported.
                            moreButton.setOnClickListener(new OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    page = String.valueOf(p+1);
                                    // Hiding the button before loading keeps a second tap from
                                    // requesting the same page twice; the next response shows it
                                    // again.
                                    v.setVisibility(View.GONE);
                                    loadTests();
                                }
                                
                            });
                        }else{
                            moreButton.setVisibility(View.VISIBLE);
                            moreButton.setText("点击收起");
                            moreButton.setClickable(true);
                            moreButton.setOnClickListener(new OnClickListener(){

                                @Override
                                public void onClick(View v) {
                                    // Collapsing clears every row and reloads page 1, keeping the
                                    // current filters.
                                    listLayout.removeAllViews();
                                    page = "1";
                                    moreButton.setVisibility(View.GONE);
                                    loadTests();
                                }
                                
                            });
                        }
                        
                        // Rows are read from layout_mytested_item by child position, so children 0
                        // to 3 of that layout must stay the title, uname text, as count and rs
                        // count, in that order.
                        for(int i=0; i<list.length(); i++){
                            JSONObject o = list.getJSONObject(i);
                            
                            final String testId = o.getString("resid");
                            
                            RelativeLayout listItem = (RelativeLayout) LayoutInflater.from(MyTestedActivity.this).inflate(R.layout.layout_mytested_item, null);
                            TextView itemTitle = (TextView) listItem.getChildAt(0);
                            TextView institution = (TextView) listItem.getChildAt(1);
                            TextView listenRec = (TextView) listItem.getChildAt(2);
                            TextView readRec = (TextView) listItem.getChildAt(3);
                            
                            itemTitle.setText(o.getString("title"));
                            institution.setText(o.getString("uname"));
                            // The as count goes in the listen view and rs in the read view;
                            // recordListener later sends type 1 or 2 depending on which of the two
                            // was tapped.
                            listenRec.setText("共"+o.getInt("as")+" 条录音");
                            readRec.setText("共"+o.getInt("rs")+" 条录音");
                            
                            // The resid is the tag of the title and of the row, and the record views
                            // carry the row, so the shared listeners can tell which row was tapped.
                            itemTitle.setTag(testId);
                            itemTitle.setOnClickListener(titleListener);
                            
                            listItem.setTag(testId);
                            listItem.setOnClickListener(itemListener);
                            listenRec.setTag(listItem);
                            readRec.setTag(listItem);
                            listenRec.setOnClickListener(recordListener);
                            readRec.setOnClickListener(recordListener);
                            listLayout.addView(listItem);
                        }
                    }
                } catch (JSONException e) {
                    // A missing field stops building at the failing row; rows already added stay
                    // in the list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onIOException(IOException e) {
                // Network failures only close the dialog; the list keeps its rows.
                dismissLoadingDialog();
                e.printStackTrace();
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                dismissLoadingDialog();
                e.printStackTrace();
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                dismissLoadingDialog();
                e.printStackTrace();
            }

            @Override
            public void onError(Exception e) {
                dismissLoadingDialog();
                e.printStackTrace();
            }
            
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.mytested_all:
            String index = (String) v.getTag();
            if(Integer.parseInt(index) != currentTab){
                currentTab = Integer.parseInt(index);
                // The selected tab gets the highlight colour and its underline; the other two get
                // the plain colour, with their underlines hidden.
                allText.setTextColor(Color.parseColor("#e65757"));
                allLine.setVisibility(View.VISIBLE);
                openText.setTextColor(Color.parseColor("#4c5466"));
                openLine.setVisibility(View.GONE);
                teacherText.setTextColor(Color.parseColor("#4c5466"));
                teacherLine.setVisibility(View.GONE);
                
                // All filter: publicFlag -1 and review 0, restarting at page 1 with the rows,
                // count and button cleared before the reload.
                publicFlag = "-1";
                review = "0";
                page = "1";
                moreButton.setVisibility(View.GONE);
                moreButton.setText("加载更多");
                listLayout.removeAllViews();
                countView.setText("");
                
                loadTests();
            }
            break;
        case R.id.mytested_open:
            String index1 = (String) v.getTag();
            if(Integer.parseInt(index1) != currentTab){
                currentTab = Integer.parseInt(index1);
                openText.setTextColor(Color.parseColor("#e65757"));
                openLine.setVisibility(View.VISIBLE);
                allText.setTextColor(Color.parseColor("#4c5466"));
                allLine.setVisibility(View.GONE);
                teacherText.setTextColor(Color.parseColor("#4c5466"));
                teacherLine.setVisibility(View.GONE);

                // Open filter: publicFlag 1 with review 0, restarting at page 1.
                publicFlag = "1";
                review = "0";
                page = "1";
                moreButton.setVisibility(View.GONE);
                moreButton.setText("加载更多");
                listLayout.removeAllViews();
                countView.setText("");
                
                loadTests();
            }
            break;
        case R.id.mytested_teacher:
            String index2 = (String) v.getTag();
            if(Integer.parseInt(index2) != currentTab){
                currentTab = Integer.parseInt(index2);
                teacherText.setTextColor(Color.parseColor("#f9aa33"));
                teacherLine.setVisibility(View.VISIBLE);
                openText.setTextColor(Color.parseColor("#4c5466"));
                openLine.setVisibility(View.GONE);
                allText.setTextColor(Color.parseColor("#4c5466"));
                allLine.setVisibility(View.GONE);
                
                // Teacher filter: review 1 with publicFlag back at -1, restarting at page 1.
                publicFlag = "-1";
                review = "1";
                page = "1";
                moreButton.setVisibility(View.GONE);
                moreButton.setText("加载更多");
                listLayout.removeAllViews();
                
                loadTests();
            }
            break;
        case R.id.title_leftback:
            finish();
            break;
        default:
            break;
        }
    }
    
    OnClickListener itemListener = new OnClickListener(){

        @Override
        public void onClick(View v) {
            
        }
        
    };
    
    // Opens the test whose id is stored in the clicked view's tag
    OnClickListener titleListener = new OnClickListener(){

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyTestedActivity.this, DoQuestionActivity.class);
            intent.putExtra("resid", (String) v.getTag());
            startActivity(intent);
        }
        
    };
    
    /**
     * player holds the recording in progress from its creation until completion, a failure or
     * onDestroy releases it.
     */
    MediaPlayer player;
    /**
     * busy is true from a record tap until its request fails or its playback completes; taps in
     * between are ignored.
     */
    boolean busy;
    /**
     * icon points at the play icon of the row last tapped, and every callback below resets that
     * icon.
     */
    ImageView icon;
    /**
     * resid of the row whose recording was last requested; tapping that row again clears it
     * instead of sending a request.
     */
    String lastId = null;
    String mp3Url;
    OnClickListener playListener = new RecordPlayClickListener2(this);
    OnClickListener recordListener = new OnClickListener(){

        @Override
        public void onClick(View view) {
            if(!busy){
                busy = true;
                final RelativeLayout layout = (RelativeLayout) view.getTag();
                icon = (ImageView) layout.findViewById(R.id.playrecord_icon);
                // The stop icon is shown before the outcome is known; every failure path below
                // puts the player icon back and clears busy.
                icon.setImageDrawable(getResources().getDrawable(R.drawable.question_stop));
                
                // Same row as lastId: for example, after record A has finished playing, tapping A
                // again only clears lastId and resets the icon, and the tap after that plays A
                // again.
                if(lastId != null && lastId.equals(layout.getTag())){
                    lastId = null;
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.question_player));
                    busy = false;
                }else{
                    lastId = String.valueOf(layout.getTag());
                    showLoadingDialog();
                    action = "resultviewrecord";
                    String resid = (String) layout.getTag();
                    RequestParams request = buildRequest(action);
                    request.put("resid", resid);
                    // type 1 is sent for the listen-record view and 2 for any other record view.
                    if(view.getId() == R.id.mytested_listen_rec){
                        request.put("type", "1");
                    }else{
                        request.put("type", "2");
                    }
                    RequestSender.send(request, new RequestListener(){

                        @Override
                        public void onComplete(JSONObject response) {
                            dismissLoadingDialog();
                            try {
                                // The server's msg is shown as a toast and playback is abandoned.
                                if(response.getInt("status") != 1){
                                    icon.setImageDrawable(getResources().getDrawable(R.drawable.question_player));
                                    busy = false;
                                    final String message = response.getString("msg");
                                    handler.post(new Runnable(){

                                        @Override
                                        public void run() {
                                            Toast.makeText(MyTestedActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                        
                                    });
                                }else{
                                    String url = response.getString("url");
                                    // The recording is prepared in the background and starts
                                    // once it is ready. A source that cannot be opened leaves
                                    // player null.
                                    player = new MediaPlayer();
                                    try {
                                        player.setDataSource(MyTestedActivity.this, Uri.parse(url));
                                    } catch (IOException e) {
                                        player.release();
                                        player = null;
                                    } catch (IllegalArgumentException e) {
                                        player.release();
                                        player = null;
                                    }
                                    if(player == null){
                                        icon.setImageDrawable(getResources().getDrawable(R.drawable.question_player));
                                        busy = false;
                                        return;
                                    }
                                    // A second loading dialog covers preparation and is closed in
                                    // onPrepared.
                                    showLoadingDialog();
                                    player.setOnCompletionListener(new OnCompletionListener(){

                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // Completion releases the player and restores the
                                            // row's icon and the busy flag, so the next tap starts
                                            // fresh.
                                            mp.release();
                                            player = null;
                                            icon.setImageDrawable(getResources().getDrawable(R.drawable.question_player));
                                            busy = false;
                                            handler.post(new Runnable(){

                                                @Override
                                                public void run() {
                                                    Toast.makeText(MyTestedActivity.this, "播放结束", Toast.LENGTH_SHORT).show();
                                                }
                                                
                                            });
                                        }
                                        
                                    });
                                    player.setOnPreparedListener(new OnPreparedListener(){

                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            dismissLoadingDialog();
                                            mp.start();
                                        }
                                        
                                    });
                                    // prepareAsync returns at once; playback starts in onPrepared,
                                    // after both listeners are attached.
                                    player.prepareAsync();
                                }
                            } catch (JSONException e) {
                                // A response missing status, msg or url resets the icon and busy,
                                // so the row can be tapped again.
                                icon.setImageDrawable(getResources().getDrawable(R.drawable.question_player));
                                busy = false;
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onIOException(IOException e) {
                            // Request failures close the dialog and undo the stop icon and the
                            // busy flag.
                            dismissLoadingDialog();
                            icon.setImageDrawable(getResources().getDrawable(R.drawable.question_player));
                            busy = false;
                            e.printStackTrace();
                        }

                        @Override
                        public void onMalformedURLException(MalformedURLException e) {
                            dismissLoadingDialog();
                            icon.setImageDrawable(getResources().getDrawable(R.drawable.question_player));
                            busy = false;
                            e.printStackTrace();
                        }

                        @Override
                        public void onFileNotFoundException(FileNotFoundException e) {
                            dismissLoadingDialog();
                            icon.setImageDrawable(getResources().getDrawable(R.drawable.question_player));
                            busy = false;
                            e.printStackTrace();
                        }

                        @Override
                        public void onError(Exception e) {
                            dismissLoadingDialog();
                            icon.setImageDrawable(getResources().getDrawable(R.drawable.question_player));
                            busy = false;
                            e.printStackTrace();
                        }
                        
                    });
                }
            }
        }
        
    };

    @Override
    protected void onDestroy() {
        if(player != null){
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
