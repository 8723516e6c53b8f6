package com.att.friendshiptester.objects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.att.friendshiptester.R;
import com.att.friendshiptester.activities.MainActivity_FT;

/**
 * Dialog with a text field for the guy's or the girl's name. It shows itself when created; OK
 * hands a typed name to the main screen, an empty field sets nothing.
 */
public class NameDialog {

	public NameDialog(final MainActivity_FT activity, final Gender gender) {
		final EditText input = new EditText(activity);
		String who = activity.getString(gender == Gender.MALE ? R.string.guy : R.string.girl);

		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.name) + " (" + who + ")")
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString().trim();
						if (name.length() == 0) {
							return;
						}
						if (gender == Gender.MALE) {
							activity.fathernameSet(name);
						} else {
							activity.mothernameSet(name);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
