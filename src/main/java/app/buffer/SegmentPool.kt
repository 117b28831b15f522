@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.buffer

import java.util.concurrent.atomic.AtomicReference
import okio.Segment as BufferSegment

/**
 * A collection of unused segments.
 */
internal object SegmentPool {
  // The maximum number of bytes to pool per hash bucket.
  const val MAX_SIZE = 64 * 1024

  // A sentinel segment that marks a bucket as currently being modified.
  val EMPTY = BufferSegment(ByteArray(0), pos = 0, limit = 0, shared = false, owner = false)

  /**
   * Rounds down to a power of two so the mask in bucketForCurrentThread works; e.g. 4 processors
   * gives 7, so 4 buckets, and 6 gives 11, so 8. One processor gives a single bucket.
   */
  val hashBucketCount =
    Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)
  val hashBuckets: Array<AtomicReference<BufferSegment?>> = Array(hashBucketCount) { AtomicReference() }

  /**
   * Removes a pooled segment from a thread-specific bucket of pooled segments. If the pool is
   * empty a new segment is created.
   */
  fun take(): BufferSegment {
    val hashBucket = bucketForCurrentThread()

    // Lock the bucket by swapping in the EMPTY sentinel.
    val firstRef = hashBucket.getAndSet(EMPTY)

    when {
      firstRef === EMPTY -> {
        // Another thread holds the lock on this bucket.
        return BufferSegment()
      }

      firstRef == null -> {
        // Release the lock.
        hashBucket.set(null)
        return BufferSegment() // Pool is empty.
      }

      else -> {
        // Take the first segment and release the lock by putting the next segment in its place.
        hashBucket.set(firstRef.next)

        // Reset the taken segment.
        firstRef.next = null
        // Clears the byte total stored in limit while the segment sat in the pool.
        firstRef.limit = 0
        return firstRef
      }
    }
  }

  /**
   * Returns a segment to be reused.
   */
  fun recycle(segment: BufferSegment) {
    require(segment.next == null && segment.prev == null)
    if (segment.shared) return // This segment cannot be recycled.

    val hashBucket = bucketForCurrentThread()
    val first = hashBucket.get()

    if (first === EMPTY) return // Another thread holds the lock on this bucket.

    // While pooled, the head segment's limit holds the bucket's running byte total, not an end
    // position.
    val firstByteCount = first?.limit ?: 0

    if (firstByteCount >= MAX_SIZE) return // Pool is full.

    segment.next = first
    segment.pos = 0
    // Each recycled segment adds 8192 to the total: an empty bucket starts at 8192, and the bucket
    // counts as full after 8 segments (65536).
    segment.limit = firstByteCount + 8192

    // Fails if the bucket changed since the read above; the segment is then not pooled.
    if (!hashBucket.compareAndSet(first, segment)) {
      // We lost a race with another thread. Give up.
      segment.next = null
    }
  }

  /**
   * Returns the bucket of pooled segments for the current thread, chosen by the thread's id.
   */
  private fun bucketForCurrentThread(): AtomicReference<BufferSegment?> {
    // Masking by hashBucketCount - 1 equals thread id modulo the count only because the count is a
    // power of two.
    var hashBucket = (Thread.currentThread().id and (hashBucketCount - 1L)).toInt()
    return hashBuckets[hashBucket]
  }
}
