/*
 * Declares one read-only flag for types that can report whether they are valid.
 */
package app.push

interface Validatable {
	val isValid: Boolean
}
