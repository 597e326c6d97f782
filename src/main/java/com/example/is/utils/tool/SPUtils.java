/*
 * Stores and reads single values in the private SharedPreferences file "config", picking the typed
 * put or get from the runtime class of the value or of the default. Every put and clear is written
 * with commit, which blocks until the write finishes.
 */
package com.example.is.utils.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in the shared preferences file "config"; the type follows the default value.
 */
public class SPUtils {
    public static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Boolean, Integer, Long and Float keep their type; any other object, such as a Double
        // 1.5, is saved as its toString, here "1.5", and reads back only as a String.
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // null is kept as a missing value
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Boolean) {
            // The default's class picks the getter, so a key stored under another type makes
            // SharedPreferences throw ClassCastException, e.g. put(key, 5) followed by get(key,
            // 5L).
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Any other default, null included, reads the key as a string.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void clear(Context context) {
        // Removes every key in the file.
        sp(context).edit().clear().commit();
    }
}
