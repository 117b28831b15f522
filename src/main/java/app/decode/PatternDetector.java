/*
 * Abstract OneDReader that keeps reusable scratch arrays for run-length counts and offers static
 * helpers that nudge counts toward a pattern, test a finder ratio and pick a matching pattern. The
 * helpers are static and read only the arrays passed to them, so callers may give them these
 * fields or their own arrays.
 */
package app.decode;

import com.google.zxing.NotFoundException;

import com.google.zxing.oned.OneDReader;

public abstract class PatternDetector extends OneDReader {

    public final int[] counts = new int[4];
    public final int[] history = new int[8];
    public final float[] widths = new float[4];
    public final float[] errors = new float[4];
    public final int[] startCounts = new int[history.length / 2];
    public final int[] endCounts = new int[history.length / 2];

    /**
     * Lowers by one the count with the smallest error. On ties the earliest index wins, because
     * only a strictly smaller error moves minIdx.
     */
    public static void decrementMin(int[] counts, float[] countMatchErrors) {
        float min = countMatchErrors[0];
        int minIdx = 0;
        for (int i = 1; i < counts.length; i++) {
            if (countMatchErrors[i] < min) {
                min = countMatchErrors[i];
                minIdx = i;
            }
        }
        counts[minIdx]--;
    }

    public static void incrementMax(int[] counts, float[] countMatchErrors) {
        float max = countMatchErrors[0];
        int maxIdx = 0;
        for (int i = 1; i < counts.length; i++) {
            if (countMatchErrors[i] > max) {
                max = countMatchErrors[i];
                maxIdx = i;
            }
        }
        counts[maxIdx]++;
    }

    /**
     * Example: {10, 9, 2, 2} gives 19 / 23 ≈ 0.826, which is inside the range, and max 10 < 10 ×
     * min 2, so the result is true. If the first four entries sum to zero the share is NaN, both
     * comparisons fail and the result is false. The min/max spread check covers every entry, not
     * only the first four.
     */
    public static boolean isFinderRatio(int[] history) {
        int blackCount = history[0] + history[1];
        int totalCount = blackCount + history[2] + history[3];
        float localAverage = (float) blackCount / totalCount;
        // share of the first two counts in the whole must lie in the accepted range
        if (localAverage >= 0.7916667F && localAverage <= 0.89285713F) {
            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            for (int i : history) {
                if (i > max) {
                    max = i;
                }
                if (i < min) {
                    min = i;
                }
            }
            return max < 10 * min;
        }
        return false;
    }

    /**
     * Returns the first pattern whose error is below 0.2, not the lowest one, so array order
     * decides. Throws NotFoundException when none qualifies.
     */
    public static int findClosestPattern(int[] counts, int[][] patterns)
            throws NotFoundException {

        for (int i = 0; i < patterns.length; i++) {
            int[] pattern = patterns[i];
            // 0.45 is the per-element limit handed to OneDReader.patternMatchVariance; the 0.2
            // test applies to the overall result.
            float error = patternMatchVariance(counts, pattern, 0.45F);
            if (error < 0.2F) {
                return i;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }
}
