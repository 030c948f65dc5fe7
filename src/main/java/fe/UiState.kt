package fe

/** What a screen shows: loading, its [data], or the error that stopped it. */
sealed class UiState<out T>(val data: T? = null) {
    class LoadingState<T> : UiState<T>()
    class SuccessState<T>(data: T) : UiState<T>(data)
    class ErrorState<T>(val error: Exception, data: T? = null) : UiState<T>(data)
}
