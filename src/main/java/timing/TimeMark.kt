package timing

import kotlin.time.Duration

/** A point in time read from a [TimeSource]. */
public interface TimeMark

/** A [TimeMark] that can be subtracted from another mark of the same time source. */
public interface ComparableTimeMark : TimeMark {
    /** The time from [other] to this mark; marks of different sources can't be subtracted. */
    public operator fun minus(other: ComparableTimeMark): Duration
}
