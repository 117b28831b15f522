/*
 * Checks two InputFormatter helpers through anonymous subclasses that stub the Context-bound
 * parts. Phone numbers get dashes only at 10 or 11 digits, and surrogate pairs such as emoji are
 * reported and removed.
 */
package app.input

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class InputFormatterTest {
    /**
     * validate and applyResult are stubbed so that only format is exercised.
     */
    private val phone = object : InputFormatter.PhoneFormatter() {
        override fun validate(s: String): ValidationResult? = null
        override fun applyResult(context: Context, result: ValidationResult) {}
    }
    private val emoji = object : InputFormatter.EmojiStripper() {
        override fun applyResult(context: Context, result: ValidationResult) {}
    }

    @Test
    fun phoneNumbersGetDashesOnlyAtTenOrElevenDigits() {
        // Spaces and dashes are dropped first. 11 digits then split 3-4-4, 10 digits split 3-3-4,
        // and 5 digits stay as typed.
        assertEquals("010-1234-5678", phone.format("010 1234-5678"))
        assertEquals("021-234-5678", phone.format("0212345678"))
        assertEquals("01012", phone.format("01012"))
    }

    @Test
    fun surrogatePairsAreFlaggedAndStripped() {
        assertEquals(ValidationResult.SurrogateChars, emoji.validate("hi \uD83D\uDE00"))
        assertNull(emoji.validate("plain"))
        assertEquals("hi ", emoji.format("hi \uD83D\uDE00"))
    }
}
