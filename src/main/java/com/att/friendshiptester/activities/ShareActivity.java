/*
 * Adds result sharing to Facebook, Twitter and WhatsApp for a subclass that sets boyname,
 * girlname, facebookresult and twitterresult and then calls sharelogic. sharelogic starts three
 * countdown timers that add share buttons, one after another, to the top right of the screen_main
 * layout. Once the Facebook button is laid out, it recomputes the top margins that the later
 * buttons use. The Facebook flow copies the text to the clipboard, shows a dialog, and on OK
 * reuses or opens a Facebook session before showing a feed dialog. A UiLifecycleHelper receives
 * the lifecycle calls and activity results so that Facebook dialogs can report back.
 */
package com.att.friendshiptester.activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.att.friendshiptester.R;
import com.att.friendshiptester.billing.InAppBillActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

public abstract class ShareActivity extends InAppBillActivity {
	/**
	 * Names that are put into the Twitter placeholders; in Result they are also put into
	 * facebookresult. They default to empty strings.
	 */
	protected String boyname = "";
	protected String girlname = "";
	/**
	 * The Facebook text is used for the clipboard and for WhatsApp, and the Twitter text is used
	 * for Twitter. Result fills both in buildFBResultText just before it calls sharelogic.
	 */
	protected String facebookresult;
	protected String twitterresult;
	/**
	 * Set by sharelogic and read later by showTwitterButton and by the layout listener in
	 * showFBButton, so sharelogic must run first.
	 */
	private boolean twitterInstalled = false;
	/**
	 * Top margins in pixels for the share buttons. The layout listener in showFBButton overwrites
	 * the Twitter and WhatsApp values, and sharelogic moves WhatsApp up to 300 when Twitter is
	 * missing.
	 */
	private int faceBookYPosition = 200;
	
	private int twitterYPosition = 350;
	private int whatsappYPosition = 500;
	/**
	 * Created in onCreate. Each lifecycle override below forwards to it after calling super.
	 */
	private UiLifecycleHelper uiHelper;
	private static String appurl = "https://play.google.com/store/apps/details?id=com.att.friendshiptester";
	private static final String TWITTER_NAME = "@ExampleAppMaker";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook dialog callback reports a failure with the error dialog, and reports
		// success with the confirmation dialog with no follow-up action.
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data) {
						showDialog(getString(R.string.fb_facebook), getString(R.string.fb_failed_to_post_to_wall_are_you_connected_to_the_internet), R.drawable.error);
					}

					@Override
					public void onComplete(
							FacebookDialog.PendingCall pendingCall, Bundle data) {
						showFacebookDialog(getString(R.string.fb_facebook), getString(R.string.fb_message_posted_to_your_facebook_wall), false);
					}
				});
	} 
	
	/**
	 * When withFollowAction is true, pressing OK also starts Facebook sharing. startSharing passes
	 * true, so the clipboard copy and its notice come before posting.
	 */
	private void showFacebookDialog(String title, String text, final boolean withFollowAction) {
    	
    	final Dialog dialog = new Dialog(this, R.style.cust_dialog);
        dialog.requestWindowFeature( Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.dialog_facebook);
        dialog.setTitle(title);
        dialog.show();
        
        TextView tw = (TextView) dialog.findViewById(R.id.action_Text);
        tw.setText(text);

        Button cancel = (Button) dialog.findViewById(R.id.npButNegative);
        cancel.setText("OK");
        cancel.setOnClickListener(new View.OnClickListener() {
			
        	@Override
        	public void onClick(View v) {
        		dialog.dismiss();
        		if (withFollowAction) {
        			shareFB();
        		}
        	}
		});
        
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.facebook_32);
        dialog.show();
    }
	
	private void startSharing() {
		// Before Honeycomb only the older text clipboard exists; from Honeycomb on, the text is
		// wrapped in a ClipData with an empty label.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	        android.text.ClipboardManager clipboard 
	               = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	        clipboard.setText(facebookresult);
	    } else {
	    	android.content.ClipboardManager clipboard 
            = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	    	
	    	ClipData clip = ClipData.newPlainText("", facebookresult);
	    	clipboard.setPrimaryClip(clip);
	    }
		showFacebookDialog(getString(R.string.fb_facebook), getString(R.string.fb_clipboard), true);
	}
	
	
	private void shareFB() {
		startFeedSession();
		
	}
	
	private void startFeedSession() {

		// An open session is reused. Otherwise login starts, and the callback shows the feed
		// dialog only once the state is opened; other states do nothing.
		Session sess = Session.getActiveSession();
		if (sess != null && sess.isOpened()) {
			feeddialog(sess);
		} else {
			// start Facebook Login
			Session.openActiveSession(this, true, new Session.StatusCallback() {
				// callback when session changes state
				@Override
				public void call(Session session, SessionState state,
						Exception exception) {
					if (state.isOpened()) {
						feeddialog(session);
					}
				}
			});
		}
	}
	
	private void feeddialog(Session sess) {
		Bundle params = new Bundle();
		params.putString("name", getString(R.string.app_name));
		params.putString("caption", getString(R.string.fb_getIt));
		params.putString("description", getString(R.string.fb_desc));
		params.putString("link", appurl);		
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this,
                sess,
                params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                        FacebookException error) {
                        // Success is shown only if the result has a post_id. A cancel exception is
                        // ignored, and only other errors show the general error dialog.
                        if (error == null) {
                            // When the story is posted, show the success
                            if (values.containsKey("post_id")) {
                               showFacebookDialog(getString(R.string.fb_facebook), getString(R.string.fb_message_posted_to_your_facebook_wall), false);
                            }
                        } else if (!(error instanceof FacebookOperationCanceledException)) {
                            // Generic, ex: network error   
                        	showDialog(getString(R.string.fb_facebook), getString(R.string.fb_general_error), R.drawable.error);

                        }
                    }

                })
                .build();
            feedDialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}
	
