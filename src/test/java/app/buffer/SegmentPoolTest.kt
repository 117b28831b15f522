/*
 * Checks that SegmentPool gives a recycled segment back on the next take with its limit reset to
 * 0, and does not hand back a segment flagged as shared. The file-level suppression lets the test
 * call okio's internal Segment constructor.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.buffer

import okio.Segment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class SegmentPoolTest {

    @Test
    fun recycledSegmentIsHandedOutAgainButASharedOneIsNot() {
        val segment = SegmentPool.take()
        segment.limit = 100
        SegmentPool.recycle(segment)

        val again = SegmentPool.take()
        assertSame(segment, again)
        assertEquals(0, again.limit)

        val shared = Segment(ByteArray(8), 0, 8, true, false)
        SegmentPool.recycle(shared)
        assertNotSame(shared, SegmentPool.take())
    }
}
