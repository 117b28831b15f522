/*
 * Builds an 84-bit RSS Expanded payload by hand and checks that Gs1DateElement, given the 310
 * weight and 11 date identifiers, prints the same element string as ZXing's own decoder does for
 * the same bits.
 */
package app.barcode.gs1;

import static org.junit.Assert.assertEquals;

import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.expanded.decoders.AbstractExpandedDecoder;

import org.junit.Test;

public class Gs1DateElementTest {

    /**
     * Writes the low size bits of value from pos on, most significant first; put(bits, 1, 7, 56)
     * writes 0111000 and so sets positions 2, 3 and 4.
     */
    private static void put(BitArray bits, int pos, int size, int value) {
        for (int i = 0; i < size; i++) {
            if ((value & (1 << (size - 1 - i))) != 0) {
                bits.set(pos + i);
            }
        }
    }

    @Test
    public void decodesGtinWeightAndDateOfAnRssExpandedCode() throws Exception {
        BitArray bits = new BitArray(84);
        put(bits, 1, 7, 56); // encodation method: (01) + (310x) weight + (11) date
        // Four 10-bit groups of three digits each, 012, 345, 678 and 901, which with a leading 9
        // and the check digit 5 give the GTIN in the expected string.
        put(bits, 8, 10, 12);
        put(bits, 18, 10, 345);
        put(bits, 28, 10, 678);
        put(bits, 38, 10, 901);
        put(bits, 48, 20, 300123); // decimal places 3, weight 123
        // Packed as (year * 12 + month - 1) * 32 + day: (21 * 12 + 3 - 1) * 32 + 15 = 8143, which
        // decodes back to the digits 210315.
        put(bits, 68, 16, ((21 * 12) + 3 - 1) * 32 + 15); // 2021-03-15

        String text = new Gs1DateElement(bits, "310", "11").buildString();

        assertEquals("(01)90123456789015(3103)000123(11)210315", text);
        assertEquals(AbstractExpandedDecoder.createDecoder(bits).parseInformation(), text);
    }
}
