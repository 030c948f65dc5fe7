package com.weldaza.fma.feature.home.presentation

/** What a visit is for. */
enum class VisitType { APPOINTMENT, CLASS, ENROLLMENT }
