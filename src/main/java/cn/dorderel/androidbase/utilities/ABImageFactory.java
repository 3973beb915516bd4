/*
 * Decodes drawable resources into bitmaps through a lazily created singleton. getBitmap decodes
 * again on every call, so two calls for one resource give two separate bitmaps.
 */
package cn.dorderel.androidbase.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工厂：每次返回新解码的位图，调用者负责回收
 */
public class ABImageFactory {
    private static ABImageFactory instance;

    public static ABImageFactory getInstance() {
        if (instance == null) {
            instance = new ABImageFactory();
        }
        return instance;
    }

    public Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
