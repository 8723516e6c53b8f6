package com.att.friendshiptester.objects;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.att.friendshiptester.activities.Result;

/**
 * Runs the counting steps of the result screen on the main thread: "add" raises the shown
 * percentage by one, "rdy" shows the final result.
 */
public class RdyHandler extends Handler {
	private final Result result;

	public RdyHandler(Result result) {
		super(Looper.getMainLooper());
		this.result = result;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		if (b.containsKey("add")) {
			result.addPercentage();
		}
		if (b.containsKey("rdy")) {
			result.changeToResult();
		}
	}
}
