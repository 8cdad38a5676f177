/*
 * Builds solid-color rectangle drawables with one corner radius, four per-corner radii, or a
 * single radius plus a border.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

/**
 * Rectangle backgrounds drawn in code.
 */
public class ShapeUtils {

    /**
     * The radius is in pixels and applies to all four corners.
     */
    public static GradientDrawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** radii: x/y pairs for top-left, top-right, bottom-right, bottom-left. */
    public static GradientDrawable createRectangleGradientDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * The stroke width is in pixels; for example, radius 8f with borderWidth 2 draws a 2 px border
     * around a rounded fill of color.
     */
    public static GradientDrawable createRectangleGradientDrawableWithBorder(float radius, int borderColor, int color, int borderWidth) {
        GradientDrawable drawable = createRectangleGradientDrawable(radius, color);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }
}
