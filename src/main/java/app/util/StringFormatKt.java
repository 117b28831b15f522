/*
 * Joins a prefix, two ints and a separator: ("p", 1, "-", 2) gives "p1-2".
 */
package app.util;

public final class StringFormatKt {
    public static final String concat(String prefix, int first, String separator, int second) {
        return prefix + first + separator + second;
    }
}
