/*
 * Holds a bit matrix and a WhiteRectangleDetector built over it, with the helpers a
 * transition-counting Data Matrix corner search needs: rounded point distances, a per-point count
 * table, a bounds check, perspective grid sampling and a line walk that counts colour changes.
 * transitionsBetween packs its two points and count into a ResultPointsAndTransitions, and the
 * comparator orders those by count, fewest changes first. Construction throws NotFoundException
 * when the rectangle detector cannot be built over the image.
 */
package t8;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

/**
 * The corner-finding steps of a Data Matrix detector that counts black/white transitions along the
 * symbol's sides; the reader in DataMatrixReader runs them (zxing core 3.4.1 keeps no public form of them).
 */
public final class TransitionDetector {

    public final BitMatrix image;
    public final WhiteRectangleDetector rectangleDetector;

    public TransitionDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        // Built once here, so a NotFoundException from the WhiteRectangleDetector constructor
        // makes this constructor fail too.
        this.rectangleDetector = new WhiteRectangleDetector(image);
    }

    public static int distance(ResultPoint a, ResultPoint b) {
        // Rounds the Euclidean distance to the nearest int: (0,0) to (3,4) gives 5.
        return MathUtils.round(ResultPoint.distance(a, b));
    }

    public static void increment(Map<ResultPoint, Integer> table, ResultPoint key) {
        Integer value = table.get(key);
        // A key not yet in the table counts as zero, so its first increment stores 1.
        table.put(key, value == null ? 1 : value + 1);
    }

    public boolean isValid(ResultPoint p) {
        // Accepts x in [0, width) but y only in (0, height), so a point on row 0 returns false.
        return p.getX() >= 0 && p.getX() < image.getWidth() && p.getY() > 0 && p.getY() < image.getHeight();
    }

    public static BitMatrix sampleGrid(BitMatrix image, ResultPoint topLeft, ResultPoint bottomLeft,
                                       ResultPoint bottomRight, ResultPoint topRight,
                                       int dimensionX, int dimensionY) throws NotFoundException {
        // Maps the centres of the grid's four corner modules, for example 0.5 and 9.5 when a
        // dimension is 10, onto topLeft, topRight, bottomRight and bottomLeft in that order,
        // giving a dimensionX by dimensionY matrix.
        return GridSampler.getInstance().sampleGrid(image, dimensionX, dimensionY,
                0.5f, 0.5f, dimensionX - 0.5f, 0.5f, dimensionX - 0.5f, dimensionY - 0.5f, 0.5f, dimensionY - 0.5f,
                topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(),
                bottomRight.getX(), bottomRight.getY(), bottomLeft.getX(), bottomLeft.getY());
    }

    /** Counts the colour changes on the line from one point to the other (Bresenham walk). */
    public ResultPointsAndTransitions transitionsBetween(ResultPoint from, ResultPoint to) {
        // Coordinates are truncated to whole pixels before the walk.
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        int toY = (int) to.getY();
        // For a steep line, x and y are swapped so the loop always steps along the longer axis,
        // one pixel per step.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // Starting the error at -dx/2 makes the minor coordinate step at half-pixel crossings:
        // from (0,0) to (4,2) the walk visits (0,0), (1,0), (2,1), (3,1) and stops before the end
        // pixel.
        int error = -dx / 2;
        int ystep = fromY < toY ? 1 : -1;
        int xstep = fromX < toX ? 1 : -1;
        int transitions = 0;
        // The start pixel's colour is the reference, so the first iteration compares it with
        // itself and never counts.
        boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        for (int x = fromX, y = fromY; x != toX; x += xstep) {
            // Swaps the coordinates back into image order for a steep line.
            boolean isBlack = image.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // Ends the walk once the minor coordinate has already reached the end row or
                // column.
                if (y == toY) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }
        return new ResultPointsAndTransitions(from, to, transitions);
    }

    public static final class ResultPointsAndTransitions {
        public final ResultPoint from;
        public final ResultPoint to;
        public final int transitions;

        ResultPointsAndTransitions(ResultPoint from, ResultPoint to, int transitions) {
            this.from = from;
            this.to = to;
            this.transitions = transitions;
        }
    }

    public static final class ResultPointsAndTransitionsComparator
            implements Comparator<ResultPointsAndTransitions>, Serializable {
        @Override
        public int compare(ResultPointsAndTransitions o1, ResultPointsAndTransitions o2) {
            // Subtraction gives ascending order by count; counts start at 0 and only increase, so
            // the difference cannot overflow.
            return o1.transitions - o2.transitions;
        }
    }
}
