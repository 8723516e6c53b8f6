/*
 * Holds the payload string that purchases are launched with and checked against. It returns the
 * billing public key by XORing each character of the stored string with 1.
 */
package com.att.friendshiptester.billing;

public class PublicKeyFT {
	private static String obsKey = "";

	public static String PAYLOAD = "SAMPLEMAKER_PAYLOAD_FRIENDSHIPTEST";

	// XORs every character with the given value
	private static String stringTransform(String s, int p) {
		char[] store = s.toCharArray();
		for (int i = 0; i < store.length; i++) {
			store[i] ^= p;
		}
		s = String.valueOf(store);
		return s;
	}

	public static String getPublicApplicationKey() {
		return stringTransform(obsKey, 1);
	}
}
