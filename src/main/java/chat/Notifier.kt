package chat

/**
 * The chat session's state shared by the app: sLock guards the chat SDK's set-up (JgApp initialises SendBird under it).
 */
object Notifier {
    @JvmField
    val sLock = Any()
}
