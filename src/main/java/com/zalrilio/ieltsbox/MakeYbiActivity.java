/*
 * Lets the user buy study coins (学币) with Alipay. onCreate loads the list of offers, whose result
 * goes to YbiListCallback. prepareOrder sends the "prepairorder" request using amount, price and
 * cardId. buildOrderInfo and getSignType turn a server result into an Alipay order string, and
 * startAlipay runs the payment on an AliPayThread.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.a.k;
import com.zalrilio.ielts.tools.RequestSender;

import java.net.URLEncoder;

import org.json.JSONObject;

public class MakeYbiActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backButton;
	private ImageView searchIcon;
	private TextView titleView;
	LinearLayout buyListLayout;
	private String privateKeyInfo,publicKeyInfo;
	/**
	 * Read by prepareOrder, so they must be set before it runs.
	 */
	String amount,price,cardId;
	private String orderType;
	private String action;

	protected final Handler handler6=new PayResultHandler2(this);

	/**
	 * Builds key="value" pairs joined by &, with every value in double quotes. With ordernum "77",
	 * amount "10" and price "9.9" it yields out_trade_no="77", subject="10个学币" and
	 * total_fee="9.9", and the two URLs are URL-encoded as UTF-8. If a JSON key is missing,
	 * getString throws, the error is logged, and the string stops there; the final it_b_pay pair
	 * is still added.
	 */
	String buildOrderInfo(JSONObject result) {
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("partner=\"");
		stringBuilder.append("YOUR_ALIPAY_PARTNER_ID");
		try {
			stringBuilder.append("\"&out_trade_no=\"");
			stringBuilder.append(result.getString("ordernum"));
			stringBuilder.append("\"&subject=\"");
			stringBuilder.append(result.getString("amount")+"个学币");
			stringBuilder.append("\"&body=\"");
			stringBuilder.append(result.getString("amount")+"个学币，学币可以用于申请老师点评");
			stringBuilder.append("\"&total_fee=\"");
			stringBuilder.append(result.getString("price"));
			stringBuilder.append("\"&notify_url=\"");
			stringBuilder.append(URLEncoder.encode("http://android.api.learnhub.example/alipay_mobile/notify_url.php", "UTF-8"));
			stringBuilder.append("\"&service=\"mobile.securitypay.pay");
			stringBuilder.append("\"&_input_charset=\"UTF-8");
			stringBuilder.append("\"&return_url=\"");
			stringBuilder.append(URLEncoder.encode("http://m.alipay.com", "UTF-8"));
			stringBuilder.append("\"&payment_type=\"1");
			stringBuilder.append("\"&seller_id=\"");
			stringBuilder.append("seller@learnhub.example");
		} catch (Exception e) {
			Log.i("order", e.toString());
		}
		stringBuilder.append("\"&it_b_pay=\"1m");
		stringBuilder.append("\"");
		return new String(stringBuilder);
	}

	/**
	 * Returns the sign type pair in the same quoted format that buildOrderInfo uses.
	 */
	final String getSignType(){
		return "sign_type=\"RSA\"";
	}

	/**
	 * Payment runs on its own AliPayThread, and a failure to create or start it is shown to the
	 * user as a toast.
	 */
	final void startAlipay(String orderInfoAllString){
		try {
			AliPayThread paythread=new AliPayThread(this, orderInfoAllString);
			paythread.start();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("支付宝启动失败："+e.toString());
		}
	}

	View.OnClickListener clickListener=new YbiItemClickListener(this);

	private void loadBuyList(){
		dismissLoadingDialog();
		showLoadingDialog();
		action="xblist";
		k reqBuilder =buildRequest(action);
		RequestSender.send(reqBuilder,new YbiListCallback(this));
	}
	final void prepareOrder() {
		dismissLoadingDialog();
		showLoadingDialog();
		action="prepairorder";
		orderType="2";
		k reqBuilder =buildRequest(action);
		reqBuilder.a("ordertype", orderType);
		reqBuilder.a("amount", amount);
		reqBuilder.a("price", price);
		reqBuilder.a("cardid", cardId);
		RequestSender.send(reqBuilder,new PrepareOrderCallback2(this));
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled here; list items use clickListener.
		switch (v.getId()) {
			case R.id.title_leftback:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_freemakeybi);
		backButton=(ImageView) findViewById(R.id.title_leftback);
		searchIcon=(ImageView) findViewById(R.id.title_search);
		titleView=(TextView) findViewById(R.id.title_title);
		searchIcon.setVisibility(View.GONE);
		titleView.setText("购买学币");
		action="xblist";
		privateKeyInfo = getMid();
		publicKeyInfo = getSid();
		loadBuyList();
		buyListLayout=(LinearLayout) findViewById(R.id.buy_list);
		backButton.setOnClickListener(this);
	}

}
