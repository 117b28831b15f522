package app.barcode.gs1;

import errors.InvalidFormatException;
import errors.ValueRangeException;

import bits.BarcodeSource;

public final class Gs1Element01 extends Gs1Element {

    public Gs1Element01(BarcodeSource source) {
        super(source);
    }

    @Override
    public String buildString() throws InvalidFormatException, ValueRangeException {
        StringBuilder buffer = android.support.v4.media.a_2.a("(01)");
        // The length of "(01)", which is 4, marks where the number begins for appendElement.
        int initialLength = buffer.length();
        int firstDigit = helper.readInt(4, 4);
        buffer.append(firstDigit);

        // The element continues right after the field read at 4 with width 4.
        appendElement(buffer, 4 + 4, initialLength);

        return helper.finish(buffer, 48);
    }
}
