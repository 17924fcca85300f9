package analytics.events

import ru.ixvaza.app.data.model.productV2.ProductV2

class ContentViewEvent(productCard: ProductV2) : AppsFlyerEvent {
    /**
     * Same product fields as the add-to-cart event but without quantity or type.
     */
    override val eventName: String = "af_content_view"
    override val params: Map<String, String> = mapOf(
        "af_price" to productCard.price.value,
        "af_content" to productCard.name.text,
        "af_content_id" to productCard.article,
        "af_content_type" to productCard.section.name,
        "af_currency" to "RUB"
    )
}
