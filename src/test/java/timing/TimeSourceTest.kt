/*
 * Robolectric tests of a monotonic time source: two marks subtract to the elapsed Duration, a mark
 * from another source is refused, and boxing one reading twice gives equal marks.
 */
package timing

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeSourceTest {

    @Test
    fun `subtracting monotonic marks gives the elapsed time, paired with its value`() {
        val start = TimeSource.Monotonic.markNow() as ComparableTimeMark
        Thread.sleep(30)
        val end = TimeSource.Monotonic.markNow() as ComparableTimeMark
        val timed = TimedValue("done", end - start)

        assertEquals("done", timed.value)
        // The 30 ms sleep sets the lower bound, and the 5 s bound only catches a wildly wrong
        // result.
        assertTrue(timed.duration >= 30.milliseconds && timed.duration < 5_000.milliseconds)
        assertEquals(-timed.duration, start - end)
    }

    @Test(expected = IllegalArgumentException::class)
    fun `marks of different time sources don't subtract`() {
        val other = object : ComparableTimeMark {
            override fun minus(other: ComparableTimeMark): Duration = Duration.ZERO
        }
        // other does not come from the monotonic source, so the subtraction throws
        // IllegalArgumentException.
        TimeSource.Monotonic.markNow() as ComparableTimeMark - other
    }

    @Test
    fun `marks of the same reading are equal`() {
        val reading = TimeSource.Monotonic.read()
        assertEquals(
            TimeSource.Monotonic.ValueTimeMark.box(reading),
            TimeSource.Monotonic.ValueTimeMark.box(reading),
        )
    }
}
