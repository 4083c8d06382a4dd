/*
 * Turns the server's order reply into a signed AliPay order string and starts payment. With ret 1,
 * retinfo.orderinfo goes through buildOrderInfo and the result is signed with RsaSigner. The
 * signature is URL-encoded as UTF-8 and appended along with the sign type.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.zalrilio.ielts.tools.RsaSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class PrepareOrderCallback2 extends com.a.a.a.f {

	final MakeYbiActivity activity;

	PrepareOrderCallback2(MakeYbiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String t) {
		Log.i("prepairOrder", t);
		JSONObject jsonObject1;
		int ret;
		try {
			jsonObject1 = new JSONObject(t);
			ret = jsonObject1.getInt("ret");
			JSONObject jsonObject11 = jsonObject1.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(jsonObject11.getString("errormsg"));
			}
			if (ret == 1) {
				JSONObject orderInfoJsonObject = jsonObject11
						.getJSONObject("orderinfo");
				String info = activity
						.buildOrderInfo(orderInfoJsonObject);
				String sign = URLEncoder
						.encode(RsaSigner.sign(
								info,
								"YOUR_RSA_PRIVATE_KEY"),
						"UTF-8");
				// Forms info&sign="<encoded signature>"&<sign type>, so the quoted signature sits
				// between the order fields and the sign type.
				final String payInfo = info + "&sign=\"" + sign + "\"&"
						+ activity.getSignType();
				activity.startAlipay(payInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Also reached after a parse or encoding error, which means no payment starts but the
		// dialog still closes.
		activity.dismissLoadingDialog();
	}

	@Override
	public void d() {
		super.d();
	}

	@Override
	public void a(Throwable t) {
		activity.dismissLoadingDialog();
	}
}
