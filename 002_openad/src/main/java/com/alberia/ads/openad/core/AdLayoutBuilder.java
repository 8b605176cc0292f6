package com.alberia.ads.openad.core;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables for the views built in code.
 */
public final class AdLayoutBuilder {

    /**
     * A solid background in the color, with corners rounded by 15dp.
     */
    public static GradientDrawable makeRoundedDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(15 * Resources.getSystem().getDisplayMetrics().density);
        drawable.setColor(color);
        return drawable;
    }
}
