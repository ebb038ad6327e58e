/*
 * Back ease-out curve: the value rises past b+c by an amount set by overshoot, then settles back
 * to b+c when t equals d.
 */
package com.zalnevan.uikit.animation.easing.back;

import com.daimajia.easing.BaseEasingMethod;

public class BackEaseOut extends BaseEasingMethod {
    private float overshoot = 1.70158f;

    public BackEaseOut(float duration) {
        super(duration);
    }

    public BackEaseOut(float duration, float overshoot) {
        this(duration);
        this.overshoot = overshoot;
    }

    @Override
    public Float calculate(float t, float b, float c, float d) {
        // t is shifted to t/d − 1, in the range −1 to 0. t = 0 gives b and t = d gives b + c.
        return c * ((t = t/d - 1) * t * ((overshoot + 1) * t + overshoot) + 1) + b;
    }
}
