package com.weldaza.fma.core.domain

/** The keys a location list can be sorted by. */
enum class WapLocationSortOrderEntity { NAME, STATE, COUNTRY }
