/*
 * Stops a YoYo animation handle with stop(false), ignoring a null handle.
 */
package com.zalnevan.util;

import com.daimajia.androidanimations.library.YoYo;

public class AnimationUtils {

    public static void stopAnimation(YoYo.YoYoString animation) {
        if(animation != null) {
            animation.stop(false);
        }
    }

}
