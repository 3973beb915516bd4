/*
 * Reads one extra from an Intent and returns defaultValue when the intent, its extras or that
 * key's value is null, including an extra stored as null; callers cast the returned Object.
 */
package cn.dorderel.androidbase.utilities;

import android.content.Intent;

/**
 * Intent extras 读取工具
 */

public class ABBundleUtility {

    public static Object get(Intent intent, String key, Object defaultValue) {
        if (intent != null && intent.getExtras() != null)
            if (intent.getExtras().get(key) != null) {
                return intent.getExtras().get(key);
            } else {
                return defaultValue;
            }
        else {
            return defaultValue;
        }
    }

}
