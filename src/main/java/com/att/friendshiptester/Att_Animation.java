package com.att.friendshiptester;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Starts the view animations of the main and the result screen. Each animation keeps its end
 * state, so the view stays where the animation left it.
 */
public class Att_Animation {

	/**
	 * Moves the view from (fromX, fromY) to (toX, toY), in pixels from its place in the layout.
	 * 
	 * @param duration length of the flight in ms
	 */
	public static void startTranslateAnimation(View v, int fromX, int toX, int fromY, int toY, int duration) {
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}

	/**
	 * Turns the view about its centre from 0 to the given degrees.
	 * 
	 * @param duration length of the turn in ms
	 */
	public static void startRotateAnimation(View v, int duration, float degrees) {
		RotateAnimation anim = new RotateAnimation(0f, degrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
}
