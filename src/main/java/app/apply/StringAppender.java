/*
 * Appends four strings to the given builder in argument order; a null argument appends the text
 * null.
 */
package app.apply;

public final class StringAppender {

    public static void appendAll(StringBuilder builder, String string, String string2, String string3, String string4) {
        builder.append(string);
        builder.append(string2);
        builder.append(string3);
        builder.append(string4);
    }
}
