/*
 * Decodes an 84-bit element into text. It calls appendDigits with 8, then appendVariable at bit 48
 * over 20 bits, then appends an optional date. The prefix and code strings come from the caller
 * and are used in the bracketed headers.
 */
package app.barcode.gs1;

import com.google.zxing.NotFoundException;

import com.google.zxing.common.BitArray;

public final class Gs1DateElement extends Gs1VariableElement {

    public final String prefix;
    public final String code;

    public Gs1DateElement(BitArray source, String prefix, String code) {
        super(source);
        this.code = code;
        this.prefix = prefix;
    }

    @Override
    public String buildString() throws NotFoundException {
        int len = 84;
        if (this.source.getSize() != len) {
            throw NotFoundException.getNotFoundInstance();
        }

        StringBuilder buffer = new StringBuilder();
        appendDigits(buffer, 8);
        appendVariable(buffer, 48, 20);
        // The 16 bits after the variable part hold the packed date.
        int dateCode = Gs1Helper.readNumber(this.helper.source, 48 + 20, 16);

        // 38400 means no date is encoded
        if (dateCode != 38400) {
            buffer.append('(').append(this.code).append(')');

            // The packed value is ((year * 12) + month - 1) * 32 + day. For example, 3557 gives
            // day 3557 % 32 = 5, leaving 111; month is 111 % 12 + 1 = 4 and year is 111 / 12 = 9,
            // written as 090405.
            int day = dateCode % 32;
            dateCode /= 32;
            int month = dateCode % 12 + 1;
            dateCode /= 12;
            int year = dateCode;

            // Each field gets one leading zero only when below 10. Sixteen bits allow a year up to
            // 170, which is written with three digits.
            if (year / 10 == 0) {
                buffer.append('0');
            }
            buffer.append(year);
            if (month / 10 == 0) {
                buffer.append('0');
            }
            buffer.append(month);
            if (day / 10 == 0) {
                buffer.append('0');
            }
            buffer.append(day);
        }


        return buffer.toString();
    }

    @Override
    public void appendPrefix(StringBuilder buffer, int firstAIdigits) {
        // The header is the prefix plus the value divided by 100000. For example, 1234567 gives
        // the prefix followed by 12, while extractCode keeps the remaining five digits, 34567.
        buffer.append('(').append(prefix).append(firstAIdigits / 100000).append(')');
    }

    @Override
    public int extractCode(int firstAIdigits) {
        return firstAIdigits % 100000;
    }
}
