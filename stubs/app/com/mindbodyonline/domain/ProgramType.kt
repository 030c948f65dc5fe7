// Stand-in for the maker's domain library (com.mindbodyonline.domain), which can't be had here:
// the kinds of program a visit belongs to.
package com.mindbodyonline.domain

enum class ProgramType {
    APPOINTMENT, CLASS, ENROLLMENT;

    fun getName(): String = name.lowercase()
}
