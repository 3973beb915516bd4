/*
 * Reads and writes single SharedPreferences values, choosing the getter or putter by a type code:
 * TYPE_BOOLEAN (2) or TYPE_STRING (5). The overloads without a file name take the default file
 * name from ABApplicationConfig, so ABApplicationConfig.initConfig must run before them or the
 * name they look up is null.
 */
package cn.dorderel.androidbase.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dorderel.androidbase.config.ABApplicationConfig;

/**
 * 本地配置：按文件名、键和类型读写SharedPreferences。类型 2 为boolean，5 为String；
 * 不带文件名的方法使用ABApplicationConfig设定的默认文件。
 */
public class ABLocalConfig {
    public static final int TYPE_BOOLEAN = 2;
    public static final int TYPE_STRING = 5;

    public static void saveConfig(Context context, String key, Object value, int type) {
        // This overload always commits, which writes before returning.
        saveConfig(context, defaultFile(context), key, value, type, true);
    }

    /**
     * commit true writes at once; false writes in the background.
     */
    public static void saveConfig(Context context, String fileName, String key, Object value, int type, boolean commit) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Any other type code puts nothing, but the editor is still committed or applied, so no
        // value changes.
        if (type == TYPE_BOOLEAN) {
            // value must be a Boolean here: a String fails the cast and null fails the unboxing.
            editor.putBoolean(key, (Boolean) value);
        } else if (type == TYPE_STRING) {
            editor.putString(key, (String) value);
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static Object readConfig(Context context, String key, Object defaultValue, int type) {
        return readConfig(context, defaultFile(context), key, defaultValue, type);
    }

    /**
     * A missing key, or a type other than 2 and 5, gives back defaultValue.
     */
    public static Object readConfig(Context context, String fileName, String key, Object defaultValue, int type) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (type == TYPE_BOOLEAN) {
            // For type 2, defaultValue must be a non-null Boolean, because it is unboxed.
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (type == TYPE_STRING) {
            return preferences.getString(key, (String) defaultValue);
        }
        return defaultValue;
    }

    private static String defaultFile(Context context) {
        return ABApplicationConfig.getIntsance(context).getConfigFileName();
    }
}
