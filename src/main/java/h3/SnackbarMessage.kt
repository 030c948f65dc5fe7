package h3

import androidx.annotation.StringRes

/** A message for the member, an error one or not. */
data class SnackbarMessage(@StringRes val messageRes: Int, val isError: Boolean = false)
