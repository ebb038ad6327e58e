/*
 * Attaches a curve from the easing library's Skill to an animator or property holder by setting
 * the easing method as its evaluator, so the values follow that curve. Overloads cover
 * PropertyValuesHolder and ValueAnimator, the latter with optional easing listeners.
 */
package com.zalnevan.uikit.animation.easing;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import com.daimajia.easing.BaseEasingMethod;
import com.daimajia.easing.Skill;

public class Glider {

    public static PropertyValuesHolder glide(Skill skill, float duration, PropertyValuesHolder pvh) {
        pvh.setEvaluator(skill.getMethod(duration));
        return pvh;
    }

    public static ValueAnimator glide(Skill skill, float maxDuration, ValueAnimator target) {
        // The cast binds this call to the varargs overload, which receives an array holding one
        // null element, not a null array.
        return glide(skill, maxDuration, target, (BaseEasingMethod.EasingListener)null);
    }

    public static ValueAnimator glide(Skill skill, float maxDuration, ValueAnimator target, BaseEasingMethod.EasingListener ... listeners) {
        BaseEasingMethod method = skill.getMethod(maxDuration);
        if(listeners != null) {
            method.addEasingListeners(listeners);
        }
        target.setEvaluator(method);
        return target;
    }

}
