/*
 * Records a product card view, taking the price, default name, article and section name from
 * ProductV2 once at construction. The currency is always RUB.
 */
package analytics.events

import ru.ixvaza.common.model.product.v2.ProductV2
import ru.ixvaza.common.model.product.v2.pickDisplayPrice

class ContentViewEvent(productCard: ProductV2) : AppsFlyerEvent {
    override val eventName: String = "af_content_view"
    override val params: Map<String, String> = mapOf(
        "af_price" to productCard.price.pickDisplayPrice().toString(),
        "af_content" to productCard.name.default,
        "af_content_id" to productCard.article,
        "af_content_type" to productCard.section.name,
        "af_currency" to "RUB"
    )
}
