/*
 * Element with no fixed part: buildString starts from an empty buffer and hands it straight to
 * helper.finish with code 5, so all of its text comes from the helper.
 */
package app.barcode.gs1;

import com.google.zxing.NotFoundException;
import com.google.zxing.FormatException;

import com.google.zxing.common.BitArray;

public final class Gs1PlainElement extends Gs1Block {

    public Gs1PlainElement(BitArray source) {
        super(source);
    }

    @Override
    public String buildString() throws NotFoundException, FormatException {
        StringBuilder buffer = new StringBuilder();
        int code = 5;

        return helper.finish(buffer, code);
    }
}
