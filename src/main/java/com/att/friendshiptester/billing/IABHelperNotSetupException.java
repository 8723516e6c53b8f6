/*
 * Checked exception with only a message, caught around helper calls such as launchPurchaseFlow and
 * handleActivityResult.
 */
package com.att.friendshiptester.billing;

public class IABHelperNotSetupException extends Exception {
	private static final long serialVersionUID = 1L;

	public IABHelperNotSetupException(String string) {
		super(string);
	}
}
