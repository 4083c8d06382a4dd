/*
 * Shows a paged list of lectures requested from the lectures API, with a back button that closes
 * the screen. onCreate sets the first page and a listened value of -1, then loadLectures sends
 * these with the API name to LectureListCallback2. page and totalPages are package-private
 * strings, so code elsewhere in the package can advance page and call loadLectures again.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

public class AllLecturesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private so listeners and callbacks in this package can reach the list and the more
     * link.
     */
    TextView moreView;
    LinearLayout lectureList;

    private ImageView backButton;
    private ImageView searchButton;
    private TextView titleView;

    private String apiName;
    String totalPages;
    private String listened;

    String page;

    View.OnClickListener lectureClickListener = new LectureClickListener(this);

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_leftback);
        searchButton = (ImageView) findViewById(R.id.title_search);
        titleView = (TextView) findViewById(R.id.title_title);
        searchButton.setVisibility(View.GONE);
        titleView.setText("全部微课");

        moreView = (TextView)findViewById(R.id.alllectures_more);
        lectureList = (LinearLayout)findViewById(R.id.alllectures_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alllectures);
        initViews();

        apiName = "lectures";
        page = "1";
        listened = "-1";
        loadLectures();

        backButton.setOnClickListener(this);
    }

    /**
     * The same apiName goes with every page; only page changes between requests.
     */
    final void loadLectures(){
        dismissLoadingDialog();
        showLoadingDialog();
        RequestParams builder = buildRequest(apiName);
        builder.put("page", page);
        builder.put("listened", listened);
        RequestSender.send(builder, new LectureListCallback2(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftback:
                finish();
                break;
            default:
                break;
        }
    }

}
