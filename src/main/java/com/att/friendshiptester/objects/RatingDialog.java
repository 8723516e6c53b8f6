/*
 * Builds the rating dialog once in the constructor without showing it, so the caller decides when
 * to show or dismiss it. Rate and Never both call rated, which writes true under RATING_KEY_ATT in
 * the default shared preferences. Rate then also opens the app's page through a market: URI that
 * is built from the package name.
 */
package com.att.friendshiptester.objects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.att.friendshiptester.R;
import com.att.friendshiptester.activities.Result;

/**
 * Asks the user to rate the app. Rate and Never store RATING_KEY_ATT, after which the result
 * screen stops asking; Later only closes the dialog.
 */
public class RatingDialog {
	private final AlertDialog dialog;

	public RatingDialog(final Result activity) {
		dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.rateTitle)
				.setMessage(R.string.rateText)
				.setPositiveButton(R.string.rateNow, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						rated(activity);
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNeutralButton(R.string.rateLater, null)
				.setNegativeButton(R.string.rateNever, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						rated(activity);
					}
				})
				.create();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private static void rated(Result activity) {
		// commit writes the flag synchronously, before Rate opens the store page, so the answer is
		// stored even if the user leaves the app straight away.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("RATING_KEY_ATT", true).commit();
	}
}
