/*
 * Names the breadcrumb attributes: a fixed set of singleton keys, plus Named for any other.
 * buildBreadcrumb turns each key into its name to build the event's map.
 */
package tracking

/** The key of a breadcrumb attribute, by its [name] in the analytics events. */
sealed class AttributeKey(val name: String) {
    /**
     * Named has no equals of its own, so two with one name are separate keys in a
     * Map<AttributeKey, Any>. mapKeys in buildBreadcrumb then merges them under one string, and
     * the later entry's value wins.
     */
    class Named(name: String) : AttributeKey(name)

    object Type : AttributeKey("type")
    object Region : AttributeKey("region")
    object Feature : AttributeKey("feature")
    object Action : AttributeKey("action")
    object Status : AttributeKey("status")
    object View : AttributeKey("view")
    object ErrorMessage : AttributeKey("errorMessage")
    object BookabilityStatus : AttributeKey("bookabilityStatus")
    object IsLivestream : AttributeKey("isLivestream")
    object IsPickASpot : AttributeKey("isPickASpot")
    object IsSingleDayEnrollment : AttributeKey("isSingleDayEnrollment")
    object CartId : AttributeKey("cartId")
    object SalesRepId : AttributeKey("salesRepId")
    object ClientId : AttributeKey("clientId")
    object LocationId : AttributeKey("locationId")
    object Country : AttributeKey("country")
    object ItemCount : AttributeKey("itemCount")
    object PaymentCount : AttributeKey("paymentCount")
    object PaymentType : AttributeKey("paymentType")
    object CartTotal : AttributeKey("cartTotal")
}
