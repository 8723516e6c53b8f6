/*
 * Stand-in for Google Mobile Ads' banner view. Loading an ad shows a plain placeholder banner;
 * nothing goes over the network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * A smart banner spans the width of its container.
	 */
	public void loadAd(AdRequest request) {
		if (getLayoutParams() != null) {
			getLayoutParams().width = LayoutParams.MATCH_PARENT;
		}
		removeAllViews();
		TextView banner = new TextView(getContext());
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
		banner.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		removeAllViews();
	}
}
