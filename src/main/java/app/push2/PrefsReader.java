/*
 * Reads booleans from named SharedPreferences in two ways. readBoolean takes the Application, the
 * mode and a message for the null check. getBoolean uses the context held by SharedPrefs.INSTANCE
 * and always opens the file in MODE_PRIVATE.
 */
package app.push2;

import android.app.Application;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PrefsReader {

    // 读取偏好设置中的布尔值
    public static boolean readBoolean(Application context, String prefName, int mode, String errorMessage, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(prefName, mode);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, errorMessage);
        // An absent key yields defaultValue; a key that holds a non-boolean makes getBoolean throw
        // ClassCastException.
        boolean readValue = sharedPreferences.getBoolean(key, defaultValue);
        return readValue;
    }

    /** A boolean from the named shared preferences (the push switches' stores), defaultValue when unset. */
    public static boolean getBoolean(String prefName, String key, boolean defaultValue) {
        return app.prefs.SharedPrefs.INSTANCE.getContext().getSharedPreferences(prefName, android.content.Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
