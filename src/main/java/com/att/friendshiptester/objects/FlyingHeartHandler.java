package com.att.friendshiptester.objects;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.att.friendshiptester.activities.MainActivity_FT;

/**
 * Receives the landing of a flying heart ("x", "y" and "point" 1 to 3) and starts that heart's
 * next flight from where it landed, for as long as the main screen is open.
 */
public class FlyingHeartHandler extends Handler {
	private final MainActivity_FT activity;

	public FlyingHeartHandler(MainActivity_FT activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		Bundle b = msg.getData();
		int x = b.getInt("x");
		int y = b.getInt("y");
		switch (b.getInt("point")) {
			case 1:
				activity.startAnimProcessP1(x, y);
				break;
			case 2:
				activity.startAnimProcessP2(x, y);
				break;
			case 3:
				activity.startAnimProcessP3(x, y);
				break;
		}
	}
}
