// Stand-in for the maker's domain library (com.mindbodyonline.domain, not to be had): whether a booked
// visit can still be cancelled, and whether the cancellation would be late.
package com.mindbodyonline.domain

enum class VisitCancelStatus { CANCELLABLE, CANCELLABLE_LATE, NOT_CANCELLABLE, CANCELLED }
