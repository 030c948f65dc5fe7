/*
 * Joins an array's strings, putting the separator only between neighbours.
 */
package com.weldaza.fma.util

/** Joins texts. */
object StringUtils {
    @JvmStatic
    fun join(parts: Array<String>, separator: String): String = parts.joinToString(separator)
}
