package userprofile

import retrofit2.http.GET

/** The signed-in member's profile as the API answers it. */
data class UserProfile(
    val firstName: String,
    val lastName: String,
    val photoUrl: String?,
    private val isLinked: Boolean,
) {
    /** Whether the member's account is linked to a membership at the club. */
    fun isLinked(): Boolean = isLinked
}

fun UserProfile.toDisplayName(): String = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

fun UserProfile.toPhotoUrl(): String? = photoUrl?.takeIf { it.isNotBlank() }

/** The club API's profile endpoint. */
interface UserProfileService {
    @GET("members/me")
    suspend fun getProfile(): UserProfile
}
