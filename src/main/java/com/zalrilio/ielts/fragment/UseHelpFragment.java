/*
 * Shows a list of help articles. onCreateView inflates the layout, connects the activity's
 * title-bar back button to UseHelpBackListener, sends the list request and attaches
 * HelpItemClickListener. HelpListResponseHandler fills the package-private fields shared here,
 * which are the titles, items and adapter. HelpItemClickListener reads items and categoryTitle
 * when a row is tapped.
 */
package com.zalrilio.ielts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.adapter.UseHelpAdapter;
import com.zalrilio.ielts.bean.KeyValue;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ieltsbox.R;

import java.util.ArrayList;
import java.util.List;

public class UseHelpFragment extends BaseFragment {
	UseHelpAdapter adapter;
	
	String totalPages;
	String categoryTitle;
	
	ListView listView;
	TextView titleView;
	
	/**
	 * items holds title/id pairs in row order. It is not cleared before a load, so each response
	 * appends to it.
	 */
	List<KeyValue> items = new ArrayList<KeyValue>();
	List<String> itemTitles = new ArrayList<String>();
	
	private String categoryId;
	private String apiName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_usehelp, container, false);
		
		// The title and back views are looked up on the host activity, not on this fragment's
		// view, so the activity layout must contain them.
		titleView = (TextView) getActivity().findViewById(R.id.title_title);
		ImageView backButton = (ImageView) getActivity().findViewById(R.id.title_leftback);
		backButton.setOnClickListener(new UseHelpBackListener(this));

		listView = (ListView) view.findViewById(R.id.usehelp_list);
		loadArticleList();
		
		listView.setOnItemClickListener(new HelpItemClickListener(this));
		
		return view;
	}
	
	private void loadArticleList() {
		dismissLoadingDialog();
		showLoadingDialog();
		
		apiName = "articlelist";
		categoryId = "8";
		
		RequestParams request = buildRequest(apiName);
		// cid carries the categoryId set just above. HelpListResponseHandler then builds the rows
		// from the reply.
		request.put("cid", categoryId);
		RequestSender.send(request, new HelpListResponseHandler(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
	    super.onResume();  
	    // This page is tracked under the name SettingActivity, with a matching onPageEnd call in
	    // onPause.
	    MobclickAgent.onPageStart("SettingActivity");
	}

	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("SettingActivity");
	}
}
