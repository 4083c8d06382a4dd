/*
 * Turns a prepare-order response into an Alipay payment. With ret 1, buildPayParams formats
 * retinfo.orderinfo into the order string, and RsaSigner signs it. The signature is URL-encoded as
 * UTF-8 and appended, together with getSignType(), and the result goes to startAlipay. ret 0 shows
 * the errormsg, and the dialog is dismissed after parsing either way.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.zalrilio.ielts.tools.RsaSigner;

import org.json.JSONException;
import org.json.JSONObject;

class PrepareOrderCallback extends com.a.a.a.f{
	@Override
	public void d() {
		super.d();
	}
	@Override
	public void a(Throwable arg0) {

		activity.dismissLoadingDialog();
	}
	
	final GetYbActivity activity;

	PrepareOrderCallback(GetYbActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(String response) {
		Log.i("prepairOrder",response);
		
		
	try {
			JSONObject all = new JSONObject(response);
			int ret = all.getInt("ret");
			JSONObject retinfo = all.getJSONObject("retinfo");
			if(ret == 0)
			{
				activity.showToast(retinfo.getString("errormsg"));
				
			}
			
			if(ret == 1)
			{
				JSONObject orderinfo = retinfo.getJSONObject("orderinfo");
				
		              String orderInfo = activity.buildPayParams(orderinfo);
		              String sign = RsaSigner.sign(orderInfo, "YOUR_RSA_PRIVATE_KEY");
		              String sign1 = URLEncoder.encode(sign, "UTF-8");
		              // The final string is orderInfo, then &sign="<encoded signature>", then &
		              // and whatever getSignType returns.
		              final String orderInfoStr = orderInfo + "&sign=\"" + sign1 + "\"&" + activity.getSignType();

		            	    Log.i("orderinfoStr",orderInfoStr);
		            	    activity.startAlipay(orderInfoStr);;
				
			}
	} catch (JSONException e) {
		e.printStackTrace();
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	
	
		 // Sits after the try/catch, so it also runs when parsing or encoding throws.
		 activity.dismissLoadingDialog();
	 
	}

}
