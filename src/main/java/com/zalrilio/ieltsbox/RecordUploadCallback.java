/*
 * Handles the reply to uploading a recording made offline. ret 0 toasts the server message. ret 1
 * toasts it too, marks the upload control as uploaded and disabled, and sets status to 1 in the
 * local records table.
 */
package com.zalrilio.ieltsbox;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class RecordUploadCallback extends TextHttpResponseHandler {

	final LocationRecordofAnswer answer;
	
	RecordUploadCallback(LocationRecordofAnswer answer){		
		this.answer=answer;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String t) {
		Log.i("离线后上传录音", t);
		int ret2;
		try {
			JSONObject jsonObject10 = new JSONObject(t);
			ret2 = jsonObject10.getInt("ret");
			JSONObject jsonObject11 = jsonObject10.getJSONObject("retinfo");
			if (ret2 == 0) {
				String errorMsg2 = jsonObject11.getString("errormsg");
				answer.showToast(errorMsg2);
			}
			if (ret2 == 1) {
				String errorMsg2 = jsonObject11.getString("errormsg");
				answer.showToast(errorMsg2);
				answer.uploadImage
						.setImageResource(R.drawable.iconfont_uploaded2x);
				answer.uploadLayout.setEnabled(false);
				answer.uploadTextView.setText("已上传");
				// 数据库 status 更新
				SQLiteDatabase db2 = answer.openDatabase();
				Log.i("ncnj hf",
						String.valueOf(answer.getMid()) + "....."
								+ answer.answerRecord.getId());
				db2.execSQL("update records set status = 1 where id = ?",
						new Object[] { answer.answerRecord.getNote() });
				db2.close();
			}
		} catch (Exception e2) {
			Log.e("hck", e2.toString());
		}
		answer.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		// String.valueOf lets the log line work even if no throwable is passed.
		Log.e("hck", String.valueOf(t));
		answer.dismissLoadingDialog();
		answer.showToast("上传失败");
	}
}
