/*
 * Builds the favourite-recordings list of MyCollectionActivity from a JSON reply. Each record in
 * retinfo.favors.data is inflated into a recommend_item row and filled with the task content,
 * time, user id, view count, user tag, avatar and score. The row is then appended to recordList.
 * Before the rows are built, a page below allpage raises pageNum and calls the activity's
 * loadRecords, and moreText shows while pages remain. Each row and its play icon carry the record
 * JSON as their tag. The icon is wired to the activity's tabClickListener and the row to
 * RecordItemClickListener.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ExamUtils;
import com.zalrilio.ielts.tools.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectionRecordsCallback extends TextHttpResponseHandler {

	final MyCollectionActivity activity;

	CollectionRecordsCallback(MyCollectionActivity mycollectionactivity) {
		activity = mycollectionactivity;
	}

	public void onSuccess(int statusCode, Header[] headers, String s)

	{
		Log.i("myfavorsrecord", s);
		try {
			JSONObject json = new JSONObject(s);// 取得JSONobject
			// retinfo is read before ret is checked, so a reply without retinfo goes straight to
			// the catch and only the dialog is dismissed.
			JSONObject retinfo = json.getJSONObject("retinfo");
			int ret = json.getInt("ret");
			// 判断ret
			if (ret == 0) {
				// 获得失败的时候的数据
				String errormsg = retinfo.getString("errormsg");
				activity.showToast(errormsg);
			}
			// 判断ret
			if (ret == 1) {
				// 取得对象favors
				JSONObject favors = retinfo.getJSONObject("favors");
				// 获取总页数
				activity.totalPages = favors.getJSONObject("page")
						.getString("allpage");
				// 如果加载的页数小于allpage,则去加载更多信息
				if (Integer.parseInt(activity.pageNum) == Integer
						.parseInt(activity.totalPages)) {
					activity.moreText.setVisibility(View.GONE);
				}
				// With pageNum "2" and allpage "2", moreText was just hidden and this branch is
				// skipped. With pageNum "1" and allpage "3", moreText shows, pageNum becomes "2"
				// and that page is requested before this page's rows are added.
				if (Integer.parseInt(activity.pageNum) < Integer
						.parseInt(activity.totalPages)) {
					activity.moreText.setVisibility(View.VISIBLE);
					activity.pageNum = String.valueOf(1 + Integer
							.parseInt(activity.pageNum));
					activity.loadRecords();
				}
				// 取得对象favors--data数组
				JSONArray data = favors.getJSONArray("data");
				// 如果data的长度为0,则说明没有数据
				if (data.length() == 0) {
					Toast
							.makeText(
									activity.getApplication(),
									"您还有任何收藏哦，快去收藏一些经典的录音吧！",
									Toast.LENGTH_SHORT).show();
				}
				// 将data里面的数据添加到元素到子项
				for (int i = 0; i < data.length(); i++) {
					// recordIconA, noteTextA to noteTextE and ratingBar are activity fields that
					// every row overwrites, so after the loop they point at the last row's views.
					// Each row keeps its own views only through its layout.
					RelativeLayout layout = (RelativeLayout) View
							.inflate(activity.getApplication(),
									R.layout.recommend_item, null);
					activity.recordIconA = (ImageView) layout
							.findViewById(R.id.recommend_play);
					activity.noteTextA = (TextView) layout
							.findViewById(R.id.recommend_question);
					activity.recordIconB = (ImageView) layout
							.findViewById(R.id.recommend_head);
					activity.noteTextB = (TextView) layout
							.findViewById(R.id.recommend_highMaster);
					activity.noteTextC = (TextView) layout
							.findViewById(R.id.recommend_addtime);
					activity.noteTextD = (TextView) layout
							.findViewById(R.id.recommend_name);
					activity.noteTextE = (TextView) layout
							.findViewById(R.id.recommend_views);
					activity.ratingBar = (RatingBar) layout
							.findViewById(R.id.recommend_ratingbar);
					// 取得data数组里面的一项数据,添加到子项
					JSONObject record = data.getJSONObject(i);
					// 获取内容
					String content = record.getJSONObject("taskinfo")
							.getString("content");
					activity.noteTextA.setText(content);
					// 获取时间
					activity.noteTextC
							.setText(record.getString("addtime"));
					// 获取名字
					activity.noteTextD.setText(record.getJSONObject(
							"userinfo").getString("userid"));
					// 获得查看总数
					activity.noteTextE
							.setText(record.getString("views"));
					// 获取用户标签
					String nowtag = record.getJSONObject("userinfo")
							.getString("nowtag");
					// An empty nowtag hides the tag label. Otherwise ExamUtils picks the label's
					// background from the tag text.
					if (nowtag.length() == 0) {
						activity.noteTextB.setVisibility(View.GONE);
					} else {
						activity.noteTextB.setVisibility(View.VISIBLE);
						activity.noteTextB.setText(nowtag);
						ExamUtils
								.setTitleBackground(activity.noteTextB, nowtag);
					}
					// 获取头像
					String face = record.getJSONObject("userinfo")
							.getString("face");
					(new ImageLoader()).displayImage(activity.recordIconB, face,
					R.drawable.tmpavatar);
					// 获得评分
					String score = record.getString("score");
					activity.ratingBar.setRating(Float.parseFloat(score));
					// 获得总数下面的--VIEW或者listened--文叙
					ImageView viewsImage = (ImageView) layout
							.findViewById(R.id.recommend_views_image);
					// A listened value of "0" shows the view icon; any other value shows the
					// listened icon.
					if (record.getString("listened").equals("0")) {
						viewsImage
						.setImageResource(R.drawable.view2x);
					} else {
						viewsImage
						.setImageResource(R.drawable.listened_icon2x);
					}
					// tag放在playbutton上
					activity.recordIconA.setTag(record);
					// tag放在响应的relativelayout上
					layout.setTag(record);
					// relativelayout添加到所在的列表
					activity.recordList.addView(layout);
					// 给播放按钮添加onclick事件
					// 点击播放录音
					activity.recordIconA
							.setOnClickListener(activity.tabClickListener);
					// 点击查看响应的内容
					layout
							.setOnClickListener(new RecordItemClickListener(this));
				}
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		// This sits outside the try, so it also runs after a JSONException part-way through the
		// rows. Rows added before the error stay in recordList.
		activity.dismissLoadingDialog();
	}

	/**
	 * Only the dialog is dismissed here; pageNum and moreText keep their current values.
	 */
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
	}

	public void onFinish() {
		super.onFinish();
	}
}
