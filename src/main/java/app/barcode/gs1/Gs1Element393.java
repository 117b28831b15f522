/*
 * Needs at least 48 bits, else NotFoundException is thrown. After appendDigits with 8, two bits at
 * 48 complete the (393n) header, where n is 0 to 3. Next come a 10-bit number from bit 50 and the
 * value the helper reads from bit 60.
 */
package app.barcode.gs1;

import com.google.zxing.NotFoundException;
import com.google.zxing.FormatException;

import com.google.zxing.common.BitArray;

public final class Gs1Element393 extends Gs1Element {


    public Gs1Element393(BitArray source) {
        super(source);
    }

    @Override
    public String buildString() throws NotFoundException, FormatException {
        if (this.source.getSize() < 48) {
            throw NotFoundException.getNotFoundInstance();
        }

        StringBuilder buffer = new StringBuilder();
        appendDigits(buffer, 8);

        int lastAIdigit = helper.readInt(48, 2);
        buffer.append("(393").append(lastAIdigit).append(')');
        // Ten bits can reach 1023, so 7 is written as 007 and 42 as 042, while 1000 and above
        // print four digits.
        int firstThreeDigits = helper.readInt(50, 10);

        // Pad to three digits
        if (firstThreeDigits / 100 == 0) {
            buffer.append('0');
        }
        if (firstThreeDigits / 10 == 0) {
            buffer.append('0');
        }
        buffer.append(firstThreeDigits);

        ValueWrapper<String> variable = helper.readValue(60, null);
        buffer.append(variable.value);

        return buffer.toString();
    }
}
