/*
 * Base for the app's screens: it removes the window title, owns an optional banner ad that it
 * pauses, resumes and destroys with the activity, and supplies shared helpers for dialogs, toasts,
 * the options menu, the back transition, the heading text and string preferences. Whether ads are
 * shown hangs on the static showAds flag, which every activity in the process shares, so turning
 * it off in one screen stops later banners everywhere. The heading size is measured once after the
 * first layout and cached in a static field for later headings.
 */
package com.att.friendshiptester.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.att.friendshiptester.R;
import com.att.friendshiptester.billing.GoProActivity;
import com.att.friendshiptester.objects.AdMobKeyWordSupply;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequest.Builder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends Activity {

	public final static String KEY_FIRSTSTART = "KEY_FIRSTSTART";

	private AdView adView;
	private int inAnimation = R.anim.leftin;
	private int outAnimation = R.anim.rightout;

	public static boolean showAds = true;
	public static final boolean HIDEADFORSCREENY = false;

	public static final boolean ISTESTRUN = false;

	private final String ADMOBID_BANNER = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	protected final String ADMOBID_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * Value in sp, because setTextSize(float) uses scaled pixels; optimizeHeadingWidth may later
	 * replace it with a size in raw pixels.
	 */
	protected static final int HEADINGTEXTSIZE = 30;

	/**
	 * Cached heading size shared by all activities: 0 means not measured yet, -1 means the heading
	 * fit the screen and is left alone, and a positive value is a pixel size applied directly.
	 */
	private static float textSize = 0;

	protected static final boolean EASYMODE = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before a subclass calls setContentView, which is why subclasses call
		// super.onCreate first; requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert))
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Unlike hideAds, this also clears the shared showAds flag, so later banners are skipped in
	 * every activity, not only in this one.
	 */
	protected void dontShowAds() {
		showAds = false;
		if (adView != null) {
			adView.pause();
			adView.destroy();
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.adContainer);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	protected void hideAds() {
		if (adView != null) {
			adView.pause();
			adView.destroy();
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.adContainer);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a custom-styled dialog from the dialog_help layout; the left-icon feature is
	 * requested before setContentView, as Android requires, and the icon drawable is set only
	 * after the dialog is shown.
	 */
	protected void showDialog(String title, String text, int drawable) {
		final Dialog dialog = new Dialog(this, R.style.cust_dialog);
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setContentView(R.layout.dialog_help);
		dialog.setTitle(title);
		dialog.show();

		TextView tw = (TextView) dialog.findViewById(R.id.action_Text);
		tw.setText(text);

		Button cancel = (Button) dialog.findViewById(R.id.npButNegative);
		cancel.setText("OK");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, drawable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (showAds && adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	private void prepareAdview() {
		adView = new AdView(this);
		adView.setAdUnitId(ADMOBID_BANNER);
		adView.setAdSize(AdSize.SMART_BANNER);
	}

	/**
	 * Call after setContentView: the banner is added to the adContainer RelativeLayout, which the
	 * layout must contain. The request asks only for ads rated G and carries language keywords.
	 */
	protected void prepareAdMobBanner() {

		if (showAds) {

			prepareAdview();

			RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.adContainer);
			layout.addView(adView);
			Builder requestBuilder = new AdRequest.Builder();
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "G");
			requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			addKeyWordsToRequestBuilder(requestBuilder);

			// Making the banner and its current children non-focusable keeps key and D-pad focus
			// on the screen's own views.
			adView.setFocusable(false);
			for (int i = 0; i < adView.getChildCount(); i++) {
				adView.getChildAt(i).setFocusable(false);
			}

			if (showAds) {
				adView.loadAd(requestBuilder.build());
			}
		}
	}

	/**
	 * Keywords come from AdMobKeyWordSupply for the locale's language code, such as "en"; any
	 * exception, including a null array, is swallowed and the request goes out without keywords.
	 */
	public void addKeyWordsToRequestBuilder(Builder requestBuilder) {
		try {
			String[] keywords = AdMobKeyWordSupply.getKeyWordsForLanguage(getResources()
					.getConfiguration().locale.getLanguage());
			for (String keyword : keywords) {
				requestBuilder.addKeyword(keyword);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Returns true for every item, matched or not, so no selection falls through to default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menuMain_HideAds:
				Intent intent = new Intent(this, GoProActivity.class);
				startActivity(intent);
				break;
			case R.id.menuMain_About:
				Intent aboutintent = new Intent(this, ActAbout.class);
				startActivity(aboutintent);
				break;
			case R.id.menuMain_moreApps:
				Intent appInt = new Intent(this, App3Apps.class);
				startActivity(appInt);
				break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(inAnimation, outAnimation);
	}

	protected void showLongToast(int textRes) {
		showToast(getString(textRes), Toast.LENGTH_LONG);
	}

	protected void showShortToast(int textRes) {
		showToast(getString(textRes), Toast.LENGTH_SHORT);
	}

	private void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	public void setInAnimation(int inAnimation) {
		this.inAnimation = inAnimation;
	}

	public void setOutAnimation(int outAnimation) {
		this.outAnimation = outAnimation;
	}

	/**
	 * Requires a titleTextview in the content view; the font file is loaded from the app's assets
	 * on every call.
	 */
	protected void setTitle() {
		TextView tw = (TextView) findViewById(R.id.titleTextview);
		tw.setText(getString(R.string.app_name));
		tw.setBackgroundColor(Color.TRANSPARENT);
		tw.setTextColor(Color.BLACK);
		tw.setShadowLayer(2.5f, 2.5f, 2.5f, Color.RED);

		tw.setTextSize(HEADINGTEXTSIZE);
		tw.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/JustAnotherCourier.ttf"));

		optimizeHeadingWidth(tw);

	}

	private void optimizeHeadingWidth(final TextView tv) {

		// On the first call in the process the width is unknown until layout, so the size is
		// computed in a one-shot layout listener.
		if (textSize == 0) {

			ViewTreeObserver viewTreeObserver = tv.getViewTreeObserver();

			if (viewTreeObserver.isAlive()) {
				viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself first so it runs only once;
						// removeGlobalOnLayoutListener is the pre-Jelly Bean name of the same
						// call.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						int imageWidth = tv.getWidth();
						Point size = getDisplaySize(getWindowManager().getDefaultDisplay());
						int width = size.x;
						if (imageWidth >= width) {
							// Heading is at least as wide as the screen: compute a text size
							// from the text bounds and cache it for later headings
							Paint p = new Paint();
							Rect bounds = new Rect();
							p.setTextSize(1.0f);
							String text = tv.getText().toString();
							p.getTextBounds(text, 0, text.length(), bounds);
							// Bounds are measured at text size 1, so view width over bounds width
							// approximates the size that fills the view. This is integer division:
							// 1080 / 7 gives 154, not 154.3. The view height caps the result, so
							// with a height of 120 the size is 120.
							float widthDifference = imageWidth / bounds.width();
							float heightDifference = tv.getHeight();
							textSize = Math.min(widthDifference,heightDifference);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
						} else {
							// The heading fits, so -1 is cached and later calls keep the
							// HEADINGTEXTSIZE set by setTitle.
							textSize = -1;
						}
					}
				});
			}
		} else if (textSize > 0) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	// SuppressLint annotation is used to suppress the NewApi warning for
	// getSize()
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		// Display.getSize exists from API level 13; older devices throw NoSuchMethodError and fall
		// back to the deprecated width and height getters.
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	/**
	 * Writes into the default shared preferences; commit writes synchronously, and its success
	 * result is ignored.
	 */
	protected void putToPrefs(String key,String value){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		Editor prefsEditor = sharedPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	/**
	 * Returns null when the key was never stored.
	 */
	protected String readPrefs(String key){
		return PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
	}
}
