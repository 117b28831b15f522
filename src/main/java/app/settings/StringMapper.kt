/*
 * Parses a string as an Int, giving null for non-numeric text.
 */
package app.settings


val stringMapper: (String) -> Any? = { it.toIntOrNull() }
