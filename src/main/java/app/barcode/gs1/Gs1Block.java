/*
 * Base for elements that turn a bit array into text through buildString. The constructor wraps the
 * same array in a Gs1Helper, so subclasses can read bits through either source or helper.
 */
package app.barcode.gs1;

import com.google.zxing.NotFoundException;
import com.google.zxing.FormatException;

import com.google.zxing.common.BitArray;

public abstract class Gs1Block {

    public final BitArray source;
    public final Gs1Helper helper;

    public Gs1Block(BitArray source) {
        this.source = source;
        this.helper = new Gs1Helper(source);
    }
    
    public abstract String buildString() throws NotFoundException, FormatException;
}
