package com.weldaza.fma.core.functional

/** Entries of an auto-complete list: each shown by its [label]. */
object AutoCompleteAdapter {
    data class Item<T>(val label: String, val value: T) {
        override fun toString() = label
    }
}
