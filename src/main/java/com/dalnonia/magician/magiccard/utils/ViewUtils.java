package com.dalnonia.magician.magiccard.utils;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Press feedback for controls: the view looks pressed while it is touched and is restored on
 * release or cancel. The touch is not consumed, so the view's own click listener still runs.
 */
public class ViewUtils {

    private static final float PRESSED_ALPHA = 0.5f;

    public static void onTouchEvent(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }

    /**
     * For titles: the text fades to half its colour while touched and gets back the given colour.
     */
    public static void onTouchEvent(final TextView view, final int color) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    view.setTextColor(Color.argb(Color.alpha(color) / 2, Color.red(color),
                            Color.green(color), Color.blue(color)));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setTextColor(color);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }
}
