package com.weldaza.fma.model

import java.io.Serializable

/** A staff member of the club. */
data class Staff(val id: Long, val name: String, val bio: String = "") : Serializable
