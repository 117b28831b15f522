/*
 * Closes a socket when its asynchronous timeout fires, which makes blocked reads and writes on
 * that socket fail, and reports the timeout as a SocketTimeoutException carrying any cause.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.buffer

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import java.util.logging.Logger
import okio.AsyncTimeout
import okio.isAndroidGetsocknameError

private val logger = Logger.getLogger("okio.Okio")

/** Timeout that closes its [Socket] when it times out. */
class SocketAsyncTimeout(private val socket: Socket) : AsyncTimeout() {
  override fun newTimeoutException(cause: IOException?): IOException {
    val ioe = SocketTimeoutException("timeout")
    cause?.let { ioe.initCause(it) }
    return ioe
  }

  override fun timedOut() {
    try {
      socket.close()
    } catch (e: Exception) {
      logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
    } catch (e: AssertionError) {
      // Only the Android getsockname assertion is logged and swallowed; any other AssertionError
      // is rethrown.
      if (!e.isAndroidGetsocknameError) throw e
      logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
    }
  }
}
