/*
 * Needs at least 48 bits, else NotFoundException is thrown. After appendDigits with 8, two bits at
 * 48 give the last header digit, so the header reads (3920) to (3923). The value the helper reads
 * from bit 50 is then appended as is.
 */
package app.barcode.gs1;

import com.google.zxing.NotFoundException;
import com.google.zxing.FormatException;

import com.google.zxing.common.BitArray;

public final class Gs1Element392 extends Gs1Element {


    public Gs1Element392(BitArray source) {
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
        buffer.append("(392").append(lastAIdigit).append(')');

        ValueWrapper<String> variable = helper.readValue(50, null);
        buffer.append(variable.value);

        return buffer.toString();
    }
}
