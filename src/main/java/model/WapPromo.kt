package model

import java.io.Serializable

/** A promo a location features on Home's "what's hot". */
data class WapPromo(
    val id: Long,
    val title: String,
    val imageUrl: String,
    val url: String,
) : Serializable
