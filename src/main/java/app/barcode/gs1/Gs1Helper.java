package app.barcode.gs1;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.expanded.decoders.GeneralAppIdAccess;

/**
 * Reads numbers and GS1 fields out of the bits of an RSS Expanded symbol (zxing's
 * GeneralAppIdDecoder).
 */
public final class Gs1Helper {

    public final BitArray source;
    private final GeneralAppIdAccess decoder;

    public Gs1Helper(BitArray source) {
        this.source = source;
        this.decoder = new GeneralAppIdAccess(source);
    }

    /** The unsigned number held in bits [pos, pos + bits), most significant bit first. */
    public static int readNumber(BitArray source, int pos, int bits) {
        return GeneralAppIdAccess.extractNumericValue(source, pos, bits);
    }

    public int readInt(int pos, int bits) {
        return readNumber(source, pos, bits);
    }

    /** The general-purpose field that starts at pos, as text. */
    public ValueWrapper<String> readValue(int pos, String remaining) throws FormatException {
        return new ValueWrapper<>(decoder.decodeGeneralPurposeField(pos, remaining));
    }

    /** Appends every element string from pos to the end, with their "(AI)" prefixes. */
    public String finish(StringBuilder buffer, int pos) throws NotFoundException, FormatException {
        return decoder.decodeAllCodes(buffer, pos);
    }
}
