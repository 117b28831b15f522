package log

import logging.Logger

/** The chat sync's log lines, under the tag "Sync". */
object SyncLogger {
    fun info(message: String) = Logger.tag("Sync").info(message)

    fun debug(message: String) = Logger.tag("Sync").d(message)
}
