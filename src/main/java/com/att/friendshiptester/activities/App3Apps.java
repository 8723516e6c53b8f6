package com.att.friendshiptester.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.att.friendshiptester.R;

import java.util.HashSet;
import java.util.Set;

public class App3Apps extends BaseActivity {

	/**
	 * One constant per row; openMarket compares against these to choose the app name and the link.
	 */
	public enum Apps {
		PuppyTest, PersonalityAnalyzer, RelationshipAnalyzer, Babypredictor, Lovematch,outfitgenerator
	};

	/**
	 * Image credits, filled once when the class loads; a HashSet keeps each string only once.
	 */
	public static Set<String> pictures = new HashSet<String>();

	static {
		pictures.add("Freepik / http://www.flaticon.com");
		pictures.add("photographer13 / FreeDigitalPhotos.net");
		pictures.add("photographer22 / FreeDigitalPhotos.net");
		pictures.add("photographer01 / FreeDigitalPhotos.net");
		pictures.add("photographer08 / FreeDigitalPhotos.net");
		pictures.add("photographer23 / FreeDigitalPhotos.net");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_other_apps);

		((LinearLayout) findViewById(R.id.ll_pa)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openMarket(Apps.PersonalityAnalyzer);
			}
		});

		((LinearLayout) findViewById(R.id.ll_pt)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarket(Apps.PuppyTest);
			}
		});
		
		((LinearLayout) findViewById(R.id.ll_rsa)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openMarket(Apps.RelationshipAnalyzer);
			}
		});
		
		((LinearLayout) findViewById(R.id.ll_bp)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openMarket(Apps.Babypredictor);
			}
		});
		
		((LinearLayout) findViewById(R.id.ll_lm)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openMarket(Apps.Lovematch);
			}
		});
		
		((LinearLayout) findViewById(R.id.ll_og)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openMarket(Apps.outfitgenerator);
			}
		});

		((TextView) findViewById(R.id.pa_txt1)).setShadowLayer(0.5f, 0.5f, 0.5f, Color.BLACK);
		((TextView) findViewById(R.id.rsa_txt)).setShadowLayer(0.5f, 0.5f, 0.5f, Color.BLACK);
		((TextView) findViewById(R.id.moreAppsHeading)).setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLUE);

		// The go-back button calls onBackPressed, so it gets the same exit transition as the back
		// key.
		Button but = (Button) findViewById(R.id.but_goback);
		but.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		

	}

	/**
	 * BaseActivity.onBackPressed already sets its own transition pair; calling
	 * overridePendingTransition again afterwards makes this fixed pair the one used, whatever
	 * setInAnimation or setOutAnimation set.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.leftin, R.anim.rightout);
	}

	/**
	 * Starts from the personality-analyzer message and link, so PersonalityAnalyzer needs no
	 * branch of its own; each later if replaces both for its app. The message is the openAppinGP
	 * string with every "$1" replaced by the quoted app name, e.g. a template "Open $1?" with name
	 * X gives "Open "X"?".
	 */
	private void openMarket(Apps app) {
		AlertDialog.Builder alert = new AlertDialog.Builder(App3Apps.this);
		String msg = getString(R.string.openAppinGP).replace("$1",
				"\"" + getString(R.string.app_name_personality_analyser) + "\"");
		
		String marketLink = "market://details?id=com.att.personalityAnalyzer";
                if (app == Apps.Babypredictor) {
                        msg = getString(R.string.openAppinGP).replace("$1",
                                        "\"" + getString(R.string.app_name_babypredictor) + "\"");
                        marketLink = "market://details?id=com.att.BabyPredictor";
                }
		if (app == Apps.RelationshipAnalyzer) {
			msg = getString(R.string.openAppinGP).replace("$1",
					"\"" + getString(R.string.app_name_relationshipaanalyzer) + "\"");
			marketLink = "market://details?id=com.att.relationshipAnalyzer";
		}
		if (app == Apps.PuppyTest) {
			msg = getString(R.string.openAppinGP).replace("$1", "\"" + getString(R.string.app_name_puppytest) + "\"");			
			marketLink = "market://details?id=com.att.puppytest";
		}
		if (app == Apps.Lovematch) {
			msg = getString(R.string.openAppinGP).replace("$1", "\"" + getString(R.string.app_name_lovematch) + "\"");			
			marketLink = "market://details?id=com.att.lovematch";
		}
		
		if (app == Apps.outfitgenerator) {
			msg = getString(R.string.openAppinGP).replace("$1", "\"" + getString(R.string.app_name_outfitgenerator) + "\"");			
			marketLink = "market://details?id=com.att.outfitgenerator";
		}
		
		// Copied into a final local because the anonymous click listener below can only capture
		// final locals.
		final String marketLinkFINAL = marketLink;

		alert.setTitle(getString(R.string.googlePlay));
		alert.setMessage(msg);
		alert.setIcon(android.R.drawable.ic_menu_help);
		alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(marketLinkFINAL));
				startActivity(intent);
			}
		});

		// No only lets the dialog close; the empty handler just makes the button appear.
		alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				; // Canceled.
			}
		});
		alert.show();
	}

}
