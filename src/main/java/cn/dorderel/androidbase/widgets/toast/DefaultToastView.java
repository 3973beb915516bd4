/*
 * Draws the default sign as a dot: a zero-length line at the square's centre, which shows as a
 * round point because of the base class's round stroke cap.
 */
package cn.dorderel.androidbase.widgets.toast;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 吐丝图标 默认：圆点
 */
public class DefaultToastView extends ToastSignView {
    public DefaultToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSign(Canvas canvas, float size, float fraction) {
        line(canvas, size, 0.5f, 0.5f, 0.5f, 0.5f, fraction);
    }
}
