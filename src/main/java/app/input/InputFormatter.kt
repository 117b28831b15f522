/*
 * Defines text rules for an input watcher. validate returns null for acceptable text or a
 * ValidationResult naming the problem, format returns corrected text, and applyResult lets a
 * subclass react using a Context. Three partial bases share behaviour: one removes UTF-16
 * surrogates such as emoji, one reshapes digits into a hyphenated phone number, and one regroups
 * integers with thousands separators.
 */
package app.input

import android.content.Context
import app.ui.deferred.addThousandsSeparators
import app.ui.deferred.removeCommasAsString
import java.util.regex.Pattern

abstract class InputFormatter {

    abstract fun validate(s: String): ValidationResult?

    abstract fun format(s: String): String?

    abstract class EmojiStripper : InputFormatter() {
        override fun validate(s: String): ValidationResult? {
            if (!s.isEmpty() && !s.isBlank()) {
                var hasSurrogate = false
                for (x in 0 until s.length) {
                    val c = s[x]
                    // Any char in the surrogate range, whether high or low, marks the text as
                    // holding characters outside the Basic Multilingual Plane.
                    if (c in Char.MIN_SURROGATE..Char.MAX_SURROGATE) {
                        hasSurrogate = true
                        break
                    }
                }
                if (hasSurrogate)
                    return ValidationResult.SurrogateChars
            }
            return null
        }

        override fun format(s: String): String? {
            if (!s.isEmpty() && !s.isBlank()) {
                val builder = StringBuilder()
                var i = 0
                while (i < s.length) {
                    var skip = false
                    val c = s[i]
                    // A valid high/low pair is dropped as a unit by advancing i one extra step,
                    // and a lone surrogate is dropped by itself. Example: a, high, low, b yields
                    // ab.
                    if (c in Char.MIN_SURROGATE..Char.MAX_SURROGATE) {
                        skip = true
                        builder.append("")
                        if (i >= 0 && i + 1 <= s.length - 1) {
                            if (Character.isHighSurrogate(s[i]) && Character.isLowSurrogate(s[i + 1])) {
                                skip = true
                                i++
                            }
                        }
                    }
                    if (!skip)
                        builder.append(c)
                    i++
                }
                return builder.toString()
            }
            // Empty or blank text returns null rather than the input.
            return null
        }
    }

    abstract class PhoneFormatter : InputFormatter() {

        override fun format(s: String): String? {
            // Example: "010 1234 5678" strips to 01012345678 (11 digits) and becomes
            // 010-1234-5678. Fewer than 10 digits match no pattern and come back as bare digits.
            val p = Pattern.compile("\\D")
            var m = p.matcher(s)
            var result = m.replaceAll("")
            // Digits past the eleventh are dropped so the result fits the longest pattern.
            if (result.length > 11) result = result.substring(0, 11)
            //11디지트면 앞에 3, 가운데 4, 뒤에 4
            //10디지트면 앞에 3, 가운데 3, 뒤에 4
            m = Pattern.compile("^(\\d{3})(\\d{3,4})(\\d{4})$").matcher(result)
            result = m.replaceAll("$1-$2-$3")
            return result
        }
    }

    abstract class NumberFormatter : InputFormatter() {

        override fun validate(s: String): ValidationResult? {
            if (s.isNotEmpty()) {
                // A lone sign such as "-" is too short to check and is accepted, which lets the
                // user start typing a negative number.
                val check = s.length >=
                        (if (s[0] == '+' || s[0] == '-') 2 else 1)
                if (check) {
                    // Parsing as Long rejects any fraction, so "1.5" yields InvalidNumber here.
                    val value = s.removeCommasAsString().toLongOrNull()
                    if (value == null)
                        return ValidationResult.InvalidNumber
                    else {
                        var matched = true
                        if (s.isNotEmpty() && !s.isBlank()) {
                            // Requires a comma every three digits and no leading zero. "1,234"
                            // passes, while "1234" and "01" fail, so the watcher rewrites them
                            // through format.
                            val regex = "^[+-]?(?:0|[1-9]\\d{0,2}(,\\d{3})*)(?:\\.\\d+)?$"
                            matched = Pattern.compile(regex).matcher(s).matches()
                        }
                        if (!matched)
                            return ValidationResult.InvalidNumber
                    }
                }
            }
            return null
        }

        override fun format(s: String): String? {
            // Commas are stripped and the value reparsed, so unparseable text becomes an empty
            // string before separators are added.
            return (s.removeCommasAsString().toLongOrNull()?.toString() ?: "")
                .addThousandsSeparators()
        }
    }

    /**
     * Called by the watcher with each non-null validation result, before the text is reformatted.
     */
    abstract fun applyResult(context: Context, result: ValidationResult)
}
