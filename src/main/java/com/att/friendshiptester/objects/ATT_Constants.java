package com.att.friendshiptester.objects;

/**
 * Keys of the intent extras the main screen reads the names from.
 */
public class ATT_Constants {
	public static final String KEY_MALENAME = "KEY_MALENAME";
	public static final String KEY_FEMALENAME = "KEY_FEMALENAME";
}
