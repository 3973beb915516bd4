package cn.dorderel.androidbase.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.dorderel.androidbase.utilities.log.ABExceptionCoder;

import java.lang.reflect.Field;

/**
 * 常用工具
 */
public class ABCommonUtility {
    /**
     * Design sizes given to fitSize are for a screen this many px wide.
     */
    private static final int DESIGN_WIDTH = 750;

    public static void callGc() {
        System.gc();
    }

    /**
     * Destroys the given web view, then clears the static callback through which older platform
     * WebViews keep the last page's context alive. Platforms without it are left as they are.
     */
    public static void closeWebView(WebView webView) {
        if (webView != null) {
            webView.destroy();
        }
        try {
            Field field = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception ex) {
            // no such field on this platform
        }
    }

    public static String filterString(String str) {
        return ABExceptionCoder.filterString(str);
    }

    /**
     * Scales a size from the 750 px wide design to this screen's width, keeping its ratio.
     */
    public static int[] fitSize(Context context, int width, int height) {
        int screenWidth = getScreenWidth(context);
        int fitWidth = width * screenWidth / DESIGN_WIDTH;
        return new int[]{fitWidth, fitWidth * height / width};
    }

    /**
     * "http://a.b:8080/x?y" gives "http://a.b:8080"; a url without scheme or host is returned as
     * it is.
     */
    public static String getDomain(String url) {
        Uri uri = Uri.parse(filterString(url));
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    public static String getFirstWord(String text) {
        return stringIsEmpty(text) ? "" : text.trim().substring(0, 1);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionName : "";
    }

    public static boolean isWxInstall(Context context) {
        return getPackageInfo(context, "com.tencent.mm") != null;
    }

    public static boolean isAliPayInstalled(Context context) {
        return getPackageInfo(context, "com.eg.android.AlipayGphone") != null;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Two nulls are equal; a null and a string are not.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Screens smaller than the large size class count as phones.
     */
    public static boolean isPhone(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean matchPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Numbers are truncated ("3.0" as a Double gives 3); text is parsed after trimming; anything
     * else, null included, gives defaultValue.
     */
    public static int objToInt(Object obj, int defaultValue) {
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(obj).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int objToInt(Object obj) {
        return objToInt(obj, 0);
    }

    public static boolean stringIsEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Puts the cookies that the web pages saved (SharedPreferences "cookie", key "cookies") back
     * into the CookieManager for url.
     */
    public static void synCookie(Context context, String url) {
        String cookies = context.getSharedPreferences("cookie", Context.MODE_PRIVATE).getString("cookies", "");
        if (stringIsEmpty(cookies)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookies.split(";")) {
            if (!stringIsEmpty(cookie)) {
                cookieManager.setCookie(url, cookie.trim());
            }
        }
        cookieManager.flush();
    }

    /**
     * A width x height circle of bgColor with text centred on it in textColor.
     */
    public static Drawable textToDrawable(String text, int textSize, int bgColor, int textColor, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bgColor);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, width / 2f, height / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
        return new BitmapDrawable(bitmap);
    }
}
