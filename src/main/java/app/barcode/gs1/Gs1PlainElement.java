package app.barcode.gs1;

import errors.InvalidFormatException;
import errors.ValueRangeException;

import bits.BarcodeSource;

public final class Gs1PlainElement extends Gs1Block {

    public Gs1PlainElement(BarcodeSource source) {
        super(source);
    }

    @Override
    public String buildString() throws InvalidFormatException, ValueRangeException {
        StringBuilder buffer = new StringBuilder();
        int code = 5;

        // Nothing is prepended; all output comes from the helper, starting at 5.
        return helper.finish(buffer, code);
    }
}
