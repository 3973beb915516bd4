/*
 * Draws the success sign as a tick: a short stroke down to (0.45, 0.65), then a longer one up to
 * the right. Both grow at the same time with fraction.
 */
package cn.dorderel.androidbase.widgets.toast;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 吐丝图标 成功：对勾
 */
public class SuccessToastView extends ToastSignView {
    public SuccessToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSign(Canvas canvas, float size, float fraction) {
        line(canvas, size, 0.3f, 0.5f, 0.45f, 0.65f, fraction);
        line(canvas, size, 0.45f, 0.65f, 0.72f, 0.35f, fraction);
    }
}
