/*
 * Nothing happens until setEnabled(true), since enabled starts false; the setters return this so
 * they can be chained. On a press it records the offset between the view and the finger in screen
 * coordinates, and every move re-applies that offset. The centre check runs before onMove.
 */
package app.sticker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the view it is set on, hands every event to the gesture detector (double-tap), and tells
 * the callback when the view's centre meets its parent's centre across (onMidX), down (onMidY),
 * both (onMidXY) or neither (onXY).
 */
public class TouchHandler implements View.OnTouchListener {
    /**
     * In pixels: with a 400-wide parent and a 100-wide view, any x from 145 to 155 counts as
     * centred across.
     */
    private static final float CENTRE_TOLERANCE = 5;
    private boolean enabled = false;
    private TouchCallback callback;
    private GestureDetector gestureDetector;
    private float offsetX;
    private float offsetY;

    public interface TouchCallback {
        void onMove(View view, MotionEvent event);

        void onDown(View view, MotionEvent event);

        void onUp(View view, MotionEvent event);

        void onRelease(View view);

        void onMidX(View view);

        void onXY(View view);

        void onMidXY(View view);

        void onMidY(View view);
    }

    public TouchHandler setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public TouchHandler setCallback(TouchCallback callback) {
        this.callback = callback;
        return this;
    }

    public TouchHandler setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            // Returning false lets the view handle the touch itself, so its click listener can
            // still fire.
            return false;
        }
        if (gestureDetector != null) {
            // The detector sees every event, even when no callback is set.
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger; view x
                // 100 and finger 250 give offset -150, and a finger at 300 then puts x at 150.
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                if (callback != null) {
                    callback.onDown(view, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + offsetX);
                view.setY(event.getRawY() + offsetY);
                if (callback != null) {
                    reportCentre(view);
                    callback.onMove(view, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    callback.onUp(view, event);
                    callback.onRelease(view);
                }
                break;
            // A cancelled gesture lands here and gets neither onUp nor onRelease.
            default:
                break;
        }
        // Consuming every event while enabled means the view's own click handling never runs.
        return true;
    }

    private void reportCentre(View view) {
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        boolean midX = Math.abs(view.getX() + view.getWidth() / 2f - parent.getWidth() / 2f) <= CENTRE_TOLERANCE;
        boolean midY = Math.abs(view.getY() + view.getHeight() / 2f - parent.getHeight() / 2f) <= CENTRE_TOLERANCE;
        if (midX && midY) {
            callback.onMidXY(view);
        } else if (midX) {
            callback.onMidX(view);
        } else if (midY) {
            callback.onMidY(view);
        } else {
            callback.onXY(view);
        }
    }
}
