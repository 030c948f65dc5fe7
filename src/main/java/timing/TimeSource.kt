/*
 * Defines a time-mark abstraction and a monotonic implementation backed by MonotonicTimeSource.
 * markNow takes the raw Long reading and boxes it into a ValueTimeMark after validateReading.
 * Subtracting marks goes through companion helpers into MonotonicTimeSource.minus, and marks of
 * any other type are rejected.
 */
package timing

import kotlin.time.Duration

/**
 * A source of time marks.
 */
public interface TimeSource {
    /**
     * Returns a mark of the current point in time.
     */
    public fun markNow(): TimeMark

    /**
     * [TimeSource] backed by [MonotonicTimeSource].
     */
    public object Monotonic : TimeSource {
        /**
         * Returns a [TimeMark] holding the current reading of this time source.
         */
        override fun markNow(): TimeMark = ValueTimeMark.box(read())

        /**
         * Returns the current raw reading of [MonotonicTimeSource].
         */
        public fun read(): Long = MonotonicTimeSource.read()

        /**
         * Prints as the underlying MonotonicTimeSource rather than as this object.
         */
        override fun toString(): String = MonotonicTimeSource.toString()

        internal inline class ValueTimeMark private constructor(private val reading: Long) : ComparableTimeMark {
            companion object {
                fun box(reading: Long): ValueTimeMark = ValueTimeMark(validateReading(reading))

                /**
                 * Returns every Long unchanged, so box never rejects a reading.
                 */
                fun validateReading(reading: Long): Long = reading

                fun equalsImpl(reading: Long, other: Any?): Boolean {
                    return other is ValueTimeMark && reading == other.reading
                }

                fun hashCodeImpl(reading: Long): Int = reading.hashCode()

                fun minusReadings(reading: Long, other: Long): Duration {
                    return MonotonicTimeSource.minus(reading, other)
                }

                /**
                 * Only another ValueTimeMark has a reading to subtract; any other
                 * ComparableTimeMark throws IllegalArgumentException naming both marks.
                 */
                fun minusMark(reading: Long, other: ComparableTimeMark): Duration {
                    if (other is ValueTimeMark) {
                        return minusReadings(reading, other.reading)
                    }

                    throw IllegalArgumentException("Subtracting or comparing time marks from different time sources is not possible: ${toStringImpl(reading)} and $other")
                }

                fun toStringImpl(reading: Long): String {
                    return "ValueTimeMark(reading=$reading)"
                }
            }

            // For a.minus(b), a's reading is passed first, so the result is a minus b.
            override operator fun minus(other: ComparableTimeMark): Duration = minusMark(reading, other)

            override fun toString(): String = toStringImpl(reading)
        }
    }
}
