package com.google.zxing.oned.rss.expanded.decoders;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

/**
 * Opens zxing core's package-private GS1 general-purpose field decoder (GeneralAppIdDecoder) to
 * app.barcode.gs1.Gs1Helper, which stands for it. Nothing more than the calls it forwards.
 */
public final class GeneralAppIdAccess {

    private final GeneralAppIdDecoder decoder;

    public GeneralAppIdAccess(BitArray information) {
        this.decoder = new GeneralAppIdDecoder(information);
    }

    public static int extractNumericValue(BitArray information, int pos, int bits) {
        return GeneralAppIdDecoder.extractNumericValueFromBitArray(information, pos, bits);
    }

    public String decodeAllCodes(StringBuilder buff, int initialPosition) throws NotFoundException, FormatException {
        return decoder.decodeAllCodes(buff, initialPosition);
    }

    /** The text of the general-purpose field that starts at pos. */
    public String decodeGeneralPurposeField(int pos, String remaining) throws FormatException {
        return decoder.decodeGeneralPurposeField(pos, remaining).getNewString();
    }
}
