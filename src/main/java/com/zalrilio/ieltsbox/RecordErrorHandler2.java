/*
 * Turns the recording status code in message.what into feedback. Codes -6, -3 and -2 reset the
 * record state and show a short toast for a file-write, device-open or file-creation failure. Code
 * 3 sends recordHandler a message with arg1 -2, and any other code is ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecordErrorHandler2 extends Handler
{
  final PublishTopicActivity activity;
  RecordErrorHandler2(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case -6:
      this.activity.resetRecordState();
      Toast.makeText(this.activity.getApplication(), "写文件错误", Toast.LENGTH_SHORT).show();
      return;
    case -3:
      this.activity.resetRecordState();
      Toast.makeText(this.activity.getApplication(), "打开录音设备失败", Toast.LENGTH_SHORT).show();
      return;
    case -2:
      this.activity.resetRecordState();
      Toast.makeText(this.activity.getApplication(), "创建录音文件失败", Toast.LENGTH_SHORT).show();
      return;
    // Case 3 has no body, so it leaves the switch and reaches the lines below; every other case
    // returns before them.
    case 3:
    }
    Message progressMessage = new Message();
    progressMessage.arg1 = -2;
    this.activity.recordHandler.sendMessage(progressMessage);
  }
}
