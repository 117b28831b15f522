/*
 * Numeric element that also holds two values, each required to be between 0 and 10 inclusive. Any
 * value outside that range throws FormatException before the fields are set.
 */
package app.barcode.gs1;

import com.google.zxing.FormatException;

public final class RangeCheckedElement extends Gs1NumericElement {

    public final int firstValue;
    public final int secondValue;

    public RangeCheckedElement(int number, int firstValue, int secondValue) throws FormatException {
        super(number);
        if (firstValue < 0 || firstValue > 10 || secondValue < 0 || secondValue > 10) {
            throw FormatException.getFormatInstance();
        }
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
