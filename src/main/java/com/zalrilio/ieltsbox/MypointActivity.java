/*
 * Shows the user's two point balances and opens a screen for earning each kind. The balances come
 * from the "home" request made by loadPoints, which runs on every resume, so they are fetched on
 * first display and again after returning from MakeYbiActivity or GetYbActivity.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.ielts.tools.RequestListener;
import com.zalrilio.ielts.tools.RequestSender;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MypointActivity extends BaseActivity implements OnClickListener{
    private String action;

    private ImageView backButton;
    private ImageView searchIcon;
    private TextView titleView;
    
    TextView yPointsView, xPointsView;
    
    private Button getYButton, getXButton;
    
    /**
     * Filled from getMid and getSid in onCreate.
     */
    private String token, userId;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to this screen, so the balances are refetched
        // each time.
        super.onResume();
        loadPoints();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mypoints);
        initViews();
        token = getMid();
        userId = getSid();
        backButton.setOnClickListener(this);
        getXButton.setOnClickListener(this);
        getYButton.setOnClickListener(this);
    }
    
    private void initViews(){
        backButton = (ImageView) findViewById(R.id.title_leftback);
        searchIcon = (ImageView)findViewById(R.id.title_search);
        titleView = (TextView) findViewById(R.id.title_title);
        searchIcon.setVisibility(View.GONE);
        titleView.setText("我的积分");
        
        yPointsView = (TextView) findViewById(R.id.mypoints_y);
        xPointsView = (TextView) findViewById(R.id.mypoints_x);
        
        getXButton = (Button) findViewById(R.id.mypoint_getx);
        getYButton = (Button) findViewById(R.id.mypoint_gety);
    }
    
    /**
     * Sends the home request and writes integral into the y view and pnum into the x view.
     * Dismissing before showing keeps one loading dialog if a resume happens while a load is in
     * flight.
     */
    private void loadPoints(){
        dismissLoadingDialog();
        showLoadingDialog();
        action = "home";
        RequestSender.send(buildRequest(action), new RequestListener(){

            @Override
            public void onComplete(JSONObject response) {
                dismissLoadingDialog();
                
                // A null response gets a try-later toast and leaves the old numbers on screen.
                if(response == null){
                    handler.post(new Runnable(){

                        @Override
                        public void run() {
                            Toast.makeText(MypointActivity.this, "无法获取您的积分数，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        
                    });
                    return;
                }
                
                try {
                    // If integral is missing, the exception skips both fields; if only pnum is
                    // missing, the y value has already been set.
                    yPointsView.setText(String.valueOf(response.getInt("integral")));
                    xPointsView.setText(String.valueOf(response.getInt("pnum")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onIOException(IOException e) {
                // Each transport failure shows the same cannot-reach-server toast through handler.
                dismissLoadingDialog();
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(MypointActivity.this, "无法连接服务器，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                dismissLoadingDialog();
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(MypointActivity.this, "无法连接服务器，请稍后再试", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(MypointActivity.this, "无法连接服务器，请稍后再试", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(MypointActivity.this, "无法连接服务器，请稍后再试", Toast.LENGTH_SHORT).show();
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
            finish();
            break;
        case R.id.mypoint_getx:
            startActivityForResult(new Intent(this, MakeYbiActivity.class), 1);
            break;
        case R.id.mypoint_gety:
            startActivityForResult(new Intent(this, GetYbActivity.class), 2);
            break;
        default:
            break;
        }
    }
}
