package com.weldaza.fma.util

import android.Manifest

/** The permissions the class detail's calendar needs: writing the class, reading the calendars to pick one. */
object CalendarPermissions {
    /**
     * Each call returns a new array, so callers may change it.
     */
    @JvmStatic
    fun requiredPermissions(): Array<String> = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
}
