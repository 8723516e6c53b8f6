package com.att.friendshiptester.objects;

/**
 * Target point of a flying heart and the time its flight takes in ms.
 */
public class PointAndDuration {
	public final int x;
	public final int y;
	private final int duration;

	public PointAndDuration(int x, int y, int duration) {
		this.x = x;
		this.y = y;
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}
}
