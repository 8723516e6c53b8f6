package com.att.friendshiptester.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.att.friendshiptester.Att_Animation;
import com.att.friendshiptester.R;
import com.att.friendshiptester.billing.GoProActivity;
import com.att.friendshiptester.objects.RatingDialog;
import com.att.friendshiptester.objects.RdyHandler;

import java.util.Random;

/**
 * Activity that shows the Result. The results will be set in a static var of Type int and a static var of Type String, which
 * holds the result-text.
 * Sharing of the result is inherited from ShareActivity.
 *
 */
public class Result extends ShareActivity {
	
	/**
	 * One of these drawables is picked at random on each create; nextInt(length) gives 0 to 5, so
	 * the index is always valid.
	 */
	static final int[] RESULTBACKGROUNDS = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6};

	/** percent from 0-100 */
	public static Integer resultInt = null;
	/** textual result*/
	public static String resultText = null;

	
	private int  duration = 0;						// animation duration in ms
	private int counter = 0;	
	/** Handler to update result percent value and to show the result image */
	private RdyHandler       mHandler;		
	private TextView resultPercent;
	private RatingDialog ratingDialog; 
	
	/**
	 *	OnCreate to setup all the buttons and views. Here the whole animation is started!
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		prepareAdMobBanner();
		// The purchase check starts only when the status is not yet known.
		if (mIsPremium == null) {
			initInAppHelper(true);
		}
		mHandler = new RdyHandler(this);
		// set inital Text to empty string
		((TextView)findViewById(R.id.resultText)).setText("");
		// randomy rotate background
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.screen_main);
		Random rand = new Random();
		int randomNum = rand.nextInt(RESULTBACKGROUNDS.length);
		rl.setBackgroundResource(RESULTBACKGROUNDS[randomNum]);
		
		// result should always be filled, security fallback
		if(resultInt == null){
			// Without a result nothing can be counted or shown, so the activity closes before any
			// view or thread reads resultInt.
			finish();
		}else{	// Proceed with Activity
			// 3.6 degrees per percent and 100 ms per percent. For example, 75 % gives 270 degrees
			// over 7500 ms, matching the counting thread, which sends one step every 100 ms.
			float degrees = (resultInt * (360f/100f));		// 360 degrees -> 100 %, H ~ %
			// 100 ms per percent
			duration = resultInt * 100;
			resultPercent = (TextView)findViewById(R.id.resultInt);
			resultPercent.setText("0 %");
			// No background for Text:
			resultPercent.setBackgroundColor(Color.TRANSPARENT);
			// Font Colour:
			resultPercent.setTextColor(Color.BLACK); 
			// Force textview to override with custom shadow. 
			resultPercent.setShadowLayer(2.5f, 2.5f, 2.5f, Color.WHITE);
	                
	                
			// Passing true makes the worker send "rdy" after the last "add" on the same handler.
			// The messages arrive in the order sent, so the final result comes after all counting
			// steps.
			startAnimProcess(findViewById(R.id.animatorRotatorMale), duration, degrees, true);
			// The names must be set here, before the heading and buildFBResultText use them.
			boyname = MainActivity_FT.boyname;
			girlname = MainActivity_FT.girlname;
			TextView tv = (TextView)findViewById(R.id.resultHeading);
			// Dynamic text: Result for ... and ...
			tv.setText(getString(R.string.resultFor) + " "+boyname +" "+getString(R.string.and)+" "+ girlname);
			// No background for Text:
			tv.setBackgroundColor(Color.TRANSPARENT);
			// Font Colour:
			tv.setTextColor(Color.BLACK); 
			// Force textview to override with custom shadow. 
			tv.setShadowLayer(2.5f, 2.5f, 2.5f, Color.CYAN);
			setTitle();
			// More apps button:
			Button otherapps = (Button)findViewById(R.id.moreApps);
			otherapps.setText(getString(R.string.moreApps));
			otherapps.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//start this activity:
					Intent in = new Intent(Result.this, App3Apps.class);
					startActivity(in); 
					overridePendingTransition(R.anim.rightin, R.anim.leftout);
					
				}
			});
			
			// hide ads button
			Button hideAds = (Button)findViewById(R.id.button_hideAds);
			hideAds.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(Result.this, GoProActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.rightin, R.anim.leftout);
				}
			});
			//	about button:
			Button aboutButton = (Button)findViewById(R.id.about_button);
			aboutButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(Result.this, ActAbout.class);
					startActivity(in);
					overridePendingTransition(R.anim.rightin, R.anim.leftout);
					
				}
			});
			// Only reached when a result exists, so a start that finishes at once is not counted
			// as a use.
			increaseUsage();
		}// if - Result fine
	}// OnCreate
	
	/**
	 * Will be called at start of Result Activity.
	 * Increases Usage property or sets it to 1 if not set.
	 * Usage property is stored in Preferences with Key TIMES_USED_APP
	 * From the 3rd use of this app on -> a Rating dialog will be instatiated and shown
	 */
	private void increaseUsage(){
		// Once RATING_KEY_ATT is stored true, counting stops and the dialog never shows again.
		boolean b = this.getBooleanPref("RATING_KEY_ATT");
		if(!b){		// indicates that user hasn't rated or decided to rate later already:
		int timesUsed = PreferenceManager.getDefaultSharedPreferences(this).getInt("TIMES_USED_APP", -1);
		
		// -1 is the read default for a missing key, so the first counted start stores 1.
		if(timesUsed == -1){		// was never set
			timesUsed = 1;
		}else{	// already set, increase
			timesUsed++;
		}
		putToPrefs("TIMES_USED_APP", timesUsed);		
			// Shown on the third counted start and again on every later one while RATING_KEY_ATT
			// stays false.
			if(timesUsed >=3){
				ratingDialog = new RatingDialog(this);
				ratingDialog.show();
			}
		}
	}
	
	/**********************************************************
	 * Start, event-handling & stop result animation 
	 **********************************************************/
	
	/**
	 * Internal helper method to start the rotate animation
	 * @param v
	 * @param duration
	 * @param degrees
	 */
	private void startAnimation(View v, int duration, float degrees){
		Att_Animation.startRotateAnimation(v, duration, degrees);
	}
	
	
	/**********************************************************
	 * UI helpers
	 **********************************************************/
	
	/**
	 * "Show visible UI for final result" -> finishes animation
	 */
	public void changeToResult(){
		// Show result int as big number:
		TextView tv = (TextView)findViewById(R.id.resultInt);
		tv.setText(resultInt + " %");
		// No background for Text:
		tv.setBackgroundColor(Color.TRANSPARENT);
		// Font Colour:
		tv.setTextColor(Color.BLACK); 
		// Force textview to override with custom shadow. 
        tv.setShadowLayer(2.5f, 4.5f, 2.5f, Color.YELLOW);
		// Show result text:
		TextView tv1 = (TextView)findViewById(R.id.resultText);
		tv1.setText(resultText); 
		// No background for Text: 
		tv1.setBackgroundColor(Color.TRANSPARENT); 
		// Font Colour: 
		tv1.setTextColor(Color.BLACK); 
		// Force textview to override with custom shadow. 
        tv1.setShadowLayer(3.5f, 2.5f, 5.5f, Color.LTGRAY);
		tv1.setTextSize(30f);
		
		//reset counter, necessary if play again is hit:
		counter = 0;
		// Both share texts must exist before sharelogic, whose button handlers read facebookresult
		// and twitterresult.
		buildFBResultText();
		sharelogic();
	}
	
	private void buildFBResultText(){
		facebookresult = getString(R.string.fb_result);
		facebookresult = facebookresult.replace("$1", boyname);
		facebookresult = facebookresult.replace("$2", girlname);
		// For example, with 75 "$3" becomes "75", then " %\n" and the trimmed result text follow.
		// The Twitter text is "75 % " plus that trimmed text.
		facebookresult = facebookresult.replace("$3", String.valueOf(resultInt));
		facebookresult = facebookresult + " %\n";
		facebookresult = facebookresult + resultText.trim();
		twitterresult = resultInt + " % " + resultText.trim();
	}
	
	/**
	 * Increases the counter and shows it as the current percent value
	 */
	public void addPercentage(){
		// Each call adds exactly one, so after resultInt calls the display reads the final
		// percent.
		counter++;
		resultPercent.setText(counter + " %");
	}
	
	/**********************************************************
	 * Animation Handling
	 **********************************************************/	
	/**
	 * Starts new Thread with several Handler Messages for Animation. 
	 * @param v The image view to animate
	 * @param duration 
	 * @param degrees
	 * @param changeToresult indicates if a "rdy" message is sent when counting is done
	 */
	public void startAnimProcess(final View v, final int duration, final float degrees, final boolean changeToresult){
		// The loop sleeps, so it runs on its own thread. The rotation start and every percent step
		// go through mHandler, which was created in onCreate on the main thread.
		Runnable runnable = new Runnable() {			
			@Override 
			public void run() {
		 	// Start rotation
				mHandler.post(new Runnable() {					
					@Override
					public void run() {
						startAnimation(v, duration, degrees);						
					}
				});
				
		      // adds ++ to result percent at the same time
				try {
					// A result of 0 sends no "add" messages, only "rdy".
					for (int i = 0; i < resultInt; i++) {
						Message msg = mHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("add", 1);
						msg.setData(b);
						mHandler.sendMessage(msg);
						// extra sleeps for a delay effect:
						Thread.sleep(100);
					}//for
				} catch (InterruptedException e) {
					// An interruption ends counting early, but "rdy" is still sent when requested.
					e.printStackTrace();
				}
				if (changeToresult){
				// tells the activity that counting is done
				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("rdy", 1);
				msg.setData(b);
				mHandler.sendMessage(msg);
				}
			}//run
		};
		Thread mythread = new Thread(runnable);
		mythread.start();
	}
	
	/**************************************************************
	 * Storing to preferences
	 **************************************************************/
	protected void putToPrefs(String key, int value){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so the new count is stored before the rating dialog can
		// appear.
		editor.commit();
	}
	
	/**************************************************************
	 * Reading from preferences
	 **************************************************************/
	protected boolean getBooleanPref(String key){
		// A missing key reads as false.
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key, false);
	}
	
	@Override
	public void updateUiAfterPremiumCheck(boolean hasFailure) {
		Boolean premium = isPremium();
		// isPremium may still be null while the purchase check runs; only a confirmed true hides
		// the button and ads.
		if (premium != null && premium) {
			Button hideAds = (Button)findViewById(R.id.button_hideAds);
			if (hideAds != null) {
				hideAds.setVisibility(View.GONE);
			}
			hideAds();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// null means the premium status is not yet known, so the check starts again; otherwise the
		// UI is refreshed from the known status.
		if (isPremium() == null) {
			initInAppHelper(true);
		} else {
			updateUiAfterPremiumCheck(false);
		}
	}

	@Override
	public void onDestroy() {
		// The rating dialog's window belongs to this activity and closes with it.
		if (ratingDialog != null) {
			ratingDialog.dismiss();
		}
		super.onDestroy();
	}

}// Result class