protected void sharelogic() {

		// By default WhatsApp appears last, at 3500 ms. Without Twitter it moves into Twitter's
		// slot: 2500 ms and a top margin of 300.
		int whatsappTimer = 3500;
		
    	twitterInstalled = twitterInstalled();
    	if (!twitterInstalled) {
    		whatsappYPosition = 300;
    		whatsappTimer = 2500;
    	}

    	// Only onFinish matters, so the tick interval is unused. Facebook appears at 1500 ms,
    	// Twitter at 2500 ms and WhatsApp at 2500 or 3500 ms.
    	CountDownTimer fbtimer = new CountDownTimer(1500, 1000) {

			@Override
			 public void onTick(long millisUntilFinished) {
			     // not used
			}

			@Override
			public void onFinish() {
				showFBButton();
			}
    	};
    	fbtimer.start();

    	CountDownTimer twitterTimer = new CountDownTimer(2500, 1000) {

    		@Override
    		public void onTick(long millisUntilFinished) {
    			// not used
    		}

    		@Override
    		public void onFinish() {
    			showTwitterButton();
    		}
    	};
    	twitterTimer.start();

    	CountDownTimer waTimer = new CountDownTimer(whatsappTimer, 1000) {

    		@Override
    		public void onTick(long millisUntilFinished) {
    			// not used
    		}

    		@Override
    		public void onFinish() {
    			showWAButton();
    		}
    	};
    	waTimer.start();

	}
	
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
	 * is the signal that Twitter is not installed.
	 */
	private boolean twitterInstalled() {
        PackageManager packageManager = this.getPackageManager();
        boolean app_installed = false;
        try {
           packageManager.getPackageInfo("com.twitter.android", PackageManager.GET_META_DATA);
           app_installed = true;
           }
        catch (PackageManager.NameNotFoundException e) {
           app_installed = false;
           }
        return app_installed ;
	}


	/**
	 * Uses the flag cached by sharelogic, not a fresh check. Without Twitter no button is added.
	 */
	private void showTwitterButton() {
    	if (twitterInstalled) {
			ImageButton iv = new ImageButton(this);
			iv.setBackgroundResource(R.drawable.button_twitter);
			iv.setImageResource(R.drawable.twitter_32);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, twitterYPosition, 10, 0);
			iv.setLayoutParams(params);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Fills the share template: $1 with the handle, $2 with the app name stripped
					// of spaces and hyphens (for example "My App-Name" becomes "MyAppName"), then
					// $3 and $4 with the names.
					String twitterPresents = getString(R.string.twitter_share).replace("$1", TWITTER_NAME).replace("$2", getString(R.string.app_name).replace(" ", "").replace("-", ""));
					twitterPresents = twitterPresents.replace("$3", boyname);
					twitterPresents = twitterPresents.replace("$4", girlname);
					
					Intent waIntent = new Intent(Intent.ACTION_SEND);
					waIntent.setType("text/plain");
	                String text = twitterPresents + ":\n" + twitterresult;
		               
					// Restricts the send intent to the Twitter app, so the chooser offers only
					// that app's targets.
					waIntent.setPackage("com.twitter.android");

					waIntent.putExtra(Intent.EXTRA_TEXT, text);

					startActivity(Intent.createChooser(waIntent, "Share with"));
				}
			});
			((RelativeLayout) findViewById(R.id.screen_main)).addView(iv);
    	}
	}
	
	private boolean whatsappInstalled() {
        PackageManager packageManager = this.getPackageManager();
        boolean waInstalled = false;
        try {
           packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
           waInstalled = true;
           }
        catch (PackageManager.NameNotFoundException e) {
           waInstalled = false;
           }
        return waInstalled;
	}
	
    /**
     * Helper to show the whatsapp button:
     */
    private void showWAButton() {
    	// Unlike Twitter, installation is checked again each time the timer fires.
    	if (whatsappInstalled()) {
			ImageButton iv = new ImageButton(this);
			iv.setBackgroundResource(R.drawable.button_wa);
			iv.setImageResource(R.drawable.logo_wa_32);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, whatsappYPosition, 10, 0);
			iv.setLayoutParams(params);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent waIntent = new Intent(Intent.ACTION_SEND);
					waIntent.setType("text/plain");
	                // The WhatsApp message is the presents string, the Facebook result text, and a
	                // get-the-app line with the store link.
	                String text = getString(R.string.fb_presents) +":\n" + facebookresult + "\n" + getString(R.string.getTheApp) + ": " + appurl;
		               
					waIntent.setPackage("com.whatsapp");

					waIntent.putExtra(Intent.EXTRA_TEXT, text);

					startActivity(Intent.createChooser(waIntent, "Share with"));
					
				}
			});
			((RelativeLayout) findViewById(R.id.screen_main)).addView(iv);
    	}
	
	}

	private void showFBButton() {
		final ImageButton iv = new ImageButton(this);
		iv.setBackgroundResource(R.drawable.button_fb);
		iv.setImageResource(R.drawable.facebook_32);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, faceBookYPosition, 10, 0);
		iv.setLayoutParams(params);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startSharing();
			}
		});
		((RelativeLayout) findViewById(R.id.screen_main)).addView(iv);
		// The later buttons read their margins only when their timers fire, so this listener must
		// have run by then for them to stack below the Facebook button.
		ViewTreeObserver viewTreeObserver = iv.getViewTreeObserver();

		// once laid out, place the next buttons below this one
		if (viewTreeObserver.isAlive()){
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {			
				@Override
				public void onGlobalLayout() {
					// The removal method was renamed in Jelly Bean. Removing the listener first
					// makes the positions be computed only once.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
					    iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}else{
						iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					
					// Each later button sits one button height plus 17 pixels below the previous
					// one. For example, with a height of 60, Twitter moves to 200+60+17=277 and
					// WhatsApp to 277+77=354; without Twitter, WhatsApp goes to 277.
					int imageheight = iv.getHeight();
					if (twitterInstalled) {
						twitterYPosition = faceBookYPosition + imageheight + 17;
						whatsappYPosition = twitterYPosition + imageheight + 17;
					} else {
						whatsappYPosition = faceBookYPosition + imageheight + 17;
					}
				}
			});
		}
	}
}
