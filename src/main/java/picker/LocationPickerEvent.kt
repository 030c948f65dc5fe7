package picker

/** What a location picker reports while switching the app to a location. */
sealed class LocationPickerEvent {
    object Loading : LocationPickerEvent()
    /** The app now runs for the picked location. */
    object Done : LocationPickerEvent()
    object Reauth : LocationPickerEvent()
    data class Error(val error: Throwable) : LocationPickerEvent()
    object Restart : LocationPickerEvent()
}
