package com.weldaza.fma.feature.home.presentation.viewmodel

import app.home.mapping.toDateText
import datetime.DateFormats
import datetime.DateTimeFormatUtils
import domain.VisitTime

/** The visit's day, also when its time is still to be decided. */
internal fun VisitTime.toDayText(): String = when (this) {
    is VisitTime.Tbd -> DateTimeFormatUtils.formatLocalDate(date, DateFormats.displayDateFormat())
    is VisitTime.Scheduled -> toDateText()
}
