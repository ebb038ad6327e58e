/*
 * Float constants π and 2π, read by the elastic interpolator.
 */
package com.zalnevan.uikit.animation.Interpolator;

public class MathConstants {
	public static final float PI = 3.14159265f;
	public static float _2PI = PI * 2f;
}
