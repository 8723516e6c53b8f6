/*
 * Stand-in for Google Mobile Ads' ad sizes: only the smart banner, which the placeholder banner
 * fills as the full width of its container.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
