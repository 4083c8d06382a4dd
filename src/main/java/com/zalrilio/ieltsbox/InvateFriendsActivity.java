/*
 * Lets the user pick friends and then either share a link with them (the "wherefrom" extra is
 * true) or send them a reward review invitation for a record. Picking goes through
 * SelectFriendsActivity with request code 1. onActivityResult stores the returned mid, name and
 * face arrays and rebuilds the friend rows, taking avatars from the application's cache map. On
 * send, the selected mids are joined into midsText and the message is read. Then shareToFriend or
 * submitInvite sends a request built from the shared fields midsText, message, priceY and
 * recordId.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.AddAndSubView;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InvateFriendsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView leftBackIcon, searchIcon;
	private TextView titleText, subtitleText,ybText, tempText;
	private RelativeLayout ybLayout;
	private LinearLayout  addAndSubContainer, inviteLayout;
	LinearLayout friendsList;
	private Button sendButton;
	private EditText messageEdit;
	
	private AddAndSubView addAndSubView;
	
	/**
	 * The first three and recordId are set in onCreate. midsText, message and priceY are set only
	 * when the send button is handled.
	 */
	private String sendRequestName,userToken, userKey, midsText,priceY,message,recordId;
			
	/**
	 * The raw arrays from the latest picker result. The selected* arrays are copies of them,
	 * passed back to the picker and used when sending.
	 */
	String[] mids, names, faces;

	String[] selectedMids, selectedNames,selectedFaces;

	Map extraParams = new HashMap();
	
	private boolean fromShare;
	/**
	 * One buffer is reused across sends. It is cleared at the start of each send, so mids from an
	 * earlier send are not appended twice.
	 */
	private StringBuffer midBuffer = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invatefriends);

		initViews();
		sendRequestName = "ielts_sendrequest2friend";
		userToken = getMid();
		userKey = getSid();
		
		recordId = getIntent().getStringExtra("recordid");
		
		leftBackIcon.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	private void initViews() {
		leftBackIcon = (ImageView) findViewById(R.id.title_leftback);
		searchIcon = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);

		// Defaults to false, so a launch without the extra shows reward mode.
		fromShare = getIntent().getBooleanExtra("wherefrom", false);
		ybLayout = (RelativeLayout) findViewById(R.id.invatefriends_yb);
		subtitleText = (TextView) findViewById(R.id.invatefriends_text);
		inviteLayout = (LinearLayout) findViewById(R.id.invatefriends_invate);
		addAndSubContainer = (LinearLayout) findViewById(R.id.invatefriends_addandsubview);
		friendsList = (LinearLayout) findViewById(R.id.invatefriends_list);
		messageEdit = (EditText) findViewById(R.id.invatefriends_edit);
		sendButton = (Button) findViewById(R.id.invatefriends_send);
		
		tempText = (TextView) findViewById(R.id.invatefriends_temp);
		ybText = (TextView) findViewById(R.id.invatefriends_ybtext);

		if (fromShare) {
			titleText.setText("分享给好友");
			ybLayout.setVisibility(View.GONE);
			subtitleText.setText("选择小伙伴");
			searchIcon.setVisibility(View.GONE);
		} else {
			titleText.setText("悬赏点评");
			searchIcon.setImageResource(R.drawable.wenhao2x);
			String price = getIntent().getStringExtra("reward_yb");
			// Non-zero fixed reward: the amount and expiry date are shown and no counter is
			// created. A null price or "0" builds an AddAndSubView (constructed with 5) instead. A
			// non-numeric price makes Integer.parseInt throw NumberFormatException.
			if (null != price && Integer.parseInt(price) != 0) {
				ybText.setText("悬赏金额:" + price + "Y币");
				tempText.setText("悬赏结束时间:"+getIntent().getStringExtra("reward_expiredate"));
				tempText.setTextColor(Color.parseColor("#f9aa33"));
			} else{
				addAndSubView = new AddAndSubView(getApplication(),5);
				addAndSubContainer.addView(addAndSubView);
				ybText.setText("悬赏金额:");
				tempText.setText("Y币");
				tempText.setTextColor(Color.parseColor("#4c5466"));
			}
		}
	}

	private void submitInvite() {
		showLoadingDialog();
		dismissLoadingDialog();
		RequestParams req = buildRequest(sendRequestName);
		// recordId comes from the "recordid" extra read in onCreate. The other three fields are
		// filled in onClick just before this call.
		req.put("recordid", recordId);
		req.put("mids", midsText);
		req.put("pricey", priceY);
		req.put("msg", message);
		RequestSender.send(req, new FriendRequestCallback(InvateFriendsActivity.this));
	}

	/**
	 * from is the typed message. The mids come from midsText, which is set in the same send click.
	 */
	protected void shareToFriend(String from,String link) {
		RequestParams req = buildRequest("sharecontent2friend");
		req.put("msg",from);
		req.put("link",link);
		req.put("mids",midsText);
		RequestSender.send(req, new ShareToFriendCallback(InvateFriendsActivity.this));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 1 is handled. A cancelled pick keeps the previous
		// selection and rows.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			friendsList.setVisibility(View.VISIBLE);
			names = data.getStringArrayExtra("name");
			mids = data.getStringArrayExtra("mid");
			faces = data.getStringArrayExtra("face");
			
			// The loop is bounded by the length of mids and reads index i from all three arrays.
			// So names and faces must have at least as many entries as mids.
			selectedMids = new String[mids.length];
			selectedNames = new String[names.length];
			selectedFaces = new String[faces.length];
			for (int i = 0; i < selectedMids.length; i++) {
				selectedMids[i] = mids[i];
				selectedNames[i] = names[i];
				selectedFaces[i] = faces[i];
			}

			// The cache map is keyed by mid strings, and each value is cast to String and used as
			// the avatar URL.
			Map map = ((MyApplication) getApplication()).getCacheMap();
			Log.i("map", map.toString());
			// Rows are cleared first, so the list shows only the latest picker result.
			friendsList.removeAllViews();
			for (int i = 0; i < names.length; i++) {

				RelativeLayout ll = (RelativeLayout) View.inflate(getApplication(), R.layout.seclectfriends_item, null);
				ImageView face = (ImageView) ll.findViewById(R.id.seclectfriens_item_head);
				TextView name = (TextView) ll.findViewById(R.id.seclectfriens_item_name);
				
				String mid = mids[i];
				Set<String> set = map.keySet();
				// Linear scan over the cache keys. The avatar and name are set only when the row's
				// mid is a key. A mid missing from the cache gets a row with the layout's default
				// content.
				for (String string : set) {
					if(string.equals(mid)){
						String url = (String) map.get(string);
						ImageLoader loader = new ImageLoader();
						loader.displayImage(face, url, R.drawable.tmpavatar);
						name.setText(names[i]);
					}
				}
				
				friendsList.addView(ll);
				// The tag carries the row's mid. The click listener is given this activity.
				ll.setTag(mid);
				ll.setOnClickListener(new RemoveInviteeClickListener(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		case R.id.title_search:
			intent.setClass(getApplication(), RewardofCommentsActivity.class);
			startActivity(intent);
			break;

		case R.id.invatefriends_invate:
			intent.setClass(this, SelectFriendsActivity.class);
			if (selectedMids != null || selectedNames != null) {
				intent.putExtra("usermid", selectedMids);
				intent.putExtra("name", selectedNames);
				intent.putExtra("face", selectedFaces);
			} else if(mids != null && names != null){
				intent.putExtra("usermid", mids);
				intent.putExtra("name", names);
				intent.putExtra("face", faces);
			}
			if(!extraParams.isEmpty()){
				((MyApplication)getApplication()).setCacheMap(extraParams);
			}
			// Passes the mode to the picker. The request code 1 below must match the check in
			// onActivityResult.
			intent.putExtra("wherefrom", fromShare);
			startActivityForResult(intent, 1);
			break;
			
		case R.id.invatefriends_send:
			midBuffer.setLength(0);
			// An empty selection stops the send before the message is read.
			if (selectedMids == null || selectedMids.length == 0) {
				showToast("选择小伙伴");
				break;
			}
			for (int i = 0; i < selectedMids.length; i++) {
				midBuffer.append(selectedMids[i]+",");
			}
			// Drops the trailing comma. Example: selectedMids {"12","34"} builds "12,34," and
			// yields "12,34". The check above guarantees at least one mid.
			midsText = midBuffer.toString().substring(0, midBuffer.length()-1);
			message = messageEdit.getText().toString();
			// An empty message only shows a toast. Nothing is sent and no price is read.
			if(message == null  || message.length() == 0){
				showToast("对小伙伴说些什么吧!");
			}else{
				if(fromShare){
					Intent it = getIntent();
					// The shared link comes from the "link" extra of the intent that launched this
					// screen.
					String link = it.getStringExtra("link");
					shareToFriend(message,link);
				}else{
					// In reward mode the amount comes from the counter widget, read at the moment
					// of sending.
					// A fixed reward (reward_yb) has no counter and stays as it is: nothing is added.
					priceY = addAndSubView == null ? "0" : String.valueOf(addAndSubView.getNum());
					// submitInvite reads priceY from the field, so the field must be assigned on
					// the line above before this call.
					submitInvite();
				}
			}
			
			break;

		default:
			break;
		}

	}

}
