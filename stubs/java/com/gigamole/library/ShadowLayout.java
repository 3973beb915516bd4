// Stand-in for the ShadowLayout library (com.gigamole.library, not served by any registry).
package com.gigamole.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a soft shadow of getShadowRadius() round its child, which sits inside
 * a padding of that radius.
 */
public class ShadowLayout extends FrameLayout {
    private final float shadowRadius;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowRadius = 8 * context.getResources().getDisplayMetrics().density;
        int padding = (int) shadowRadius;
        setPadding(padding, padding, padding, padding);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, 0x66000000);
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius, shadowPaint);
    }
}
