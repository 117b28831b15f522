/*
 * Builds text starting with the header (01). It reads 4 bits at offset 4 as the first digit,
 * appends the element body from bit 8, and passes the result through helper.finish with 48.
 */
package app.barcode.gs1;

import com.google.zxing.NotFoundException;
import com.google.zxing.FormatException;

import com.google.zxing.common.BitArray;

public final class Gs1Element01 extends Gs1Element {

    public Gs1Element01(BitArray source) {
        super(source);
    }

    @Override
    public String buildString() throws NotFoundException, FormatException {
        StringBuilder buffer = new StringBuilder("(01)");
        // Captured as 4, the header length, before the first digit is appended.
        int initialLength = buffer.length();
        int firstDigit = helper.readInt(4, 4);
        buffer.append(firstDigit);

        appendElement(buffer, 4 + 4, initialLength);

        return helper.finish(buffer, 48);
    }
}
