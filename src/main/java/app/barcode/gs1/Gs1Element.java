package app.barcode.gs1;

import com.google.zxing.common.BitArray;

/** Base of the decoders whose symbol starts with a compressed GTIN, AI (01). */
public abstract class Gs1Element extends Gs1Block {

    public Gs1Element(BitArray source) {
        super(source);
    }

    /** Writes "(01)9" and the 12 digits held in 40 bits from pos, then the check digit. */
    public final void appendDigits(StringBuilder buffer, int pos) {
        buffer.append("(01)");
        int initialLength = buffer.length();
        buffer.append('9');
        appendElement(buffer, pos, initialLength);
    }

    /** Writes four 10-bit blocks from pos as three digits each, then the GTIN check digit. */
    public final void appendElement(StringBuilder buffer, int pos, int initialLength) {
        for (int i = 0; i < 4; i++) {
            int block = helper.readInt(pos + 10 * i, 10);
            if (block / 100 == 0) {
                buffer.append('0');
            }
            if (block / 10 == 0) {
                buffer.append('0');
            }
            buffer.append(block);
        }
        // GS1 mod-10 check digit over the 13 digits from initialLength, weights 3, 1, 3, ...
        int sum = 0;
        for (int i = 0; i < 13; i++) {
            int digit = buffer.charAt(i + initialLength) - '0';
            sum += (i & 1) == 0 ? 3 * digit : digit;
        }
        buffer.append((10 - sum % 10) % 10);
    }
}
