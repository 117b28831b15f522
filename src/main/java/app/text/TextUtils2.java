/*
 * Appends one character to a string by concatenation; a null text yields "null" followed by the
 * character.
 */
package app.text;

public final class TextUtils2 {
    public static String append(String text, char character) {
        return text + character;
    }
}
