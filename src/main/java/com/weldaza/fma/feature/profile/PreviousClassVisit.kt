package com.weldaza.fma.feature.profile

/** A previous class visit whose metrics are looked up: the visit and its location's business. */
data class PreviousClassVisit(val id: Long, val locationId: Long)
