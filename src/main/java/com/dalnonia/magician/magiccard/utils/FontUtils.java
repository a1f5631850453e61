package com.dalnonia.magician.magiccard.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads a font from the app's assets and puts it on text views.
 */
public class FontUtils {

    public static final String APP_FONT = "CABEC.TTF";

    private static Typeface typeface;

    public static void loadFont(Context context, String fontName) {
        typeface = Typeface.createFromAsset(context.getAssets(), fontName);
    }

    /**
     * Puts the loaded font on a TextView, or on every TextView inside a ViewGroup, however deep.
     */
    public static void setFont(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFont(group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }
}
