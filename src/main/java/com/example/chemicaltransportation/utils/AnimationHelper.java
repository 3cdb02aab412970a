/*
 * Creates a horizontal shake animation for a view.
 */
package com.example.chemicaltransportation.utils;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 输入框校验失败时的左右晃动动画
 */
public class AnimationHelper {

    /**
     * @param counts 一秒内晃动的次数
     */
    public static Animation shakeAnimation(int counts) {
        // Targets 10 px to the right; CycleInterpolator(counts) makes the view swing between -10
        // and +10 px counts times within 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
