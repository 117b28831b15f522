package app.code

import app.random.RandomSource
import java.security.SecureRandom

object CodeGenerator {

    /**
     * Leaves out 0, O and o, giving 59 characters.
     */
    const private val alphanumeric = "123456789ABCDEFGHIJKLMNPQRSTUVWXYZabcdefghijklmnpqrstuvwxyz"

    val random: SecureRandom = RandomSource.instance
    val alphabet = alphanumeric.toCharArray()

}
