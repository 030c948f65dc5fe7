package com.weldaza.fma.model

import java.io.Serializable

/** A kind of appointment a staff member gives, and its usual length in minutes. */
data class SessionType(val id: Long, val name: String, val defaultTimeLength: Int) : Serializable
