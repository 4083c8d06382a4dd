package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks friends for InvateFriendsActivity. Lists the users I follow (or the hot users when I follow
 * no one), searches users by keyword, and keeps the chosen ones as chips in the bottom bar. The
 * ok button returns their names, mids and faces, and puts mid to face into the cache map.
 */
public class SelectFriendsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton, searchButton;
	private TextView titleText;
	private Button okButton;
	EditText searchEdit;
	LinearLayout friendList;
	TextView moreText, hintText;
	ViewGroup selectedContainer;
	RelativeLayout rootLayout;

	String page, totalPages, keyword;

	List<String> midList = new ArrayList<String>();
	List<String> faceList = new ArrayList<String>();
	List<String> nameList = new ArrayList<String>();
	/**
	 * The check icons of the chosen rows, in the order of midList.
	 */
	List<ImageView> selectedList = new ArrayList<ImageView>();
	Map nameMap = new HashMap();
	SharedPreferences.Editor prefsEditor;
	boolean initialized;

	View.OnClickListener friendClickListener = new FriendSelectClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectfriends);
		initViews();
		prefsEditor = getSharedPreferences("selectfriends", MODE_PRIVATE).edit();

		// The earlier selection comes back as chips. Its rows are not on screen yet, so a
		// stand-in icon keeps selectedList in step with midList.
		String[] mids = getIntent().getStringArrayExtra("usermid");
		String[] names = getIntent().getStringArrayExtra("name");
		String[] faces = getIntent().getStringArrayExtra("face");
		if (mids != null && names != null && faces != null) {
			for (int i = 0; i < mids.length; i++) {
				addSelected(mids[i], names[i], faces[i], new ImageView(this));
			}
		}
		initialized = true;

		page = "1";
		loadFollows();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_leftback);
		searchButton = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		searchButton.setVisibility(View.GONE);
		titleText.setText("选择好友");
		searchEdit = (EditText) findViewById(R.id.selectfriends_search);
		hintText = (TextView) findViewById(R.id.selectfriends_hint);
		friendList = (LinearLayout) findViewById(R.id.selectfriends_list);
		moreText = (TextView) findViewById(R.id.selectfriends_more);
		rootLayout = (RelativeLayout) findViewById(R.id.selectfriends_bottom);
		selectedContainer = (ViewGroup) findViewById(R.id.selectfriends_selected);
		okButton = (Button) findViewById(R.id.selectfriends_ok);

		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new SearchActionListener(this));
	}

	final void loadFollows() {
		dismissLoadingDialog();
		showLoadingDialog();
		RequestParams params = buildRequest("myfollows");
		params.put("page", page);
		RequestSender.send(params, new MyFriendsCallback(this));
	}

	final void loadHotUsers() {
		dismissLoadingDialog();
		showLoadingDialog();
		RequestParams params = buildRequest("hotusers");
		params.put("page", page);
		RequestSender.send(params, new HotFriendsCallback(this));
	}

	final void loadSearchUsers() {
		dismissLoadingDialog();
		showLoadingDialog();
		RequestParams params = buildRequest("searchusers");
		params.put("keyword", keyword);
		params.put("page", page);
		RequestSender.send(params, new SearchFriendsCallback(this));
	}

	/**
	 * Adds one chosen friend to the lists, the map and the chip bar. The chip's tag is its
	 * position, read by SelectedFriendRemoveListener.
	 */
	final void addSelected(String mid, String name, String face, ImageView choice) {
		midList.add(mid);
		nameList.add(name);
		faceList.add(face);
		selectedList.add(choice);
		nameMap.put(mid, face);
		choice.setImageResource(R.drawable.choicefriend2x);
		prefsEditor.putBoolean(mid, true);
		prefsEditor.commit();

		RelativeLayout chip = (RelativeLayout) View.inflate(getApplication(),
				R.layout.seclectfriends_item, null);
		new ImageLoader().displayImage((ImageView) chip.findViewById(R.id.seclectfriens_item_head),
				face, R.drawable.tmpavatar);
		((TextView) chip.findViewById(R.id.seclectfriens_item_name)).setText(name);
		chip.setTag(Integer.valueOf(midList.size() - 1));
		chip.setOnClickListener(new SelectedFriendRemoveListener(this));
		selectedContainer.addView(chip);
		rootLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		case R.id.selectfriends_ok:
			((MyApplication) getApplication()).setCacheMap(nameMap);
			Intent intent = getIntent();
			intent.putExtra("name", nameList.toArray(new String[nameList.size()]));
			intent.putExtra("mid", midList.toArray(new String[midList.size()]));
			intent.putExtra("face", faceList.toArray(new String[faceList.size()]));
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
