package timing

import kotlin.time.Duration

/**
 * A value paired with a [Duration].
 */
public data class TimedValue<T>(public val value: T, public val duration: Duration)
