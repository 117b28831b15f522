/*
 * Formats the string from the first length arguments, fails if it is null, reporting it under
 * logTag, and returns it.
 */
package app.util;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class LogFormatter {
   public static String formatAndLog(Object[] arguments, int length, String format, String logTag) {
      // Arrays.copyOf truncates or pads with nulls, so three arguments with length 2 format only
      // the first two.
      String msg = String.format(format, Arrays.copyOf(arguments, length));
      Intrinsics.checkNotNullExpressionValue(msg, logTag);
      return msg;
   }
}
