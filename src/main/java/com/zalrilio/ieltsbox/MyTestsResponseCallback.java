/*
 * Builds MyTestedActivity's list from one page of the tested-questions reply. On ret 1 it stores
 * the page totals, sets the count line for the current tab and decides whether the more button
 * stays. It then inflates one card per question, with a nested row per recording. Cards and rows
 * get their click behaviour from listeners held on the activity, with the item or record JSON as
 * each view's tag, and new cards are appended to listLayout. The loading dialog is dismissed after
 * parsing, whether parsing succeeded or not, and on failure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyTestsResponseCallback extends TextHttpResponseHandler {
    final MyTestedActivity activity;

    MyTestsResponseCallback(MyTestedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String str) {
        Log.i("mytestsAll", str);

        try {
            JSONObject response = new JSONObject(str);
            int ret = response.getInt("ret");
            JSONObject retInfo = response.getJSONObject("retinfo");

            // A ret of 0 logs and toasts the server's error message and adds nothing to the list.
            if (ret == 0) {
                String errorMsg = retInfo.getString("errormsg");
                Log.i("数据错误原因", errorMsg);
                Toast.makeText(this.activity.getApplication(), errorMsg,
                        Toast.LENGTH_SHORT).show();
            }
            if (ret == 1) {
                // Every field read from retinfo.records below is required, and a missing one
                // throws JSONException.
                JSONObject recordsInfo = retInfo.getJSONObject("records");
                // totalPages and totalCount (the record count) are strings from retinfo.records.page.
                activity.totalPages = recordsInfo.getJSONObject("page").getString(
                        "allpage");

                activity.totalCount = recordsInfo.getJSONObject("page").getString(
                        "allnum");
                // Only tabs 1 and 2 change the count line. On any other tab it keeps its previous
                // text.
                if (activity.currentTab == 1)
                    activity.countView.setText("已经练习了" + activity.totalCount + "道题");
                else if (activity.currentTab == 2)
                    activity.countView.setText("已经公开了" + activity.totalCount + "道题");

                // Page and totals are strings compared as integers. Page "1" of allpage "3" shows
                // the button and attaches a new load-more listener, while page "3" of "3" hides
                // it.
                if (Integer.parseInt(activity.page) < Integer
                        .parseInt(activity.totalPages)) {
                    activity.moreButton.setVisibility(View.VISIBLE);
                    activity.moreButton.setOnClickListener(new MyTestsLoadMoreClickListener(this));
                } else {
                    activity.moreButton.setVisibility(View.GONE);
                }
                JSONArray data = recordsInfo.getJSONArray("data");

                // An empty page turns the more button into a message, shown even when the check
                // above hid it. publicFlag -1 with review 0 means no practice. publicFlag -1 with
                // review 1 means no teacher review requested. publicFlag 1 means no public
                // recordings. Other combinations keep the button's current text.
                if (data.length() == 0) {
                    activity.moreButton.setVisibility(View.VISIBLE);
                    if (activity.publicFlag.equals("-1")) {
                        if (activity.review.equals("0")) {
                            activity.moreButton.setText("您还没有练习题目");
                        } else if (activity.review.equals("1")) {
                            activity.moreButton.setText("您还没有申请老师点评");
                        }
                    } else if (activity.publicFlag.equals("1")) {
                        activity.moreButton.setText("您还没有公开录音");
                    }
                }
                // Each question becomes one card. A JSONException on any item stops the loop, and
                // the cards already added stay in place.
                for (int j = 0; j < data.length(); j++) {
                    // 加载控件
                    RelativeLayout itemLayout = (RelativeLayout) View
                            .inflate(activity.getApplication(),
                                    R.layout.mytested_item, null);
                    JSONObject item = data.getJSONObject(j);
                    // 题目文本
                    TextView contentView = (TextView) itemLayout
                            .findViewById(R.id.mytested_item_content);
                    // 收起、展开显示题目
                    TextView toggleView = (TextView) itemLayout
                            .findViewById(R.id.mytested_item_open_close);
                    // 包含所有录音的layout,控制其他列表项的显示/隐藏
                    LinearLayout hideLayout = (LinearLayout) itemLayout
                            .findViewById(R.id.mytested_item_hide);
                    // 绑定重新测试按钮
                    Button reTestButton = (Button) itemLayout
                            .findViewById(R.id.mytested_item_repeattestbutton);
                    // 重新测试
                    reTestButton.setTag(item);
                    // All retest buttons share the activity's recordListener, which tells
                    // questions apart by the item JSON in the tag.
                    reTestButton.setOnClickListener(activity.recordListener);

                    // 包含所有录音列表的内部层
                    activity.containerLayout = (LinearLayout) itemLayout
                            .findViewById(R.id.mytested_item_list);
                    // 解析json
                    contentView.setText(item.getString("content"));

                    // The toggle label counts this item's recordings. The expand listener reads this
                    // item's own layout visibility.
                    JSONArray recordList = item.getJSONArray("records");
                    toggleView.setText("展开显示" + recordList.length() + "条答题录音");
                    // 展开设置
                    toggleView.setOnClickListener(new MyTestsExpandClickListener(this, hideLayout,
                            toggleView, recordList));

                    // Rows are built into activity.containerLayout, which was pointed at this
                    // card's inner list just above, so rows land in their own card. listTab is
                    // likewise reassigned for each row.
                    for (int z = 0; z < recordList.length(); z++) {

                        // 加载item
                        activity.listTab = (RelativeLayout) View.inflate(
                                activity.getApplication(), R.layout.mytest_item,
                                null);
                        // Each row shows addtime as its title, plus the comment, view and like
                        // counts and a star rating parsed from the score string.
                        JSONObject record = recordList
                                .getJSONObject(z);
                        // 标题
                        ((TextView) activity.listTab
                                .findViewById(R.id.mytest_title))
                                .setText(record.getString("addtime"));
                        // 是否推荐
                        TextView highScoreView = (TextView) activity.listTab
                                .findViewById(R.id.mytest_ishighscore);
                        // An isrecommendrec of 0 hides the recommended marker. Any other value
                        // shows it.
                        if (record.getInt("isrecommendrec") == 0) {
                            highScoreView.setVisibility(View.GONE);
                        } else {
                            highScoreView.setVisibility(View.VISIBLE);
                        }

                        // 评论数
                        ((TextView) activity.listTab
                                .findViewById(R.id.mytest_commen)).setText(record
                                        .getString("commentnum"));

                        // 查看人数
                        ((TextView) activity.listTab.findViewById(R.id.mytest_view))
                                .setText(record.getString("views"));
                        // 喜欢人数
                        ((TextView) activity.listTab
                                .findViewById(R.id.mytest_like))
                                .setText(record.getString("likenum"));
                        // 评分
                        ((RatingBar) activity.listTab.findViewById(R.id.mytest_star))
                                .setRating(Float.parseFloat(record.getString("score")));
                        // 录音ID
                        activity.playingRecordId = record.getString("recordid");
                        // 播放按钮
                        ImageView playView = (ImageView) activity.listTab
                                .findViewById(R.id.mytest_play);
                        // The play icon and the row both carry the record JSON as their tag for
                        // their listeners. playingRecordId ends up holding the last record's id.
                        playView.setTag(record);
                        // 播放音频
                        playView.setOnClickListener(activity.playListener);

                        // 设置item控件tag
                        activity.listTab.setTag(record);

                        // Tapping the row itself goes to the shared itemListener, which gets the
                        // same record JSON tag as the play icon.
                        activity.listTab.setOnClickListener(activity.itemListener);

                        // listTab加入列表中
                        activity.containerLayout.addView(activity.listTab);
                    }
                    // 包装列表项
                    activity.listLayout.addView(itemLayout);

                }
            }

        } catch (JSONException e) {
            // A malformed reply stops parsing at the failing field, and any cards already appended
            // stay visible.
            e.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }

    /**
     * A network failure only closes the loading dialog. The list and the more button keep their
     * previous state.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
