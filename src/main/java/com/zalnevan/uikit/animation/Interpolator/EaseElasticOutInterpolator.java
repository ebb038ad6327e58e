/*
 * Elastic ease-out curve for Android animations: the output starts at 0, overshoots 1, and swings
 * around it with amplitude that shrinks by 2^-15t until it settles at 1. The duration sets the
 * oscillation period.
 */
package com.zalnevan.uikit.animation.Interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class EaseElasticOutInterpolator implements Interpolator {
	private float mDuration;

	public EaseElasticOutInterpolator(float duration) {
		if(duration < 0) {
			throw new IllegalArgumentException("Animation duration cannot be negative");
		}
		// Milliseconds become seconds, e.g. 500 gives 0.5, and the period p is then 0.15.
		mDuration = duration / 1000;
	}

	public EaseElasticOutInterpolator(Context context, AttributeSet attrs) {
	}


	@Override
	public float getInterpolation(float t) {
		// b: beginning value, c: change in value, d: duration, a: amplitude, p: period
		float _2PI = MathConstants._2PI;

        float _b = 0;
        float _c = 1;

        float a = 1;
        float _d = mDuration;
        float p = 0.3f * mDuration;

        // The exact endpoints are returned directly so the animation starts on 0 and ends on 1.
        if (t == 0) return _b;
        if (t == 1) return _b+_c;
        float s = p / 4;

		return (float) (a * (Math.pow(2, -15 * t)) * Math.sin( (t * _d - s) * (_2PI) / p) + _c + _b);

	}
}
