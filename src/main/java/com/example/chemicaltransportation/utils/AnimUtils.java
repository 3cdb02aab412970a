/*
 * Builds fresh 300 ms translate animations for a panel that enters from, or leaves toward, its own
 * bottom edge; each call returns a new object, so two views can run them at once.
 */
package com.example.chemicaltransportation.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 界面动画工具
 */
public class AnimUtils {

    /**
     * 面板从底部滑入、滑出到底部的动画
     */
    public static class AnimationUtil {

        /**
         * 从底部移到原来的位置
         */
        public static TranslateAnimation moveToViewLocation() {
            // Y runs from 1.0 to 0.0 of the view's own height, so a 200 px tall panel starts 200
            // px lower and ends in place.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(300);
            return animation;
        }

        /**
         * 从原来的位置移到底部
         */
        public static TranslateAnimation moveToViewBottom() {
            // The reverse move, with Y going from 0.0 to 1.0 of its height; no fillAfter is set,
            // so the view snaps back to its place when it ends.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(300);
            return animation;
        }
    }
}
