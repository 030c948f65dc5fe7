package com.weldaza.fma.feature.performancemetrics.presentation

/** The metric the performance graphs show. */
enum class GraphFilter { RPM, BPM }
