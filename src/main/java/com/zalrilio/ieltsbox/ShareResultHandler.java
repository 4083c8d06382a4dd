/*
 * Turns share results sent as message.what into a log line and a toast: 0 cancelled, 1 success, 2
 * failure. Other values do nothing. It holds a BaseActivity, so any such screen can use it.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ShareResultHandler extends Handler
{
  final BaseActivity activity;

  ShareResultHandler(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.what == 0)
    {
      Log.i("share", "分享被取消");
      this.activity.showToast("分享被取消");
    }
    else if (message.what == 1)
    {
      Log.i("share", "分享成功");
      this.activity.showToast("分享成功");
    }
    else if (message.what == 2)
    {
      Log.i("share", "分享失败");
      this.activity.showToast("分享失败");
    }
  }
}
