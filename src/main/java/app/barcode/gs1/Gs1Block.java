package app.barcode.gs1;

import errors.InvalidFormatException;
import errors.ValueRangeException;

import bits.BarcodeSource;

/**
 * Base for GS1 decoders; the helper wraps the same source, so subclasses read through either one.
 */
public abstract class Gs1Block {

    public final BarcodeSource source;
    public final Gs1Helper helper;

    public Gs1Block(BarcodeSource source) {
        this.source = source;
        this.helper = new Gs1Helper(source);
    }
    
    public abstract String buildString() throws InvalidFormatException, ValueRangeException;
}
