/*
 * Relays each SMS SDK event callback to ModifyPhoneNum's timerHandler as a new Message with event
 * in arg1, result in arg2 and data in obj. The handler then processes it on its own thread instead
 * of the callback's thread.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;

import cn.smssdk.EventHandler;

/**
 * 回调函数时，发送消息到相关主线程中
 */
class SmsEventHandler2 extends EventHandler {
	final ModifyPhoneNum owner;
	SmsEventHandler2(ModifyPhoneNum owner) {
		this.owner = owner;
	}

	/**
	 * 
	 * 事件操作完成时会触发此方法
	 * 
	 * @param event
	 *            事件操作 
	 * @param result
	 *            操作结果
	 * @param data
	 *            事件操作返回的结果
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void afterEvent(int event, int result, Object data) {
		super.afterEvent(event, result, data);

		// 通过消息发送到主线程
		Message msg = new Message();
		msg.arg1 = event;
		msg.arg2 = result;
		msg.obj = data;
		owner.timerHandler.sendMessage(msg);
	}

}
