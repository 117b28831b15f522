package app.barcode.gs1;

import errors.InvalidFormatException;
import errors.ValueRangeException;

import bits.BarcodeSource;

public final class Gs1Element392 extends Gs1Element {


    public Gs1Element392(BarcodeSource source) {
        super(source);
    }

    @Override
    public String buildString() throws InvalidFormatException, ValueRangeException {
        // Inputs shorter than 48 are rejected before any fixed field is read.
        if (this.source.length < 48) {
            throw InvalidFormatException.INSTANCE;
        }

        StringBuilder buffer = new StringBuilder();
        appendDigits(buffer, 8);

        int lastAIdigit = helper.readInt(48, 2);
        // The value read at 48 completes the identifier, e.g. 3 gives "(3923)".
        buffer.append("(392").append(lastAIdigit).append(')');

        // The variable part starts right after, at 50.
        ValueWrapper<String> variable = helper.readValue(50, null);
        buffer.append(variable.value);

        return buffer.toString();
    }
}
