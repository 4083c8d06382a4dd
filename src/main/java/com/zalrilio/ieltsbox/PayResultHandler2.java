/*
 * Parses the payment result string from msg.obj and toasts its memo, unless the result code is
 * 9000, which is reported as a successful coin purchase.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrilio.ielts.tools.PayResult;

class PayResultHandler2 extends Handler {

	final MakeYbiActivity activity;

	PayResultHandler2(MakeYbiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			String strRet = (String) msg.obj;
			PayResult aliPayResult = new PayResult(strRet);
			aliPayResult.parse();
			Log.i("pay result", String.valueOf(aliPayResult.getMemo()) + "-"
					+ aliPayResult.result + " code :" + aliPayResult.getResultCode());
			if (Integer.valueOf(aliPayResult.getResultCode()) != 9000) {
				activity.showToast(aliPayResult.getMemo());
			} else {
				activity.showToast("购买学币成功。");
			}
		} catch (Exception e) {
			Log.e("result", e.toString());
		}
	}

}
