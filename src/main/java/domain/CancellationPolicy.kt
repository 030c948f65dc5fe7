package domain

/** Whether a booking can still be cancelled, and whether cancelling now is a late cancel. */
sealed class CancellationPolicy {
    object EarlyCancellable : CancellationPolicy()
    object LateCancellable : CancellationPolicy()
    object NotCancellable : CancellationPolicy()
}
