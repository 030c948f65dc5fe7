/*
 * A postal address: two street lines, city, state and postal code.
 */
package domain

data class Address(
    val line1: String,
    val line2: String,
    val city: String,
    val state: String,
    val postalCode: String,
)
