package com.weldaza.fma.feature.home.presentation

import android.content.Context
import com.weldaza.centralymca.R

/** The member's spot in a class: none reserved, or a reserved spot (and whether it's confirmed). */
sealed class ClassStatus : ClassStatusHolder.ClassStatus() {
    // (qualified: inside, ClassStatus names the holder's nested class)
    object Unknown : com.weldaza.fma.feature.home.presentation.ClassStatus() {
        override fun getLabel(context: Context): String? = null
    }

    data class Reserved(val code: String, val id: Long, val membershipId: Long, val confirmed: Boolean) :
        com.weldaza.fma.feature.home.presentation.ClassStatus() {
        override fun getLabel(context: Context): String = context.getString(R.string.class_spot_reserved, code)
    }
}
