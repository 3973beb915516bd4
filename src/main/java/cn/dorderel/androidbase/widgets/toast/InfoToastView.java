/*
 * Draws the info sign as an "i": a tiny stroke near the top serves as the dot, then the stem runs
 * from 0.45 to 0.7 of the height. Both grow downward.
 */
package cn.dorderel.androidbase.widgets.toast;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 吐丝图标 提示：i
 */
public class InfoToastView extends ToastSignView {
    public InfoToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSign(Canvas canvas, float size, float fraction) {
        line(canvas, size, 0.5f, 0.3f, 0.5f, 0.32f, fraction);
        line(canvas, size, 0.5f, 0.45f, 0.5f, 0.7f, fraction);
    }
}
