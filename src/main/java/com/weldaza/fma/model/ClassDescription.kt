package com.weldaza.fma.model

/** What a class or an enrollment is: its name. */
data class ClassDescription(val name: String)
