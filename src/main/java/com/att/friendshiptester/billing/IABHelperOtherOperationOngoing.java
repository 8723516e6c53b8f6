/*
 * Checked exception with only a message, caught around launchPurchaseFlow and queryInventoryAsync.
 */
package com.att.friendshiptester.billing;

public class IABHelperOtherOperationOngoing extends Exception {
	private static final long serialVersionUID = 1L;

	public IABHelperOtherOperationOngoing(String string) {
		super(string);
	}
}
