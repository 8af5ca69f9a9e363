/*
 * Passes every touch event to a GestureDetector and turns a mainly horizontal fling into a call to
 * onSwipeLeft or onSwipeRight. Subclasses override those two methods; both do nothing by default.
 */
package rs.dorbevia.mindster.android.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Detects horizontal flings. onTouch returns true only for the event that completes a recognised
 * swipe, so other touches pass through to the views below.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SwipeDistance = 100;
    private static final int SwipeVelocity = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The start event of a fling can be null, and such flings are ignored.
                if (e1 == null || e2 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A swipe needs more horizontal than vertical travel, at least 100 px across and
                // at least 100 px/s of horizontal speed. For example, a move of 150 px left and 40
                // px down at 500 px/s counts as a left swipe.
                if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < SwipeDistance || Math.abs(velocityX) < SwipeVelocity) {
                    return false;
                }
                if (dx > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
