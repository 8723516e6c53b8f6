package com.att.friendshiptester.objects;

/**
 * Field name and id of a raw resource, e.g. "result42" and R.raw.result42.
 */
public class ResourcePair {
	public final String name;
	public final int resourceId;

	public ResourcePair(String name, int resourceId) {
		this.name = name;
		this.resourceId = resourceId;
	}
}
