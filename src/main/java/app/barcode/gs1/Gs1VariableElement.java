package app.barcode.gs1;

import com.google.zxing.common.BitArray;

/** Base of the (01) decoders that carry a weight as well. */
public abstract class Gs1VariableElement extends Gs1Element {

    public Gs1VariableElement(BitArray source) {
        super(source);
    }

    /** Writes the "(AI)" of the weight read from size bits at pos, then its value in six digits. */
    public final void appendVariable(StringBuilder buffer, int pos, int size) {
        int original = helper.readInt(pos, size);
        appendPrefix(buffer, original);
        int weight = extractCode(original);
        int divisor = 100000;
        for (int i = 0; i < 5; i++) {
            if (weight / divisor == 0) {
                buffer.append('0');
            }
            divisor /= 10;
        }
        buffer.append(weight);
    }

    public abstract void appendPrefix(StringBuilder buffer, int firstAIdigits);

    public abstract int extractCode(int firstAIdigits);
}
