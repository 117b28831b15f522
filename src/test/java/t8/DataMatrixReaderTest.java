/*
 * Renders a symbol written by ZXing's DataMatrixWriter into an RGB image, then checks that
 * DataMatrixReader returns its text and format, first from a padded image without hints and then
 * from a smaller rendering read with the PURE_BARCODE hint.
 */
package t8;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;

import java.util.Collections;

import org.junit.Test;

public class DataMatrixReaderTest {

    private static BinaryBitmap render(String text, int moduleSize, int quietZone) {
        BitMatrix symbol = new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0);
        // Each module becomes a moduleSize square and the quiet zone is added on both sides, so a
        // 14-module-wide symbol with quietZone 4 and moduleSize 6 gives (14 + 8) × 6 = 132 pixels.
        int width = (symbol.getWidth() + 2 * quietZone) * moduleSize;
        int height = (symbol.getHeight() + 2 * quietZone) * moduleSize;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Maps a pixel back to its module: x = 30 with moduleSize 6 and quietZone 4 gives
                // 30 / 6 − 4 = 1; negative or past-the-edge results fall in the quiet zone and
                // stay white.
                int mx = x / moduleSize - quietZone;
                int my = y / moduleSize - quietZone;
                boolean black = mx >= 0 && my >= 0 && mx < symbol.getWidth() && my < symbol.getHeight() && symbol.get(mx, my);
                pixels[y * width + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        return new BinaryBitmap(new HybridBinarizer(source));
    }

    @Test
    public void readsAWrittenSymbolByItsCornersAndAsAPureGrid() throws Exception {
        DataMatrixReader reader = new DataMatrixReader();
        BinaryBitmap image = render("DEALER-4711", 6, 4);
        assertEquals("DEALER-4711", reader.decode(image).getText());
        assertEquals(BarcodeFormat.DATA_MATRIX, reader.decode(image).getBarcodeFormat());
        // Smaller modules and a 2-module margin, decoded with the PURE_BARCODE hint.
        assertEquals("DEALER-4711", reader.decode(render("DEALER-4711", 4, 2),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }
}
