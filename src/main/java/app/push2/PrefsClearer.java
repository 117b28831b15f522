/*
 * Wipes every entry in one named SharedPreferences file; errorMessage is only the text the Kotlin
 * null check reports if no preferences object comes back.
 */
package app.push2;

import android.app.Application;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PrefsClearer {

    // 作用是清除应用的偏好设置。
    public static void clearPreferences(Application context, String prefName, int mode, String errorMessage) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(prefName, mode);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, errorMessage);
        sharedPreferences.edit().clear().apply();
    }
}
