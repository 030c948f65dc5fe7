package h1

/** A country a profile's address can be in, with its provinces (states). */
data class Country(val code: String, val name: String, val provinces: List<Province>)

/** A province of the country whose code is [code]; [name] is null while none is chosen. */
data class Province(val code: String, val name: String?)

/** How the member heard of the club. */
data class ReferralType(val name: String)

/** A gender the location's profile form offers. */
data class GenderOption(val id: Int, val name: String)
