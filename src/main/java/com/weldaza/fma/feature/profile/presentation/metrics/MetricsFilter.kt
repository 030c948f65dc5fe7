package com.weldaza.fma.feature.profile.presentation.metrics

/** How the metrics overview groups the member's classes. */
enum class MetricsFilter { Daily, Weekly }
