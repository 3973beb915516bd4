/*
 * Converts dp to pixels, rounded to the nearest pixel: 15 dp at density 1.5 gives (int)(22.5 +
 * 0.5) = 23.
 */
package cn.dorderel.androidbase.utilities;

import android.content.Context;

/**
 * 尺寸换算
 */
public class ABPxUtility {
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
