package h3

import androidx.annotation.StringRes

/** A message for the member, an error one or not; a retryable one offers to try again. */
data class SnackbarMessage(
    @StringRes val messageRes: Int,
    @StringRes val subtitleRes: Int? = null,
    val isError: Boolean = false,
    val isRetryable: Boolean = false,
    val showCloseIcon: Boolean = false,
)
