/*
 * Draws the error sign as a cross of two diagonals over the middle 30% of the square. Each
 * diagonal grows from its top end as fraction rises.
 */
package cn.dorderel.androidbase.widgets.toast;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 吐丝图标 失败：叉
 */
public class ErrorToastView extends ToastSignView {
    public ErrorToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSign(Canvas canvas, float size, float fraction) {
        line(canvas, size, 0.35f, 0.35f, 0.65f, 0.65f, fraction);
        line(canvas, size, 0.65f, 0.35f, 0.35f, 0.65f, fraction);
    }
}
