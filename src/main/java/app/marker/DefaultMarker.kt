/*
 * Declares an open type that implements ChatModel and adds no members.
 */
package app.marker

open class DefaultMarker : ChatModel
