/*
 * Decodes a Data Matrix symbol from a binarized image into a zxing Result. With the PURE_BARCODE
 * hint, it treats the span between the first and last black bits as the symbol, measures one
 * module from the black run at the top-left, and samples module centers directly. Without the
 * hint, a TransitionDetector finds four vertices, and two sides chosen by transition counts fix
 * three corners. The fourth corner is then refined, and TransitionDetector.sampleGrid produces the
 * module grid. Both paths pass their BitMatrix to the shared Decoder, and failure to locate a
 * symbol is raised as NotFoundException.
 */
package t8;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.datamatrix.decoder.Decoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements Reader {
    /**
     * A shared zero-length array, returned as the result points for pure-barcode decodes, where no
     * corners are located.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    /**
     * One Decoder instance serves every decode call on this reader.
     */
    public final Decoder decoder = new Decoder();

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // The presence of the PURE_BARCODE key is enough; its mapped value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix matrix = image.getBlackMatrix();
            int[] topLeft = matrix.getTopLeftOnBit();
            int[] bottomRight = matrix.getBottomRightOnBit();
            // zxing's BitMatrix returns null from these when no bit is set, so an all-white image
            // stops here.
            if (topLeft == null || bottomRight == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            int width = matrix.getWidth();
            int valueX = topLeft[0];
            int valueY = topLeft[1];
            // Advances x while matrix.get(x, y) holds. The run length from the top-left x becomes
            // moduleSize, e.g. a run from x=10 that stops at x=14 gives 4.
            while (valueX < width && matrix.get(valueX, valueY)) {
                valueX++;
            }
            // If the black run reaches the right edge of the image, no module boundary exists on
            // that row.
            if (valueX == width) {
                throw NotFoundException.getNotFoundInstance();
            }
            int moduleSize = valueX - topLeft[0];
            if (moduleSize == 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            int top = topLeft[1];
            int bottom = bottomRight[1];
            int left = topLeft[0];
            // Integer division drops partial modules. With the top-left bit at (10,20), the run
            // ending at x=14 and the bottom-right bit at (49,59), moduleSize is 4, matrixWidth is
            // (49-10+1)/4 = 10 and matrixHeight is (59-20+1)/4 = 10.
            int matrixWidth = (bottomRight[0] - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            // A span smaller than one module in either direction gives 0 here.
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Sampling is offset by half a module so each read lands mid-module. With moduleSize 4
            // and left 10, column 0 reads x=12 and column 1 reads x=16.
            int half = moduleSize / 2;
            int lastRow = top + half;
            int lastColumn = left + half;
            BitMatrix bitMatrix = new BitMatrix(matrixWidth, matrixHeight);
            for (int row = 0; row < matrixHeight; row++) {
                int y = (row * moduleSize) + lastRow;
                for (int col = 0; col < matrixWidth; col++) {
                    if (matrix.get((col * moduleSize) + lastColumn, y)) {
                        bitMatrix.set(col, row);
                    }
                }
            }
            // ChecksumException and FormatException from the decoder reach the caller unchanged.
            decoderResult = this.decoder.decode(bitMatrix);
            points = NO_POINTS;
        } else {
            TransitionDetector finder = new TransitionDetector(image.getBlackMatrix());
            ResultPoint[] findVertices = finder.rectangleDetector.detect();
            ResultPoint topLeft2 = findVertices[0];
            ResultPoint topRight = findVertices[1];
            ResultPoint bottomLeft = findVertices[2];
            ResultPoint bottomRight2 = findVertices[3];
            ArrayList arrayList = new ArrayList(4);
            // Each pair joins two of the detected vertices, and every vertex is an end of exactly
            // two of the four pairs.
            arrayList.add(finder.transitionsBetween(topLeft2, topRight));
            arrayList.add(finder.transitionsBetween(topLeft2, bottomLeft));
            arrayList.add(finder.transitionsBetween(topRight, bottomRight2));
            arrayList.add(finder.transitionsBetween(bottomLeft, bottomRight2));
            // After the comparator orders the list, its first two entries are taken as the two
            // sides that locate the corners.
            Collections.sort(arrayList, new TransitionDetector.ResultPointsAndTransitionsComparator());
            TransitionDetector.ResultPointsAndTransitions longSide = (TransitionDetector.ResultPointsAndTransitions) arrayList.get(0);
            TransitionDetector.ResultPointsAndTransitions shortSide = (TransitionDetector.ResultPointsAndTransitions) arrayList.get(1);
            // increment records each endpoint of the two chosen sides. The loop below takes an
            // entry whose value is 2 as the vertex both sides share.
            HashMap<ResultPoint, Integer> hashMap = new HashMap<>();
            TransitionDetector.increment(hashMap, longSide.from);
            TransitionDetector.increment(hashMap, longSide.to);
            TransitionDetector.increment(hashMap, shortSide.from);
            TransitionDetector.increment(hashMap, shortSide.to);
            ResultPoint first = null;
            ResultPoint second = null;
            ResultPoint third = null;
            // Entries with value 2 go to second. The rest fill first, then third, in HashMap
            // iteration order, with any later one overwriting third. If the sides share no vertex,
            // no value is 2 and second stays null.
            for (Map.Entry<ResultPoint, Integer> entry : hashMap.entrySet()) {
                ResultPoint p_2Var = entry.getKey();
                if (entry.getValue().intValue() == 2) {
                    second = p_2Var;
                } else if (first == null) {
                    first = p_2Var;
                } else {
                    third = p_2Var;
                }
            }
            if (first == null || second == null || third == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            ResultPoint[] cornerPoints = {first, second, third};
            // The indices are read after ResultPoint.orderBestPatterns(cornerPoints), so each role follows the order that
            // call leaves.
            ResultPoint.orderBestPatterns(cornerPoints);
            ResultPoint horizontalCenter = cornerPoints[0];
            ResultPoint verticalCenter = cornerPoints[1];
            ResultPoint possibleCenter = cornerPoints[2];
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
            // Grid size comes from the transitions values toward the fourth vertex, rounded up to even and
            // then increased by 2. For example, 13 becomes 14 and then 16.
            int maxColumn = finder.transitionsBetween(possibleCenter, topLeft2).transitions;
            int maxRow = finder.transitionsBetween(horizontalCenter, topLeft2).transitions;
            // Round the transition counts up to an even number
            if ((maxColumn & 1) == 1) {
                maxColumn++;
            }
            int width2 = maxColumn + 2;
            if ((maxRow & 1) == 1) {
                maxRow++;
            }
            int height = maxRow + 2;
            // Aspect-ratio test: if neither dimension exceeds the other by a ratio of 7:4 or more,
            // the square branch runs. For 16 by 16, 64 < 112 both ways, so it passes. For 16 by
            // 32, 128 is not below 112, so the rectangular branch runs.
            if (width2 * 4 < height * 7 && height * 4 < width2 * 7) {
                // Each candidate moves the fourth corner outward by one module length, a corner
                // distance divided by the smaller grid dimension. The first moves along the unit
                // direction from possibleCenter toward topLeft2, the second along the direction
                // from horizontalCenter toward topLeft2.
                int dimension = Math.min(width2, height);
                float widthAdjust = (float) TransitionDetector.distance(verticalCenter, horizontalCenter) / dimension;
                int bottomEdge = TransitionDetector.distance(possibleCenter, topLeft2);
                float rightOffset = (topLeft2.getX() - possibleCenter.getX()) / bottomEdge;
                float verticalOffset = (topLeft2.getY() - possibleCenter.getY()) / bottomEdge;
                ResultPoint firstEstimate = new ResultPoint(rightOffset * widthAdjust + topLeft2.getX(), verticalOffset * widthAdjust + topLeft2.getY());
                float heightAdjust = (float) TransitionDetector.distance(verticalCenter, possibleCenter) / dimension;
                int topEdge = TransitionDetector.distance(horizontalCenter, topLeft2);
                float rightOffset2 = (topLeft2.getX() - horizontalCenter.getX()) / topEdge;
                ResultPoint firstEstimate2 = new ResultPoint(rightOffset2 * heightAdjust + topLeft2.getX(), ((topLeft2.getY() - horizontalCenter.getY()) / topEdge) * heightAdjust + topLeft2.getY());
                // A candidate is kept only if finder.isValid accepts it. When both pass, the one with
                // the smaller imbalance between its two transitions values wins, and ties go to
                // firstEstimate.
                if (!finder.isValid(firstEstimate)) {
                    if (!finder.isValid(firstEstimate2)) {
                        firstEstimate2 = null;
                    }
                } else if (!finder.isValid(firstEstimate2)) {
                    firstEstimate2 = firstEstimate;
                } else {
                    // For a square symbol the counts along the two edges should match, so the
                    // candidate with the smaller absolute difference is preferred.
                    int leftVertical = finder.transitionsBetween(possibleCenter, firstEstimate).transitions - finder.transitionsBetween(horizontalCenter, firstEstimate).transitions;
                    int rightVertical = finder.transitionsBetween(possibleCenter, firstEstimate2).transitions - finder.transitionsBetween(horizontalCenter, firstEstimate2).transitions;
                    if (Math.abs(leftVertical) <= Math.abs(rightVertical)) {
                        firstEstimate2 = firstEstimate;
                    }
                }
                // If neither candidate is valid, the unrefined fourth corner is kept.
                if (firstEstimate2 != null) {
                    topLeft2 = firstEstimate2;
                }
                // The square grid side is the larger edge count plus one, rounded up to even.
                // Counts 13 and 11 give 14, and counts 12 and 10 give 13 and then 14.
                int maxEdge = Math.max(finder.transitionsBetween(possibleCenter, topLeft2).transitions, finder.transitionsBetween(horizontalCenter, topLeft2).transitions) + 1;
                int correctedMax = (maxEdge & 1) == 1 ? maxEdge + 1 : maxEdge;
                // The corners go in the same order as the points array returned below.
                BitMatrix bits = TransitionDetector.sampleGrid(finder.image, possibleCenter, verticalCenter, horizontalCenter, topLeft2, correctedMax, correctedMax);
                points = new ResultPoint[]{possibleCenter, verticalCenter, horizontalCenter, topLeft2};
                decoderResult = this.decoder.decode(bits);
            } else {
                // The rectangular branch repeats the refinement with one module length per axis:
                // the first candidate uses width2 and the second uses height.
                float widthAdjust2 = (float) TransitionDetector.distance(verticalCenter, horizontalCenter) / width2;
                int bottomEdge2 = TransitionDetector.distance(possibleCenter, topLeft2);
                float rightOffset3 = (topLeft2.getX() - possibleCenter.getX()) / bottomEdge2;
                float verticalOffset2 = (topLeft2.getY() - possibleCenter.getY()) / bottomEdge2;
                ResultPoint firstEstimate3 = new ResultPoint(rightOffset3 * widthAdjust2 + topLeft2.getX(), verticalOffset2 * widthAdjust2 + topLeft2.getY());
                float heightAdjust2 = (float) TransitionDetector.distance(verticalCenter, possibleCenter) / height;
                int topEdge2 = TransitionDetector.distance(horizontalCenter, topLeft2);
                float rightOffset4 = (topLeft2.getX() - horizontalCenter.getX()) / topEdge2;
                ResultPoint firstEstimate4 = new ResultPoint(rightOffset4 * heightAdjust2 + topLeft2.getX(), ((topLeft2.getY() - horizontalCenter.getY()) / topEdge2) * heightAdjust2 + topLeft2.getY());
                if (!finder.isValid(firstEstimate3)) {
                    if (!finder.isValid(firstEstimate4)) {
                        firstEstimate4 = null;
                    }
                } else if (!finder.isValid(firstEstimate4)) {
                    firstEstimate4 = firstEstimate3;
                } else {
                    // Each candidate is scored by how far its two edge counts stray from the
                    // expected width2 and height, and the lower score wins, with ties going to
                    // firstEstimate3. For example, width2 16, height 30 and counts 15 and 29 give
                    // a score of 2.
                    int firstDeviation = Math.abs(width2 - finder.transitionsBetween(possibleCenter, firstEstimate3).transitions) + Math.abs(height - finder.transitionsBetween(horizontalCenter, firstEstimate3).transitions);
                    int secondDeviation = Math.abs(width2 - finder.transitionsBetween(possibleCenter, firstEstimate4).transitions) + Math.abs(height - finder.transitionsBetween(horizontalCenter, firstEstimate4).transitions);
                    if (firstDeviation <= secondDeviation) {
                        firstEstimate4 = firstEstimate3;
                    }
                }
                if (firstEstimate4 != null) {
                    topLeft2 = firstEstimate4;
                }
                // Final dimensions are the raw counts rounded up to even, without the +2 used for
                // width2 and height, so 17 becomes 18.
                int maxColumn2 = finder.transitionsBetween(possibleCenter, topLeft2).transitions;
                int maxRow2 = finder.transitionsBetween(horizontalCenter, topLeft2).transitions;
                if ((maxColumn2 & 1) == 1) {
                    maxColumn2++;
                }
                if ((maxRow2 & 1) == 1) {
                    maxRow2++;
                }
                BitMatrix bits2 = TransitionDetector.sampleGrid(finder.image, possibleCenter, verticalCenter, horizontalCenter, topLeft2, maxColumn2, maxRow2);
                points = new ResultPoint[]{possibleCenter, verticalCenter, horizontalCenter, topLeft2};
                decoderResult = this.decoder.decode(bits2);
            }
        }
        // Every branch sets points and decoderResult before this line. Result receives the decoded
        // text, the raw bytes, the corner points (empty for pure barcodes) and the DATA_MATRIX
        // format.
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
        List byteSegments = decoderResult.getByteSegments();
        // Metadata is attached only when the decoder supplied it.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * Same as decode(image, hints) with no hints, so corners are always located rather than taken from a pure grid.
     */
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    /**
     * Nothing to clear: apart from the static empty array, this class holds only the decoder
     * field.
     */
    @Override
    public void reset() {
    }
}
