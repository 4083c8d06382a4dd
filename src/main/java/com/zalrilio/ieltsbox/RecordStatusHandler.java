/*
 * Turns recorder status codes in message.what into feedback. 3 shows a paused toast. -2, -3 and -6
 * pause recording and show an error toast. -1, -4, -5 and any other code are ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecordStatusHandler extends Handler
{
  final OfflineTestActivity activity;

  RecordStatusHandler(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case -5:
    case -4:
    case -1:
    default:
      return;
    case 3:
      Toast.makeText(this.activity.getApplication(), "已暂停", Toast.LENGTH_SHORT).show();
      return;
    case -2:
      this.activity.pauseRecording();
      Toast.makeText(this.activity.getApplication(), "创建录音文件失败", Toast.LENGTH_SHORT).show();
      return;
    case -3:
      this.activity.pauseRecording();
      Toast.makeText(this.activity.getApplication(), "打开录音设备失败", Toast.LENGTH_SHORT).show();
      return;
    // Case -6 is empty, so it leaves the switch and falls into the write-error lines below. It is
    // the only path that reaches them.
    case -6:
    }
    this.activity.pauseRecording();
    Toast.makeText(this.activity.getApplication(), "写文件错误", Toast.LENGTH_SHORT).show();
  }
}
