package result

/** The outcome of switching the app to a location. */
sealed class ApiResult {
    object Success : ApiResult()
    /** The member's session was refused: sign in again. */
    object Reauth : ApiResult()
    data class Failure(val exception: Exception) : ApiResult()
    object Loading : ApiResult()
}
