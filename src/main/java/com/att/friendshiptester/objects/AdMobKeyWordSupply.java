package com.att.friendshiptester.objects;

/**
 * Keywords that fit the app's theme for the ad requests.
 */
public class AdMobKeyWordSupply {
	private static final String[] KEYWORDS_DE = { "Freundschaft", "Freunde", "Sternzeichen",
			"Horoskop", "Test" };
	private static final String[] KEYWORDS_EN = { "friendship", "friends", "zodiac",
			"horoscope", "test" };

	/**
	 * German keywords for "de", English ones for every other language.
	 */
	public static String[] getKeyWordsForLanguage(String language) {
		return "de".equals(language) ? KEYWORDS_DE : KEYWORDS_EN;
	}
}
