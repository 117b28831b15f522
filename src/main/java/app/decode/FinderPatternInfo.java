/*
 * Holds a key, run counts and two ResultPoints on row y at x = start and x = end. equals and
 * hashCode use only the key, so instances with the same key collide in hashed collections whatever
 * their counts or points.
 */
package app.decode;

import com.google.zxing.ResultPoint;

public final class FinderPatternInfo {

    public final int key;
    public final int[] counts;
    public final ResultPoint[] points;

    public FinderPatternInfo(int key, int[] counts, int start, int end, int y) {
        this.key = key;
        this.counts = counts;
        this.points = new ResultPoint[] { new ResultPoint(start,y), new ResultPoint(end,y) };
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FinderPatternInfo) {
            FinderPatternInfo that = (FinderPatternInfo) o;
            return this.key == that.key;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return this.key;
    }
}
