package cn.dorderel.androidbase.widgets.toast;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the toast signs: a white ring with the sign drawn inside it, up to the fraction that
 * startAnim has reached.
 */
abstract class ToastSignView extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float progress = 1f;

    ToastSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        paint.setStrokeWidth(size / 12f);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f - size / 12f, paint);
        drawSign(canvas, size, progress);
    }

    /**
     * Draws the sign in a size x size square at the top left, fraction 0 to 1 of it.
     */
    protected abstract void drawSign(Canvas canvas, float size, float fraction);

    protected void line(Canvas canvas, float size, float x1, float y1, float x2, float y2, float fraction) {
        canvas.drawLine(x1 * size, y1 * size, (x1 + (x2 - x1) * fraction) * size, (y1 + (y2 - y1) * fraction) * size, paint);
    }
}
