/*
 * Stand-in for the Facebook SDK's feed dialog. It shows the post it was given; Share answers a
 * post_id, Cancel a FacebookOperationCanceledException. Nothing goes over the network.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog {
	private static int postCount = 0;

	private final AlertDialog dialog;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		/**
		 * The session argument is ignored in this stub, unlike the SDK, whose builder uses it to
		 * authorize the post.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			String post = params.getString("name") + "\n" + params.getString("caption") + "\n"
					+ params.getString("description") + "\n" + params.getString("link");
			return new WebDialog(new AlertDialog.Builder(context)
					.setTitle("Facebook")
					.setMessage(post)
					.setPositiveButton("Share", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							Bundle values = new Bundle();
							// The post_id here is a local counter that starts at 1, not an id
							// returned by Facebook as in the SDK.
							values.putString("post_id", String.valueOf(++postCount));
							listener.onComplete(values, null);
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							listener.onComplete(new Bundle(), new FacebookOperationCanceledException("Cancelled"));
						}
					})
					.create());
		}
	}
}
