package t8;

import j8.c_2;
import j8.e_2;
import j8.f_2;
import j8.j_2;
import j8.l_2;
import j8.n_2;
import j8.o_2;
import j8.p_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q8.b_2;

import u8.d_2;

/**
 * Reads a Data Matrix symbol from an image. Every result is tagged DATA_MATRIX.
 */
public final class a_2 implements l_2 {
    /**
     * Shared empty point array, reported by the PURE_BARCODE path in place of corner points.
     */
    public static final p_2[] b = new p_2[0];
    public final d_2 a = new d_2();

    @Override
    public n_2 a(c_2 image, Map<e_2, ?> hints) throws j_2, j8.d_2, f_2 {
        q8.e_2 decoderResult;
        p_2[] points;
        // With the PURE_BARCODE hint, the image is sampled on a fixed grid taken from its bounds.
        // Otherwise the corners are located first.
        if (hints != null && hints.containsKey(e_2.PURE_BARCODE)) {
            b_2 matrix = image.a();
            int[] topLeft = matrix.f();
            int[] bottomRight = matrix.d();
            if (topLeft == null || bottomRight == null) {
                throw j_2.g;
            }
            int width = matrix.e;
            int valueX = topLeft[0];
            int valueY = topLeft[1];
            // Advances x while matrix.b(x, y) holds. The run length from the top-left x becomes
            // moduleSize, e.g. a run from x=10 that stops at x=14 gives 4.
            while (valueX < width && matrix.b(valueX, valueY)) {
                valueX++;
            }
            // If the run reaches the width without stopping, no module size can be taken and
            // decoding fails.
            if (valueX == width) {
                throw j_2.g;
            }
            int moduleSize = valueX - topLeft[0];
            if (moduleSize == 0) {
                throw j_2.g;
            }
            int top = topLeft[1];
            int bottom = bottomRight[1];
            int left = topLeft[0];
            // Grid size in modules. A 40-pixel span with moduleSize 4 gives 10 columns, and
            // integer division drops any partial module.
            int matrixWidth = (bottomRight[0] - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw j_2.g;
            }
            // Each module is sampled half a module in from its top-left. With moduleSize 4 and
            // left 10, columns are read at x=12, 16, 20, and so on.
            int half = moduleSize / 2;
            int lastRow = top + half;
            int lastColumn = left + half;
            b_2 bitMatrix = new b_2(matrixWidth, matrixHeight);
            for (int row = 0; row < matrixHeight; row++) {
                int y = (row * moduleSize) + lastRow;
                for (int col = 0; col < matrixWidth; col++) {
                    if (matrix.b((col * moduleSize) + lastColumn, y)) {
                        bitMatrix.g(col, row);
                    }
                }
            }
            decoderResult = this.a.a(bitMatrix);
            points = b;
        } else {
            v8.a_2 finder = new v8.a_2(image.a());
            p_2[] findVertices = finder.b.b();
            p_2 topLeft2 = findVertices[0];
            p_2 topRight = findVertices[1];
            p_2 bottomLeft = findVertices[2];
            p_2 bottomRight2 = findVertices[3];
            ArrayList arrayList = new ArrayList(4);
            arrayList.add(finder.e(topLeft2, topRight));
            arrayList.add(finder.e(topLeft2, bottomLeft));
            arrayList.add(finder.e(topRight, bottomRight2));
            arrayList.add(finder.e(bottomLeft, bottomRight2));
            // Only the first two sides after sorting are used. The vertex counted twice becomes
            // second, and HashMap iteration order decides which of the other two ends becomes
            // first.
            Collections.sort(arrayList, new v8.a_2.c_2(null));
            v8.a_2.b_2 longSide = (v8.a_2.b_2) arrayList.get(0);
            v8.a_2.b_2 shortSide = (v8.a_2.b_2) arrayList.get(1);
            HashMap<p_2, Integer> hashMap = new HashMap<>();
            v8.a_2.b(hashMap, longSide.a);
            v8.a_2.b(hashMap, longSide.b);
            v8.a_2.b(hashMap, shortSide.a);
            v8.a_2.b(hashMap, shortSide.b);
            p_2 first = null;
            p_2 second = null;
            p_2 third = null;
            for (Map.Entry<p_2, Integer> entry : hashMap.entrySet()) {
                p_2 p_2Var = entry.getKey();
                if (entry.getValue().intValue() == 2) {
                    second = p_2Var;
                } else if (first == null) {
                    first = p_2Var;
                } else {
                    third = p_2Var;
                }
            }
            // All three roles must be filled, or decoding fails.
            if (first == null || second == null || third == null) {
                throw j_2.g;
            }
            p_2[] cornerPoints = {first, second, third};
            // The indices are read after p_2.b(cornerPoints), so each role follows the order that
            // call leaves.
            p_2.b(cornerPoints);
            p_2 horizontalCenter = cornerPoints[0];
            p_2 verticalCenter = cornerPoints[1];
            p_2 possibleCenter = cornerPoints[2];
            // Use the first vertex that is not an end of the two chosen sides
            if (hashMap.containsKey(topLeft2)) {
                if (!hashMap.containsKey(topRight)) {
                    topLeft2 = topRight;
                } else if (!hashMap.containsKey(bottomLeft)) {
                    topLeft2 = bottomLeft;
                } else {
                    topLeft2 = bottomRight2;
                }
            }
            // Grid size comes from the .c values toward the fourth vertex, rounded up to even and
            // then increased by 2. For example, 13 becomes 14 and then 16.
            int maxColumn = finder.e(possibleCenter, topLeft2).c;
            int maxRow = finder.e(horizontalCenter, topLeft2).c;
            // Round the transition counts up to an even number
            if ((maxColumn & 1) == 1) {
                maxColumn++;
            }
            int width2 = maxColumn + 2;
            if ((maxRow & 1) == 1) {
                maxRow++;
            }
            int height = maxRow + 2;
            // Treated as square only when each side is under 7/4 of the other. 16 by 16 passes; 12
            // by 26 fails because 104 is not below 84.
            if (width2 * 4 < height * 7 && height * 4 < width2 * 7) {
                int dimension = Math.min(width2, height);
                // Builds two candidates for the fourth corner by pushing topLeft2 outward along
                // each edge. The push length is the opposite edge length divided by dimension.
                float widthAdjust = (float) v8.a_2.a(verticalCenter, horizontalCenter) / dimension;
                int bottomEdge = v8.a_2.a(possibleCenter, topLeft2);
                float rightOffset = (topLeft2.a - possibleCenter.a) / bottomEdge;
                float verticalOffset = (topLeft2.b - possibleCenter.b) / bottomEdge;
                p_2 firstEstimate = new p_2(rightOffset * widthAdjust + topLeft2.a, verticalOffset * widthAdjust + topLeft2.b);
                float heightAdjust = (float) v8.a_2.a(verticalCenter, possibleCenter) / dimension;
                int topEdge = v8.a_2.a(horizontalCenter, topLeft2);
                float rightOffset2 = (topLeft2.a - horizontalCenter.a) / topEdge;
                p_2 firstEstimate2 = new p_2(rightOffset2 * heightAdjust + topLeft2.a, ((topLeft2.b - horizontalCenter.b) / topEdge) * heightAdjust + topLeft2.b);
                // A candidate is kept only if finder.c accepts it. When both pass, the one with
                // the smaller imbalance between its two .c values wins, and ties go to
                // firstEstimate.
                if (!finder.c(firstEstimate)) {
                    if (!finder.c(firstEstimate2)) {
                        firstEstimate2 = null;
                    }
                } else if (!finder.c(firstEstimate2)) {
                    firstEstimate2 = firstEstimate;
                } else {
                    int leftVertical = finder.e(possibleCenter, firstEstimate).c - finder.e(horizontalCenter, firstEstimate).c;
                    int rightVertical = finder.e(possibleCenter, firstEstimate2).c - finder.e(horizontalCenter, firstEstimate2).c;
                    if (Math.abs(leftVertical) <= Math.abs(rightVertical)) {
                        firstEstimate2 = firstEstimate;
                    }
                }
                if (firstEstimate2 != null) {
                    topLeft2 = firstEstimate2;
                }
                // The square grid uses the larger count plus one, rounded up to even, for both
                // sides. For example, 17 and 15 give 18.
                int maxEdge = Math.max(finder.e(possibleCenter, topLeft2).c, finder.e(horizontalCenter, topLeft2).c) + 1;
                int correctedMax = (maxEdge & 1) == 1 ? maxEdge + 1 : maxEdge;
                b_2 bits = v8.a_2.d(finder.a, possibleCenter, verticalCenter, horizontalCenter, topLeft2, correctedMax, correctedMax);
                points = new p_2[]{possibleCenter, verticalCenter, horizontalCenter, topLeft2};
                decoderResult = this.a.a(bits);
            } else {
                float widthAdjust2 = (float) v8.a_2.a(verticalCenter, horizontalCenter) / width2;
                int bottomEdge2 = v8.a_2.a(possibleCenter, topLeft2);
                float rightOffset3 = (topLeft2.a - possibleCenter.a) / bottomEdge2;
                float verticalOffset2 = (topLeft2.b - possibleCenter.b) / bottomEdge2;
                p_2 firstEstimate3 = new p_2(rightOffset3 * widthAdjust2 + topLeft2.a, verticalOffset2 * widthAdjust2 + topLeft2.b);
                float heightAdjust2 = (float) v8.a_2.a(verticalCenter, possibleCenter) / height;
                int topEdge2 = v8.a_2.a(horizontalCenter, topLeft2);
                float rightOffset4 = (topLeft2.a - horizontalCenter.a) / topEdge2;
                p_2 firstEstimate4 = new p_2(rightOffset4 * heightAdjust2 + topLeft2.a, ((topLeft2.b - horizontalCenter.b) / topEdge2) * heightAdjust2 + topLeft2.b);
                if (!finder.c(firstEstimate3)) {
                    if (!finder.c(firstEstimate4)) {
                        firstEstimate4 = null;
                    }
                } else if (!finder.c(firstEstimate4)) {
                    firstEstimate4 = firstEstimate3;
                } else {
                    // In the rectangular case, the candidate whose counts deviate least from
                    // width2 and height wins, and ties favour firstEstimate3.
                    int firstDeviation = Math.abs(width2 - finder.e(possibleCenter, firstEstimate3).c) + Math.abs(height - finder.e(horizontalCenter, firstEstimate3).c);
                    int secondDeviation = Math.abs(width2 - finder.e(possibleCenter, firstEstimate4).c) + Math.abs(height - finder.e(horizontalCenter, firstEstimate4).c);
                    if (firstDeviation <= secondDeviation) {
                        firstEstimate4 = firstEstimate3;
                    }
                }
                if (firstEstimate4 != null) {
                    topLeft2 = firstEstimate4;
                }
                // Recomputed after topLeft2 moves. Each count is rounded up to even on its own,
                // without the +2 used for width2 and height.
                int maxColumn2 = finder.e(possibleCenter, topLeft2).c;
                int maxRow2 = finder.e(horizontalCenter, topLeft2).c;
                if ((maxColumn2 & 1) == 1) {
                    maxColumn2++;
                }
                if ((maxRow2 & 1) == 1) {
                    maxRow2++;
                }
                b_2 bits2 = v8.a_2.d(finder.a, possibleCenter, verticalCenter, horizontalCenter, topLeft2, maxColumn2, maxRow2);
                points = new p_2[]{possibleCenter, verticalCenter, horizontalCenter, topLeft2};
                decoderResult = this.a.a(bits2);
            }
        }
        // Byte segments and error correction level are attached only when the decoder result
        // provides them.
        n_2 result = new n_2(decoderResult.c, decoderResult.a, points, j8.a_2.DATA_MATRIX);
        List byteSegments = decoderResult.d;
        if (byteSegments != null) {
            result.b(o_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.e;
        if (ecLevel != null) {
            result.b(o_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * Same as a with no hints, so corners are always located rather than taken from a pure grid.
     */
    @Override
    public n_2 b(c_2 image) throws j_2, j8.d_2, f_2 {
        return a(image, null);
    }

    @Override
    public void c() {
    }
}
