/*
 * Shows a paged list of lectures with pull-down refresh. onCreateView finds the views, sets
 * pageParam to "1" and listenedParam to "-1", and calls loadLectures, which sends an
 * ielts_lectures request answered by LectureListResponseHandler. The page and listened values are
 * read when the request is built, so whoever calls loadLectures again must update them first. The
 * package-visible fields and clickListener are left for the helper listener and handler classes.
 */
package com.zalrilio.ielts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ieltsbox.R;

public class LectureFragment extends BaseFragment {
	PullToRefreshScrollView scrollView;
	TextView titleText,moreText;
	LinearLayout listContainer;
	String pageParam;
	String listenedParam;
	String totalPages;
	boolean hasMore;
	private String apiName;
	OnClickListener clickListener = new LectureClickListener(this);

	/**
	 * Sends page and listened exactly as the fields hold them when the call is made.
	 */
	final void loadLectures() {
		dismissLoadingDialog();
		showLoadingDialog();
		apiName = "ielts_lectures";
		RequestParams params = buildRequest(apiName);
		//第几页，拿数据
		params.put("page", pageParam);
		params.put("listened", listenedParam);
		params.put("restype", "1");
		RequestSender.send(params, new LectureListResponseHandler(LectureFragment.this));
	}

	//这个负责找到控件
	private void findViews(View v) {	
		titleText = (TextView) v.findViewById(R.id.lecture_title);
		scrollView = (PullToRefreshScrollView)v.findViewById(R.id.lecture_scrollview);
		listContainer = (LinearLayout) v.findViewById(R.id.lecture_list);
		moreText = (TextView) v.findViewById(R.id.lecture_more);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    View v = inflater.inflate(R.layout.fragment_lecture, container, false);
	    // 找初始化的控件
	    findViews(v);
	    // These defaults must be set before loadLectures, which reads them when building the
	    // request.
	    pageParam = "1";
		listenedParam = "-1";
	    loadLectures();
	    scrollView.setMode(Mode.PULL_DOWN_TO_REFRESH);
	    scrollView.setOnRefreshListener(new LectureRefreshListener(LectureFragment.this));
	    return v;
	}
}
