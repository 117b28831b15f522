/*
 * Appends a string and returns the builder's whole text, checked non-null with errStr as the
 * Kotlin null-check message.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

public final class StringBuilderUtil {

    public static String appendChecked(StringBuilder sb, String appendStr, String errStr) {
        sb.append(appendStr);
        String resultString = sb.toString();
        Intrinsics.checkNotNullExpressionValue(resultString, errStr);
        return resultString;
    }

}
