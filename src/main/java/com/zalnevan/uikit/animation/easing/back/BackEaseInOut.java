/*
 * Back ease-in-out curve: the first half of d runs back ease-in over c/2 and the second half
 * mirrors it as back ease-out. The overshoot is scaled by 1.525 for both ends.
 */
package com.zalnevan.uikit.animation.easing.back;

import com.daimajia.easing.BaseEasingMethod;

public class BackEaseInOut extends BaseEasingMethod {
    private float overshoot = 1.70158f;

    public BackEaseInOut(float duration) {
        super(duration);
    }

    public BackEaseInOut(float duration, float overshoot) {
        this(duration);
        this.overshoot = overshoot;
    }

    @Override
    public Float calculate(float t, float b, float c, float d) {
        float s = (float) (overshoot * 1.525);
        // t is measured in half-durations. At t = d/2, t becomes 1, takes the second branch with t
        // = −1 and returns b + c/2, the midpoint.
        if((t /= d/2) < 1) return (c/2*(t*t*((s+1)*t - s)) + b);
        return c/2*((t-=2)*t*((s+1)*t + s) + 2) + b;
    }
}
