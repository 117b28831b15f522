package app.buffer

import java.io.Closeable
import okio.Buffer
import okio.Timeout
import java.io.Flushable
import java.io.IOException

/**
 * Receives a stream of bytes.
 */
interface Sink : Closeable, Flushable {
  /** Removes [byteCount] bytes from [source] and writes them to this sink. */
  @Throws(IOException::class)
  fun write(source: Buffer, byteCount: Long)

  /** Pushes all buffered bytes to their final destination. */
  @Throws(IOException::class)
  override fun flush()

  /** Returns the timeout of this sink. */
  fun timeout(): Timeout

  /**
   * Pushes all buffered bytes to their final destination and releases the resources held by this
   * sink.
   */
  @Throws(IOException::class)
  override fun close()
}
