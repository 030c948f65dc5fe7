package com.weldaza.fma.feature.home.presentation

import android.content.Context

/** Something about a class the member booked that a card shows as a label, such as their reserved spot. */
abstract class ClassStatusHolder {
    /** The label's text; null shows none. */
    abstract fun getLabel(context: Context): String?

    fun getDisplayText(context: Context): String? = getLabel(context)

    /** A reserved spot as the last-visit card shows it: the spot's icon, and whether to label it. */
    data class SpotReservationEntity(val iconUrl: String?, val showLabel: Boolean)

    /** The member's status in a class (see [com.weldaza.fma.feature.home.presentation.ClassStatus]). */
    abstract class ClassStatus : ClassStatusHolder()
}
