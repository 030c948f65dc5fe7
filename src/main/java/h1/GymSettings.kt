package h1

/** The selected gym's settings, as the API answers them with the gym's info. */
data class GymSettings(
    val name: String,
    val showCheckIn: Boolean,
    val showPromoGroups: Boolean,
    val showSubscriptions: Boolean,
    val showMasterLocation: Boolean,
    val requiresClientInfo: Boolean,
    val whatsHotLabel: String?,
    val metricsEnabled: Boolean,
    val reviewsEnabled: Boolean,
    /** The gym's front desk picks locations from the bottom-sheet quick picker. */
    val frontDeskMode: Boolean,
)
