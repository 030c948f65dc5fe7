package com.weldaza.fma.model

import java.io.Serializable

/** A location of the club and the site it belongs to. */
data class Location(val id: Long, val siteId: Long, val name: String) : Serializable
