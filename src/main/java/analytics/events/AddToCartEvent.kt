/*
 * Describes an add-to-cart analytics event whose parameters are fixed when the object is
 * constructed.
 */
package analytics.events

import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.pickDisplayPrice

class AddToCartEvent(shortProduct: ShortProduct, quantity: String, type: String) : AppsFlyerEvent {
    override val eventName: String = "af_add_to_cart"
    /**
     * The display price is converted to text, the currency is always RUB, and the type argument is
     * sent under af_param_3.
     */
    override val params: Map<String, String> = mapOf(
        "af_price" to shortProduct.price.pickDisplayPrice().toString(),
        "af_content" to shortProduct.name.default,
        "af_content_id" to shortProduct.article,
        "af_content_type" to shortProduct.section.name,
        "af_currency" to "RUB",
        "af_quantity" to quantity,
        "af_param_3" to type
    )

    companion object
}
