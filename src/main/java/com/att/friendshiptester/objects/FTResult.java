package com.att.friendshiptester.objects;

/**
 * A computed result, kept so that the same names and signs give the same result again.
 */
public class FTResult {
	private final int percent;
	private final String text;

	public FTResult(int percent, String text) {
		this.percent = percent;
		this.text = text;
	}

	public int getPercent() {
		return percent;
	}

	public String getText() {
		return text;
	}
}
