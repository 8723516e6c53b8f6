/*
 * Stand-in for Google Mobile Ads' AdMob mediation adapter; the app names it only as the key of
 * its network extras.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
