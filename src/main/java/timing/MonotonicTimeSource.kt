package timing

import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds

/** The monotonic clock behind [TimeSource.Monotonic]: readings are [System.nanoTime] values. */
internal object MonotonicTimeSource {
    fun read(): Long = System.nanoTime()

    /** The time from reading [other] to reading [reading]. */
    fun minus(reading: Long, other: Long): Duration = (reading - other).nanoseconds

    override fun toString(): String = "TimeSource(System.nanoTime())"
}
