/*
 * Hosts three tabs (guess, newshare and lecture), each a clickable layout with a line beneath it
 * that acts as its underline, and swaps three sub-fragments inside the originality_fragment
 * container. onCreateView builds the views and sub-fragments through initViews, then adds the
 * guess fragment so that one page shows at start. Each click stops playback, paints every
 * underline white and colours the chosen one. In a single transaction it then shows the chosen
 * fragment, adding it first if needed, and hides the other two.
 */
package com.zalrilio.ielts.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilio.ieltsbox.R;

public class OriginalityFragment extends BaseFragment implements View.OnClickListener{
	private RelativeLayout guessLayout;
	private TextView guessLine;
	private RelativeLayout newshareLayout;
	private TextView newshareLine;
	private RelativeLayout lectureLayout;
	private TextView lectureLine;
	private FragmentManager fragmentManager;
	private GuessFragment guessFragment;
	private LectureFragment lectureFragment;
	private NewshareFragment newshareFragment;
	
	private void bindClickListeners() {
		guessLayout.setOnClickListener(this);
		newshareLayout.setOnClickListener(this);
		lectureLayout.setOnClickListener(this);
	}
	
	/**
	 * Every underline goes back to white here, so onClick only has to colour the selected one
	 * afterwards.
	 */
	private void resetLineColors() {
		guessLine.setBackgroundColor(Color.parseColor("#ffffff"));
		newshareLine.setBackgroundColor(Color.parseColor("#ffffff"));
		lectureLine.setBackgroundColor(Color.parseColor("#ffffff"));
	}
	
	/**
	 * Reuses the sub-fragments that the manager already holds, e.g. restored with this fragment,
	 * and creates the missing ones. It uses getFragmentManager(), so the tabs are added to the same
	 * manager that holds this fragment, not to a child manager.
	 */
	private void initViews(View view) {
		guessLayout = (RelativeLayout)view.findViewById(R.id.originality_select_guess);
		guessLine = (TextView)view.findViewById(R.id.originality_select_guess_line);
		newshareLayout = (RelativeLayout)view.findViewById(R.id.originality_select_newshare);
		newshareLine = (TextView)view.findViewById(R.id.originality_select_newshare_line);
		lectureLayout = (RelativeLayout)view.findViewById(R.id.originality_select_lecture);
		lectureLine = (TextView)view.findViewById(R.id.originality_select_lecture_line);
		fragmentManager = getFragmentManager();
		guessFragment = (GuessFragment)fragmentManager.findFragmentByTag("guess");
		if (guessFragment == null) {
			guessFragment = new GuessFragment();
		}
		newshareFragment = (NewshareFragment)fragmentManager.findFragmentByTag("newshare");
		if (newshareFragment == null) {
			newshareFragment = new NewshareFragment();
		}
		lectureFragment = (LectureFragment)fragmentManager.findFragmentByTag("lecture");
		if (lectureFragment == null) {
			lectureFragment = new LectureFragment();
		}
	}
	
	/**
	 * Only stops playback and changes no visibility. Each call is guarded by isAdded, so a
	 * fragment created in initViews but never attached is left alone; the lecture fragment is not
	 * touched.
	 */
	public void hideAllSubFragments() {
		if (guessFragment != null && guessFragment.isAdded()) {
			guessFragment.stopPlayback();
		}
		if (newshareFragment != null && newshareFragment.isAdded()) {
			newshareFragment.stopPlayback();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_originality, container,
				false);
		initViews(view);
		bindClickListeners();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		// If initViews found a fragment already held under the "guess" tag, it is already added,
		// and only an empty transaction is committed.
		if (!guessFragment.isAdded()) {
			transaction.add(R.id.originality_fragment, guessFragment, "guess");
		}
		transaction.commit();
		return view;
	}

	@Override
	public void onClick(View v) {
		//先解除当前的监听事件
		hideAllSubFragments();
		
		resetLineColors();
		
		// Each case builds its own transaction, so the show and both hides take effect together. A
		// fragment is added with its tag the first time its tab is chosen, and later clicks only
		// show it.
		switch (v.getId()) {
		case R.id.originality_select_guess:
			guessLine.setBackgroundColor(Color.parseColor("#e65757"));
			FragmentTransaction guessTransaction = fragmentManager
					.beginTransaction();
			if (guessFragment.isAdded()) {
				guessTransaction.show(guessFragment);
			} else {
				// The tag given here is the one initViews looks up, which lets a rebuilt view find
				// this fragment again.
				guessTransaction.add(R.id.originality_fragment, guessFragment, "guess");
				guessTransaction.show(guessFragment);
			}
			guessTransaction.hide(newshareFragment);
			guessTransaction.hide(lectureFragment);
			guessTransaction.commit();
			break;
		case R.id.originality_select_newshare:
			newshareLine.setBackgroundColor(Color.parseColor("#e65757"));
			FragmentTransaction newshareTransaction = fragmentManager
					.beginTransaction();
			if (newshareFragment.isAdded()) {
				newshareTransaction.show(newshareFragment);
			} else {
				newshareTransaction.add(R.id.originality_fragment,
						newshareFragment, "newshare");
				newshareTransaction.show(newshareFragment);
			}
			newshareTransaction.hide(guessFragment);
			newshareTransaction.hide(lectureFragment);
			newshareTransaction.commit();
			break;
		case R.id.originality_select_lecture:
			lectureLine.setBackgroundColor(Color.parseColor("#e65757"));
			FragmentTransaction leacturetTransaction = fragmentManager.beginTransaction();
			if (lectureFragment.isAdded()) {
				leacturetTransaction.show(lectureFragment);
			} else {
				leacturetTransaction.add(R.id.originality_fragment, lectureFragment, "lecture");
				leacturetTransaction.show(lectureFragment);
			}
			leacturetTransaction.hide(newshareFragment);
			leacturetTransaction.hide(guessFragment);
			leacturetTransaction.commit();
			break;
		default:
			break;
		}
	}
}
