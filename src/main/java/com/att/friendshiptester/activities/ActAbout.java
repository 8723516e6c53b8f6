/*
 * Builds the about screen on top of the billing activity. onCreate fills the about helper with a
 * background, a status text from appStatus, icon and image credits, a disclaimer and the package
 * version name. appStatus turns the three-state premium flag into text, and onResume acts on that
 * same flag.
 */
package com.att.friendshiptester.activities;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.att.aboutscreen.ATTAboutUtils;
import com.att.friendshiptester.R;
import com.att.friendshiptester.billing.InAppBillActivity;

import java.text.DateFormat;
import java.util.HashSet;
import java.util.Set;

public class ActAbout extends InAppBillActivity {

	/**
	 * Image credits handed to the about helper; being a HashSet, it keeps each string once and in
	 * no fixed order.
	 */
	private static Set<String> pictures = new HashSet<String>();

	static {
		pictures.add("photographer01 / freedigitalphotos.net");
		pictures.add("photographer02 / freedigitalphotos.net");
		pictures.add("photographer03 / freedigitalphotos.net");
		pictures.add("photographer04 / freedigitalphotos.net");
		pictures.add("photographer05 / freedigitalphotos.net");
		pictures.add("photographer06 / freedigitalphotos.net");
		pictures.add("photographer07 / freedigitalphotos.net");
		pictures.add("photographer08 / freedigitalphotos.net");
		pictures.add("photographer09 / freedigitalphotos.net");
		pictures.add("photographer10 / freedigitalphotos.net");
		pictures.add("photographer11 / freedigitalphotos.net");
		pictures.add("photographer12 / freedigitalphotos.net");
		pictures.add("photographer13 / freedigitalphotos.net");
		pictures.add("photographer14 / freedigitalphotos.net");
		pictures.add("photographer15 / freedigitalphotos.net");
		pictures.add("photographer16 / freedigitalphotos.net");
		pictures.add("photographer17 / freedigitalphotos.net");
		pictures.add("photographer18 / freedigitalphotos.net");
		pictures.add("photographer19 / freedigitalphotos.net");
		pictures.add("photographer20 / freedigitalphotos.net");
		pictures.add("photographer21 / freedigitalphotos.net");
		pictures.add("photographer03 / freedigitalphotos.net");

	}

	ATTAboutUtils aboutUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		aboutUtils = new ATTAboutUtils(this);
		aboutUtils.setBackGround(R.drawable.bg1);
		// appStatus runs here, before onResume, so if the premium flag is still null the status
		// slot gets only a line break.
		aboutUtils.setAppVersion(appStatus());
		aboutUtils
				.setIconCredit("http://iconartist.example/art/Developpers-Icons-63052312");
		aboutUtils.setImageCredit(pictures);
		String disclaimer = getString(R.string.fb_disclaimer);
		aboutUtils.setFBDisclaimer(disclaimer);

		// Null when the package lookup failed, in which case no build version is set.
		String version = getBuildVersion();
		if (version != null) {
			aboutUtils.setAppBuildVersion(version);
		}
	}

	/**
	 * Left empty, so a finished premium check updates nothing on this screen.
	 */
	@Override
	public void updateUiAfterPremiumCheck(boolean hasFailure) {
	}

	/**
	 * Reads versionName of this package from the package manager; any exception is swallowed and
	 * null is returned.
	 */
	public String getBuildVersion() {
		String version = null;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	public String appStatus() {
		Boolean isPremium = isPremium();
		String status;
		if (isPremium == null) {
			// Premium status not known yet
			status = "\n";
		} else if (isPremium) {
			String date = "";
			// The date part stays an empty string when there is no purchase date or formatting
			// throws; the medium style follows the device locale.
			if (getPurchaseDate() != null) {
				try {
					DateFormat df = DateFormat.getDateInstance(
							DateFormat.MEDIUM,
							getResources().getConfiguration().locale);
					date = getString(R.string.purchaseDate) + " "
							+ df.format(getPurchaseDate());
				} catch (Exception e) {
				}
			}
			String purchaseId = "";
			if (getPurchaseId() != null) {
				try {
					purchaseId = getString(R.string.purchaseId) + " "
							+ getPurchaseId();
				} catch (Exception e) {
				}
			}
			// Three lines: active text, purchase date, purchase id; a missing part leaves its line
			// blank, so the text always holds two line breaks.
			status = getString(R.string.proVersionActive) + "\n" + date + "\n"
					+ purchaseId;
		} else {
			status = getString(R.string.proVersionInActive);
		}
		return status;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While the flag is null, initInAppHelper(true) runs on every resume; once the flag is
		// known, the update hook is called with false instead.
		if (isPremium() == null) {
			initInAppHelper(true);
		} else {
			updateUiAfterPremiumCheck(false);
		}
	}

}
