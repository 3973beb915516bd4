/*
 * Detects a double tap from raw touch events: on each ACTION_DOWN, onTouch compares the event time
 * with the time of the previous stored down and calls the callback when the gap is within the
 * platform's double-tap timeout. A lastDownTime of 0 means no first tap is waiting.
 */
package cn.dorderel.androidbase.event;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 双击监听：两次按下的间隔不超过系统的双击时间时回调
 */
public class ABOnDoubleClickListener implements View.OnTouchListener {
    private final DoubleClickCallback callback;
    private long lastDownTime = 0;

    public ABOnDoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Never consumes the touch, so the view's children still get their own clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long time = event.getEventTime();
            if (lastDownTime != 0 && time - lastDownTime <= ViewConfiguration.getDoubleTapTimeout()) {
                // Resetting to 0 makes a third quick tap start a new pair instead of firing the
                // callback again.
                lastDownTime = 0;
                if (callback != null) {
                    callback.onDoubleClick();
                }
            } else {
                lastDownTime = time;
            }
        }
        return false;
    }

    public interface DoubleClickCallback {
        void onDoubleClick();
    }
}
