package com.weldaza.fma.util

import java.util.Locale

/** Whether distances are told in kilometres in this locale (miles in the US, Liberia, Myanmar and the UK). */
val Locale.usesMetric: Boolean
    get() = country.uppercase() !in setOf("US", "LR", "MM", "GB")
