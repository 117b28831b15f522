/*
 * Appends field and separator, then returns the builder's whole accumulated text.
 */
package app.response;

public final class TextAppender {

    public static String append(StringBuilder builder, String field, char separator) {
        builder.append(field);
        builder.append(separator);
        return builder.toString();
    }
}
