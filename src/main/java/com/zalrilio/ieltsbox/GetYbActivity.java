/*
 * Runs the screen for buying Y coins: onCreate finds the views, asks the server for the goods list
 * and wires the back and mark-OK clicks. Buying goes through package-visible steps. prepareOrder
 * sends the amount and price fields to PrepareOrderCallback, buildPayParams turns an order JSON
 * into Alipay's quoted key=value string, getSignType gives the sign_type pair, and startAlipay
 * runs a new AlipayThread. Each request method overwrites the shared requestAction field.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONObject;

import com.a.a.a.k;
import com.zalrilio.ielts.tools.RequestSender;

public class GetYbActivity extends BaseActivity implements View.OnClickListener {
    private ImageView leftBackButton;
    private ImageView searchButton;
    private TextView titleText;
    private String requestAction;
    private String orderType;
    String price;
    String amount;
    LinearLayout goodsListLayout;
    LinearLayout listLayout;
    RelativeLayout markLayout;
    private Button markOkButton;
    TextView markText;
	
	protected final Handler handler4 = new PayResultHandler(this);
	
	View.OnClickListener okClickListener=new GoodsClickListener(this);
    
	View.OnClickListener backClickListener = new ProfileActionClickListener(
			this);

	final void prepareOrder() {
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "prepairorder";
		orderType = "1";
		k builder=buildRequest(requestAction);
		builder.a("ordertype", orderType);
		// amount and price are sent as they stand; no code in this class assigns them, so they
		// must be set before prepareOrder runs.
		builder.a("amount", amount);
		builder.a("price", price);
		RequestSender.send(builder,
				new PrepareOrderCallback(this));
	}

	final void startAlipay(String strOrderInfo) {
		
		try {
			
			// A new thread is made on each call, since a Thread starts only once; an exception
			// from creating or starting it ends in the toast below, not a crash.
			AlipayThread alipayThread = new AlipayThread(this,strOrderInfo);
			   
			   //启动线程
			   alipayThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("支付宝启动失败：" + e.toString());
		}
	}

	// Builds the Alipay order string from the server's order data
	String buildPayParams(JSONObject jo) {
		// Values sit in double quotes and pairs are joined by &. For example, ordernum "A1",
		// amount "10" and price "1.00" give out_trade_no="A1", subject="10个Y币" and
		// total_fee="1.00", and the string ends in &it_b_pay="1m".
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("YOUR_ALIPAY_PARTNER_ID");
		try {
		// Each append opens by closing the previous value's quote, so new pairs must follow this
		// pattern and this order.
		sb.append("\"&out_trade_no=\"");
		// getString throws when a key is missing; the catch only logs, so the string stops there
		// and the tail below is still added.
		sb.append(jo.getString("ordernum"));
		sb.append("\"&subject=\"");
		sb.append(jo.getString("amount")+"个Y币");
		sb.append("\"&body=\"");
		sb.append(jo.getString("amount")+"个Y币，Y币可以用于相互之间的互动");
		sb.append("\"&total_fee=\"");
		sb.append(jo.getString("price"));
		sb.append("\"&notify_url=\"");
		sb.append(URLEncoder.encode("http://api.shop.example/alipay_mobile/notify_url.php",
				"UTF-8"));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com", "UTF-8"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("seller@shop.example");
		}catch(Exception e)
		{
			Log.i("order", e.toString());
		}
		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");

		return new String(sb);
	}

	final String getSignType() {
		return "sign_type=\"RSA\"";
	}


	private void initViews() {
		leftBackButton = (ImageView) findViewById(R.id.title_leftback);
        searchButton = (ImageView) findViewById(R.id.title_search);
        titleText = (TextView) findViewById(R.id.title_title);
        searchButton.setVisibility(View.GONE);
        titleText.setText("获取Y币");
        goodsListLayout = (LinearLayout) findViewById(R.id.gety_getylist);
        listLayout = (LinearLayout) findViewById(R.id.gety_list);
        markLayout = (RelativeLayout) findViewById(R.id.gety_mark);
		markOkButton = (Button) findViewById(R.id.gety_mark_ok);
		markText = (TextView) findViewById(R.id.gety_mark_text);
    }

	private void bindListeners() {
		leftBackButton.setOnClickListener(this);
		markOkButton.setOnClickListener(this);
    }
	
		final void loadMyHere() {
			dismissLoadingDialog();
			showLoadingDialog();
			requestAction = "mhere";
			RequestSender.send(buildRequest(requestAction),
					new MarkCallback(this));
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		case R.id.gety_mark_ok:
			markLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gety);
		// Views come first: bindListeners calls setOnClickListener on leftBackButton and
		// markOkButton, which are null until initViews runs.
		initViews();
		loadGoodsList();
		bindListeners();
	}
	
	private void loadGoodsList() {
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "goodslist";
		k builder=buildRequest(requestAction);
		builder.a("goodstype", "1");
		RequestSender.send(builder,
				new GoodsListCallback(this));
	}
}
