package app.barcode.gs1;

import errors.InvalidFormatException;

import bits.BarcodeSource;

public abstract class Gs1AbstractElement extends Gs1VariableElement {

    public Gs1AbstractElement(BarcodeSource source) {
        super(source);
    }

    @Override
    public String buildString() throws InvalidFormatException {
        // Exactly 60: the variable part starts at 45 and is 15 wide, ending at the last position.
        int len = 45 + 10 + 5;
        if (this.source.length != len) {
            throw InvalidFormatException.INSTANCE;
        }

        StringBuilder buffer = new StringBuilder();
        appendDigits(buffer, 5);
        appendVariable(buffer, 45, 15);

        return buffer.toString();
    }
}
