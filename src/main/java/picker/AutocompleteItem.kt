package picker

/** A search suggestion in the location picker: one of the club's gyms, or a place predicted by Places. */
sealed class AutocompleteItem {
    abstract val primaryText: String
    abstract val secondaryText: String

    data class PlaceSuggestion(
        override val primaryText: String,
        override val secondaryText: String,
        val latitude: Double,
        val longitude: Double,
    ) : AutocompleteItem()

    data class PredictionSuggestion(
        override val primaryText: String,
        override val secondaryText: String,
        val placeId: String,
    ) : AutocompleteItem()
}
