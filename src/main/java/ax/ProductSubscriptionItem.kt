package ax

/** A product subscription as the subscription operations answer it: the product and the channels (SMS, EMAIL) it is on. */
data class ProductSubscriptionItem(val id: String, val article: String, val types: List<String>?)
