// Stand-in for the maker's domain models (com.mindbodyonline.domain): a gift card the member redeemed,
// as the app keeps it on the device.
package com.mindbodyonline.domain.dataModels

class GiftCard {
    var name: String? = null
    var number: String? = null
    var amount: Double = 0.0
    var balance: Double = 0.0
    var siteID: Int? = null
    var businessName: String? = null
    var userId: Int? = null
}
