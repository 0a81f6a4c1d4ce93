/*
 * Each timer tick posts the current count, tagged with type, to the handler, then decrements it,
 * so the first message carries the starting number.
 */
package com.bm.bmcustom.task;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public class CountDownThread extends TimerTask {
	private int number = 30;
	private int type=0;
	private Handler handler;

	public CountDownThread(Handler handler, int number,int type) {
		this.handler = handler;
		this.number = number;
		this.type=type;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = type;
		msg.arg1 = number;
		handler.sendMessage(msg);
		number--;
	}
}
