package com.weldaza.fma.core.data.remote.model

/** A pricing category of the location's catalog, as the API sends it. */
data class ServiceCategory(
    val id: Long,
    val name: String,
    val autopaysLabel: AutopaysLabel? = null,
)
