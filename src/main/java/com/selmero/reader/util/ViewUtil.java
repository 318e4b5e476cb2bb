/*
 * Builds GradientDrawable and StateListDrawable backgrounds in code. The theme variants read
 * PluginRely's highlight colour at call time, so a drawable built before the colour changes keeps
 * the old one.
 */
package com.selmero.reader.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.selmero.reader.global.rely.PluginRely;

/**
 * Drawables built in code, most of them in the app's highlight (theme) colour.
 */
public class ViewUtil {

    /**
     * A filled shape of the given colour with rounded corners of radius pixels.
     */
    public static Drawable ovalDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable's default shape is a rectangle, so this gives rounded corners; a radius
        // of half the view's height gives fully round ends.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * The colour with its alpha scaled by percentage (0..1).
     */
    public static int percentageAlphaColor(int color, float percentage) {
        // Only alpha changes: opaque 255 times 0.5 is 127.5, which rounds to 128, while red, green
        // and blue stay the same.
        int alpha = Math.round(Color.alpha(color) * percentage);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * selected while the view is in the selected state, normal otherwise.
     */
    public static Drawable frameSelectedDrawable(Drawable selected, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        // The empty state set matches every state, and StateListDrawable uses the first match, so
        // this entry must stay after the selected one.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * A gradient from the highlight colour to a lighter shade of it, with rounded corners of
     * radius pixels.
     */
    public static Drawable gradientThemeDrawable(GradientDrawable.Orientation orientation, int radius) {
        int color = PluginRely.getHighlightColor();
        GradientDrawable drawable = new GradientDrawable(orientation,
                new int[]{color, percentageAlphaColor(color, 0.7f)});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A highlight-coloured fill whose corners (top-left, top-right, bottom-right, bottom-left) are
     * rounded by the given dp.
     */
    public static Drawable radiusThemeDrawable(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each dp value becomes whole pixels through the app context's density.
        float tl = Util.dipToPixel2(topLeft);
        float tr = Util.dipToPixel2(topRight);
        float br = Util.dipToPixel2(bottomRight);
        float bl = Util.dipToPixel2(bottomLeft);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(PluginRely.getHighlightColor());
        // setCornerRadii takes an x and a y radius per corner, in top-left, top-right,
        // bottom-right, bottom-left order; repeating each value makes the corners circular.
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }
}
