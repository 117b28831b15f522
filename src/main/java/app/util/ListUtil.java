package app.util;

import java.util.List;

/** List reads from the end. */
public final class ListUtil {
    private ListUtil() {
    }

    /** The element fromEnd places from the end (1 = the last), or null when the list is that short. */
    public static Object get(List<?> list, int fromEnd) {
        int index = list.size() - fromEnd;
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
