package com.weldaza.fma.core.domain

/** What kind of visit a review is about. */
enum class ReviewTypeEntity { APPOINTMENT, CLASS }
