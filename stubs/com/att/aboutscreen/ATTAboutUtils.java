/*
 * Stand-in for the maker's about-screen library. Each call puts its value into a view of the
 * app's "about" layout, which the app ships.
 */
package com.att.aboutscreen;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Set;
import java.util.TreeSet;

public class ATTAboutUtils {
	private final Activity activity;

	public ATTAboutUtils(Activity activity) {
		this.activity = activity;
	}

	public void setBackGround(int drawable) {
		activity.findViewById(R.id.about_background).setBackgroundResource(drawable);
	}

	public void setAppVersion(String appVersion) {
		setText(R.id.about_app_version, appVersion);
	}

	public void setAppBuildVersion(String buildVersion) {
		setText(R.id.about_build_version, "Version " + buildVersion);
	}

	public void setIconCredit(String iconCredit) {
		setText(R.id.about_icon_credit, "Icons: " + iconCredit);
	}

	public void setImageCredit(Set<String> imageCredits) {
		setText(R.id.about_image_credit, "Images:\n" + TextUtils.join("\n", new TreeSet<String>(imageCredits)));
	}

	public void setFBDisclaimer(String disclaimer) {
		setText(R.id.about_fb_disclaimer, disclaimer);
	}

	private void setText(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
