package domain

/** A staff member as a visit or a review names them. */
data class UserSummary(
    val id: Long,
    val firstName: String,
    val lastName: String,
    val displayName: String,
    val imageUrl: String,
    val isMale: Boolean,
)
