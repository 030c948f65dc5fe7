package profile

/** What the member's profile at the location lacks before booking. */
data class ProfileCheckStatus(
    private val profileComplete: Boolean,
    private val billingInfo: Boolean,
    val allowCreateSubscriberClientProfileResult: ProfileAccessResult,
) {
    fun isProfileComplete(): Boolean = profileComplete

    fun hasBillingInfo(): Boolean = billingInfo
}

/** Whether the member can complete the profile in the app ([needsAdditionalInformation]), else whom to call or write. */
data class ProfileAccessResult(val needsAdditionalInformation: Boolean, val phone: String, val email: String)
