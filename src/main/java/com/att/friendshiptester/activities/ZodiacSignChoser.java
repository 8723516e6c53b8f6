/*
 * Shows twelve sign images, records the sign the user taps for one of two people, then closes. The
 * static gender field must be set before this activity starts. It decides both the heading and
 * which result slot is written. onCreate builds the heading, gives each image a listener that
 * passes that sign's localized name to signSet, and starts the billing check if premium status is
 * still unknown. signSet writes into a static field of MainActivity_FT, so the calling screen
 * reads the choice from there after this one finishes.
 */
package com.att.friendshiptester.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.att.friendshiptester.R;
import com.att.friendshiptester.billing.InAppBillActivity;
import com.att.friendshiptester.objects.Gender;

/**
 * Activity for picking the zodiac signs.
 * 
 */
public class ZodiacSignChoser extends InAppBillActivity {
	/**
	 * Read in onCreate and signSet; any value other than MALE, including null, is treated as the
	 * female side.
	 */
	public static Gender gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_choser);
		prepareAdMobBanner();
		// mIsPremium is static and shared by every billing screen, so the query only runs if no
		// earlier screen has settled premium status; passing true asks initInAppHelper to query
		// inventory once setup succeeds.
		if (mIsPremium == null) {
			initInAppHelper(true);
		}

		// what gender are we picking the icons for?
		TextView title = (TextView) findViewById(R.id.signChoserHeading);

		// slight shadow
		if (gender == Gender.MALE) {
			// The heading is the prompt string, a newline and the person label, and the shadow
			// colour tells which side is being chosen.
			title.setText(getString(R.string.choseSign) + "\n"
					+ getString(R.string.guy));
			title.setShadowLayer(0.9f, 0.9f, 0.9f, Color.BLUE);
		} else {
			title.setText(getString(R.string.choseSign) + "\n"
					+ getString(R.string.girl));
			title.setShadowLayer(0.9f, 0.9f, 0.9f, Color.RED);
		}

		// aquarius imageview
		ImageView but = (ImageView) findViewById(R.id.button_aquarius);
		// Every listener below passes the sign's string resource rather than an index, so the
		// stored value is the localized sign name.
		but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.aquarius));
			}
		});

		// pisces imageview
		ImageView but1 = (ImageView) findViewById(R.id.button_pisces);
		but1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.pisces));
			}
		});

		// aries imageview
		ImageView but2 = (ImageView) findViewById(R.id.button_aries);
		but2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.aries));
			}
		});

		// taurus imageview
		ImageView but3 = (ImageView) findViewById(R.id.button_taurus);
		but3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.taurus));
			}
		});

		// gemini imageview
		ImageView but4 = (ImageView) findViewById(R.id.button_gemini);
		but4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.gemini));
			}
		});

		// cancer imageview
		ImageView but5 = (ImageView) findViewById(R.id.button_cancer);
		but5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.cancer));
			}
		});

		// leo imageview
		ImageView but6 = (ImageView) findViewById(R.id.button_leo);
		but6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.leo));
			}
		});

		// virgo imageview
		ImageView but7 = (ImageView) findViewById(R.id.button_virgo);
		but7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.virgo));
			}
		});

		// libra imageview
		ImageView but8 = (ImageView) findViewById(R.id.button_libra);
		but8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.libra));
			}
		});

		// scorpio imageview
		ImageView but9 = (ImageView) findViewById(R.id.button_scorpio);
		but9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.scorpio));
			}
		});

		// sagittarius imageview
		ImageView but10 = (ImageView) findViewById(R.id.button_sagittarius);
		but10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.sagittarius));
			}
		});

		// capricorn imageview
		ImageView but11 = (ImageView) findViewById(R.id.button_capricorn);
		but11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signSet(getString(R.string.capricorn));
			}
		});
	}

	/**
	 * Stores the name in the slot for the current gender, then closes with a custom animation;
	 * overridePendingTransition has to follow finish directly to apply to this closing transition.
	 */
	private void signSet(String whichSign) {
		if (gender == Gender.MALE) {
			MainActivity_FT.maleZodiacSignset = whichSign;
		} else {
			MainActivity_FT.femaleZodiacSignset = whichSign;
		}
		finish();
		overridePendingTransition(R.anim.leftin, R.anim.rightout);
	}

	@Override
	public void updateUiAfterPremiumCheck(boolean hasFailure) {
		// Called by the billing base class after an inventory result; null means still unknown, so
		// ads are only hidden on a definite true.
		final Boolean isPremium = isPremium();

		if (isPremium != null && isPremium) {
			hideAds();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On return, either restarts the billing check while status is unknown or reapplies the
		// known status, so ads hidden on another screen stay hidden here.
		if (isPremium() == null) {
			initInAppHelper(true);
		} else {
			updateUiAfterPremiumCheck(false);
		}
	}
}
