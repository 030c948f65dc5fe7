package navigation

/** The member's state at the location just picked. */
sealed class LocationPickerResult {
    data class ReauthRequested(val displayDialogExplanation: Boolean) : LocationPickerResult()
    object NoSubscriberClient : LocationPickerResult()
    object RequiredInfoMissing : LocationPickerResult()
    object Inactive : LocationPickerResult()
    data class Selected(val subscriberClientId: Long) : LocationPickerResult()
}
