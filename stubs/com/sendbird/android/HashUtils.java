// Stand-in for the Sendbird chat SDK (not served here): one hash over several values (nulls allowed).
package com.sendbird.android;

import java.util.Arrays;

public final class HashUtils {
    private HashUtils() {
    }

    public static int hash(Object... values) { return Arrays.hashCode(values); }
}
