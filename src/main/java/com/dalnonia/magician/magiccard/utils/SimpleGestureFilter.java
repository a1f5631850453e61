/*
 * The owning activity passes every touch to onTouchEvent, which feeds the GestureDetector built in
 * the constructor. The detector then calls back into this object, and each double tap or fling
 * that qualifies is forwarded to the listener.
 */
package com.dalnonia.magician.magiccard.utils;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reads the touches that an activity hands it and reports double taps and swipes to its listener.
 * A swipe is reported with its horizontal and vertical direction: -1, 0 or 1 each, screen axes.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

    /**
     * Both limits are compared separately on each axis, the distance in pixels and the velocity in
     * pixels per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
        this.detector = new GestureDetector(context, this);
        this.listener = listener;
    }

    /**
     * The activity must call this from its own touch handling, because no other route brings
     * touches here.
     */
    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        listener.onDoubleTap();
        // Returning true tells the detector the double tap was handled.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // Without a start event there is no distance to measure, so nothing is reported.
        if (start == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        // For example, dx = -150 at velocityX = 300 gives -1, and dy = 40 gives 0, so the listener
        // receives (-1, 0); a long, fast diagonal sets both axes.
        int horizontal = Math.abs(dx) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY ? (int) Math.signum(dx) : 0;
        int vertical = Math.abs(dy) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_MIN_VELOCITY ? (int) Math.signum(dy) : 0;
        // A fling that is too short or too slow on both axes is dropped and left unhandled.
        if (horizontal == 0 && vertical == 0) {
            return false;
        }
        listener.onSwipe(horizontal, vertical);
        return true;
    }

    public interface SimpleGestureListener {
        void onSwipe(int horizontal, int vertical);

        void onDoubleTap();
    }
}
