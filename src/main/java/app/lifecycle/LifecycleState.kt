/*
 * The two states the lifecycle tracker reports to its listeners.
 */
package app.lifecycle

enum class LifecycleState {
    Background,
    Foreground,
}
