package com.weldaza.fma.feature.home.presentation

/** Whether an upcoming visit can be cancelled, and whether now is a late cancel. */
enum class VisitCancellationState { EARLY_CANCELLABLE, LATE_CANCELLABLE, NOT_CANCELLABLE, UNKNOWN }
