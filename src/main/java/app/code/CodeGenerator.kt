package app.code

import app.random.RandomSource
import java.security.SecureRandom

object CodeGenerator {

    /**
     * Leaves out 0, O and o, giving 59 characters.
     */
    const private val alphanumeric = "123456789ABCDEFGHIJKLMNPQRSTUVWXYZabcdefghijklmnpqrstuvwxyz"

    val random: SecureRandom = SecureRandom()
    val alphabet = alphanumeric.toCharArray()

    /** The sign-up id's names for the random source and the alphabet. */
    val DEFAULT_RANDOM: SecureRandom get() = random
    val DEFAULT_ALPHABETS: CharArray get() = alphabet

}
