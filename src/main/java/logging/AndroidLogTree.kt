/*
 * Timber tree that writes info and higher priorities to Logcat, drops verbose and debug, and sends
 * assert through Log.wtf.
 */
package logging

import android.util.Log
import timber.log.Timber

class AndroidLogTree : Timber.Tree() {

    /**
     * Messages this long or longer go through the splitting loop below.
     */
    val maxChunkSize = 4000

    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) return

        if (message.length < maxChunkSize) {
            if (priority == Log.ASSERT) Log.wtf(tag, message) else Log.println(priority, tag, message)
            return
        }

        // Long messages are split at line breaks and then into chunks Logcat accepts.
        val length = message.length
        var i = 0
        while (i < length) {
            var newline = message.indexOf('\n', i)
            newline = if (newline != -1) newline else length

            // Each line is written in pieces of at most maxChunkSize; for example, a
            // 9000-character line goes out as 4000, 4000 and 1000 characters. An empty line still
            // writes one empty piece, because the do-while runs at least once.
            do {
                val end = Math.min(newline, i + maxChunkSize)
                val part = message.substring(i, end)
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, part)
                } else {
                    Log.println(priority, tag, part)
                }
                i = end
            } while (i < newline)

            // Steps past the newline, so the break itself is never written.
            i++
        }
    }


}
