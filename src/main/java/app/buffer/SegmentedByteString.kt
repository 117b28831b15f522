/*
 * Presents bytes split across several arrays as one ByteString without joining them until a flat
 * copy is needed. The directory holds two halves of segments.size entries each: the first gives
 * the running end offset of each segment within the whole string, and the second gives where that
 * segment's bytes start inside its own array. Byte lookups, range comparisons, digests and buffer
 * writes turn a string offset into a segment and an array index through this table, while utf8,
 * base64, toAsciiLowercase and toString work on a flat copy from toByteArray.
 */
package app.buffer

import app.segments.segmentIndex
import java.security.MessageDigest

/** A [ByteString] stored as [segments] of bytes, located by the offsets and positions in [directory]. */
internal class SegmentedByteString(
  @Transient @JvmField val segments: Array<ByteArray>,
  @Transient @JvmField val directory: IntArray
) : ByteString(ByteString.Companion.EMPTY.data) {
  /**
   * The last running end offset is the total length; for segments contributing 3 and 5 bytes the
   * directory starts with 3, 8, so size is 8.
   */
  override val size: Int get() = directory[segments.size - 1]

  // ByteString overrides.
  override fun utf8() = toByteString().utf8()

  override fun base64() = toByteString().base64()

  /**
   * Feeds each segment's slice to the digest in order so no flat copy is made; each slice length
   * is its end offset minus the previous end offset.
   */
  override fun digest(algorithm: String) =
    ByteString(MessageDigest.getInstance(algorithm).run {
      val segmentCount = segments.size
      var pos = 0
      
      for (i in 0.until(segmentCount)) {
        val segmentPos = directory[segmentCount + i]
        val nextSegmentOffset = directory[i]
        update(segments[i], segmentPos, nextSegmentOffset - pos)
        pos = nextSegmentOffset
      }
      digest()
    })

  override fun internalArray() = toByteArray()

  /**
   * With directory [3, 8, 2, 0], pos 4 falls in segment 1, which begins at string offset 3 and
   * array index 0, so the byte read is segments[1][1].
   */
  override fun getByte(pos: Int): Byte {
    directory[segments.size - 1].toLong().checkOffsetAndCount(pos.toLong(), 1L)
    val segment = segmentIndex(pos)
    val segmentPos = if (segment == 0) 0 else directory[segment - 1]
    val dirOffset = directory[segments.size + segment]
    return segments[segment][pos - segmentPos + dirOffset]
  }

  override fun rangeEquals(
    offset: Int,
    other: ByteString,
    otherOffset: Int,
    byteCount: Int
  ): Boolean {
    // Returns false rather than throwing when the requested range runs past either end of this
    // string.
    if (offset < 0 || offset > size - byteCount) return false
    val limit = offset + byteCount
    var pos = offset
    var otherPos = otherOffset
    var segment = segmentIndex(pos)
    while (pos < limit) {
      val segmentPos = if (segment == 0) 0 else directory[segment - 1]
      val dirOffset = directory[segments.size + segment]
      // Each pass compares only up to the end of the current segment or the range limit, whichever
      // comes first, then moves on to the next segment.
      val nextSegmentOffset = minOf(limit, directory[segment])
      val localByteCount = nextSegmentOffset - pos
      if (!(
                other.rangeEquals(otherPos, segments[segment], pos - segmentPos + dirOffset, localByteCount)
              )) {
        return false
      }
      otherPos += localByteCount
      pos += localByteCount
      segment++
    }

    return true
  }

  override fun rangeEquals(
    offset: Int,
    other: ByteArray,
    otherOffset: Int,
    byteCount: Int
  ): Boolean {
    // Unlike the ByteString overload, this one also checks the range in other and returns false if
    // it does not fit.
    if (offset < 0 || offset > size - byteCount ||
      otherOffset < 0 || otherOffset > other.size - byteCount
    ) {
      return false
    }
    val limit = offset + byteCount
    var pos = offset
    var otherPos = otherOffset
    var segment = segmentIndex(pos)
    while (pos < limit) {
      val segmentPos = if (segment == 0) 0 else directory[segment - 1]
      val dirOffset = directory[segments.size + segment]
      val nextSegmentOffset = minOf(limit, directory[segment])
      val localByteCount = nextSegmentOffset - pos
      if (!(
            arrayRangeEquals(
                    segments[segment], pos - segmentPos + dirOffset, other, otherPos, localByteCount
            )
          )
      ) {
        return false
      }
      otherPos += localByteCount
      pos += localByteCount
      segment++
    }

    return true
  }

  override fun toAsciiLowercase() = toByteString().toAsciiLowercase();

  /**
   * Appends shared segments that point into the existing arrays instead of copying bytes; the
   * shared flag makes SegmentPool.recycle skip them.
   */
  override fun internal_platform_reflectWriteTo(buffer: Buffer, offset: Int, byteCount: Int) {
    // Walk the segments and append each one to the buffer as a shared segment.
    var pos = offset
    var segment = segmentIndex(pos)
    while (pos < offset + byteCount) {
      val segmentPos = if (segment == 0) 0 else directory[segment - 1]
      val dirOffset = directory[segments.size + segment]
      val nextSegmentOffset = minOf(offset + byteCount, directory[segment])
      val byteCountLocal = nextSegmentOffset - pos
      val startPosInSegment = pos - segmentPos + dirOffset
      val segmentToWrite = BufferSegment(
          segments[segment],
          pos = startPosInSegment,
          limit = startPosInSegment + byteCountLocal,
          shared = true,
          owner = false,
      )
      // The buffer's segments form a circular list: a first segment links to itself, and later
      // ones are pushed after the tail, which is head.prev.
      if (buffer.head == null) {
        segmentToWrite.prev = segmentToWrite
        segmentToWrite.next = segmentToWrite
        buffer.head = segmentToWrite
      } else {
        buffer.head!!.prev!!.push(segmentToWrite)
      }
      pos += byteCountLocal
      segment++
    }
    buffer.size += byteCount
  }

  /** Copies the bytes of all segments into a single array. */
  private fun toByteArray(): ByteArray {
    val result = ByteArray(size)
    var resultPos = 0
    val segmentCount = segments.size
    var pos = 0
    for (s in 0.until(segmentCount)) {
      val segmentPos = directory[segmentCount + s]
      val nextSegmentOffset = directory[s]
      val segmentSize = nextSegmentOffset - pos

      segments[s].copyInto(result, resultPos, segmentPos, segmentPos + segmentSize)
      resultPos += segmentSize
      pos = nextSegmentOffset
    }
    return result
  }

  override fun toByteString() = ByteString(toByteArray())

  /**
   * A cached hash of 0 means not yet computed, so a string whose hash really is 0 is recomputed on
   * every call.
   */
  override fun hashCode(): Int {
    var result =
      hash
    if (result != 0) return result

    result = 1
    val segmentCount = segments.size
    var pos = 0
    for (s in 0.until(segmentCount)) {
      val segmentPos = directory[segmentCount + s]
      val nextSegmentOffset = directory[s]
      val segmentSize = nextSegmentOffset - pos
      val segmentArray = segments[s]
      val limit = segmentPos + segmentSize
      for (i in segmentPos.until(limit)) {
        result = 31 * result + segmentArray[i]
      }
      pos = nextSegmentOffset
    }
    hash = result
    return result
  }

  /**
   * Compares sizes first so rangeEquals only has to match strings of equal length.
   */
  override fun equals(other: Any?): Boolean =
    if (other === this) {
      true
    } else if (other is ByteString && other.size == size && rangeEquals(
        0, other, 0,
        size
      )
    ) {
      true
    } else {
      false
    }

  override fun toString(): String = toByteString().toString()
}
