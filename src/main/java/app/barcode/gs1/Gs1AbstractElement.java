/*
 * Decodes a fixed-width element whose bit source must be exactly 60 bits long, or
 * NotFoundException is thrown. It calls appendDigits with 5, then appendVariable at bit 45 with
 * width 15.
 */
package app.barcode.gs1;

import com.google.zxing.NotFoundException;

import com.google.zxing.common.BitArray;

public abstract class Gs1AbstractElement extends Gs1VariableElement {

    public Gs1AbstractElement(BitArray source) {
        super(source);
    }

    @Override
    public String buildString() throws NotFoundException {
        int len = 45 + 10 + 5;
        if (this.source.getSize() != len) {
            throw NotFoundException.getNotFoundInstance();
        }

        StringBuilder buffer = new StringBuilder();
        appendDigits(buffer, 5);
        appendVariable(buffer, 45, 15);

        return buffer.toString();
    }
}
