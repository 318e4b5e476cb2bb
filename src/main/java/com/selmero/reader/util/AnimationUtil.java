/*
 * Wraps TranslateAnimation setup and start in one static call.
 */
package com.selmero.reader.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * View animations.
 */
public class AnimationUtil {

    /**
     * Slides the view with a TranslateAnimation (types are Animation.ABSOLUTE, RELATIVE_TO_SELF or
     * RELATIVE_TO_PARENT). The view keeps the end position when the animation is over. The
     * listener may be null.
     */
    public static void translateView(View view, int fromXType, float fromXValue, int toXType, float toXValue,
                                     int fromYType, float fromYValue, int toYType, float toYValue,
                                     long duration, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(fromXType, fromXValue, toXType, toXValue,
                fromYType, fromYValue, toYType, toYValue);
        animation.setDuration(duration);
        // fillAfter keeps the view drawn at the end position, but a view animation moves only the
        // drawing: the view's layout bounds and touch area stay where they were.
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        // Starts at once, replacing any animation already running on the view.
        view.startAnimation(animation);
    }
}
