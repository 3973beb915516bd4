/*
 * Draws the warning sign as an exclamation mark: a bar from 0.28 to 0.55 of the height, and a
 * short stroke from 0.68 to 0.7 as the dot. Both grow downward.
 */
package cn.dorderel.androidbase.widgets.toast;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 吐丝图标 警告：感叹号
 */
public class WarningToastView extends ToastSignView {
    public WarningToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSign(Canvas canvas, float size, float fraction) {
        line(canvas, size, 0.5f, 0.28f, 0.5f, 0.55f, fraction);
        line(canvas, size, 0.5f, 0.68f, 0.5f, 0.7f, fraction);
    }
}
