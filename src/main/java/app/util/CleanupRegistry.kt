package app.util

/** Owners (view-models) that hold resources to free when the app's session ends; ChatManager leaves it when cleared. */
object CleanupRegistry {
    private val owners = LinkedHashSet<Any>()

    @Synchronized fun register(owner: Any) { owners.add(owner) }

    @Synchronized fun unregister(owner: Any) { owners.remove(owner) }
}
