/*
 * Back ease-in curve: the value first dips below b, by an amount set by overshoot, and then
 * accelerates to reach b+c when t equals d.
 */
package com.zalnevan.uikit.animation.easing.back;

import com.daimajia.easing.BaseEasingMethod;

public class BackEaseIn extends BaseEasingMethod {
    private float overshoot = 1.70158f;

    public BackEaseIn(float duration) {
        super(duration);
    }

    public BackEaseIn(float duration, float overshoot) {
        this(duration);
        this.overshoot = overshoot;
    }

    @Override
    public Float calculate(float t, float b, float c, float d) {
        // Example: t/d = 0.5 gives 0.25 × (2.70158 × 0.5 − 1.70158) ≈ −0.088c above b.
        return c * (t /= d) * t * ((overshoot+1) * t - overshoot) + b;
    }
}
