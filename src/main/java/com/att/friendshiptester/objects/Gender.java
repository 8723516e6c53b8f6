/*
 * Chooses whose name or sign is being set: the guy's or the girl's.
 */
package com.att.friendshiptester.objects;

public enum Gender {
	MALE, FEMALE
}
