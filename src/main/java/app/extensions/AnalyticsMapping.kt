/*
 * Turns a DataLayer analytics event into two parameter sets: a string-keyed map with "af_" keys
 * and an Android Bundle with GA-style keys, plus matching event names for each. Both builders
 * first gather products with getProducts; with none, they send only the four
 * category/action/label/event fields. With products, they add per-product values, a fixed "RUB"
 * currency, purchase details from ecommerce.purchase.actionField, and a value taken from eCD.
 */
package app.extensions

import android.os.Bundle
import androidx.core.os.bundleOf
import ru.ixvaza.app.data.model.analytics.DataLayer
import ru.ixvaza.app.data.model.analytics.Product

fun DataLayer.toAfParams(): Map<String, Any?> {
    val products = getProducts()
    // With no products, which includes a null ecommerce, only the four event fields are sent.
    if (products.size == 0) {
        return mapOf(
            "af_param_1" to eCategory,
            "af_param_2" to eAction,
            "af_param_3" to eLabel,
            "af_param_4" to event,
        )
    }

    return buildMap {
        // Each product field becomes one comma-joined string in getProducts order, e.g. ids 7 and
        // 9 give "7,9".
        put("af_content_id", products.map { it.id }.joinValues())
        put("af_price", products.map { it.price }.joinValues())
        put("af_content_type", products.map { it.category }.joinValues())

        put("af_param_1", eCategory)
        put("af_param_2", eAction)
        put("af_param_3", eLabel)
        put("af_param_4", event)

        // Null quantities are dropped, so this list can be shorter than af_content_id; the key is
        // omitted when every quantity is null.
        val quantityValues = products.filter { it.quantity != null }.map { it.quantity.toString() }
        if (quantityValues.isNotEmpty()) {
            put("af_quantity", quantityValues.joinValues())
        }

        put("af_currency", "RUB")

        ecommerce?.purchase?.actionField?.let {
            put("af_revenue", it.revenue)
            put("af_order_id", it.id)
        }

        val ecd = eCD
        // Reads the second element of the first eCD row only when that row has at least two
        // entries and its first is "6".
        if (ecd != null && ecd.isNotEmpty() && ecd[0].size > 1 && ecd[0][0] == "6") {
            put("af_param_5", ecd[0][1])
        }
    }
}

fun DataLayer.toBundle(): Bundle {
    val products = getProducts()
    if (products.size == 0) {
        return bundleOf(
            "event_category" to eCategory,
            "event_action" to eAction,
            "event_label" to eLabel,
            "event_name_fdl" to event,
        )
    }

    return bundleOf(
        "currency" to "RUB",
        "event_category" to eCategory,
        "event_action" to eAction,
        "event_label" to eLabel,
        "event_name_fdl" to event,
    ).apply {
        // A purchase actionField supplies the value as its revenue; without one, the value is
        // computed from the products instead.
        ecommerce?.purchase?.actionField?.let { actionField ->
            putString("transaction_id", actionField.id)
            putDouble("shipping", actionField.shipping.toDouble())
            putString("coupon", actionField.coupon)
            putDouble("value", actionField.revenue.toDouble())
        }
            ?: run {
                // Sums price times quantity, with a null quantity counted as one unit, e.g. 100×3
                // plus 50 with no quantity gives 350.0.
                val value = products.fold(0.0) { acc, product ->
                    acc + (product.quantity?.let { product.price.toDouble() * it.toInt() }
                        ?: product.price.toDouble())
                }
                // A total of zero leaves "value" out of the bundle.
                if (value != 0.0) {
                    putDouble("value", value)
                }
            }

        val ecd = eCD
        if (ecd != null && ecd.isNotEmpty() && ecd[0].size > 1 && ecd[0][0] == "6") {
            putString("transaction_type", ecd[0][1])
        }

        putParcelableArrayList("items", products.toAnalyticsBundles())
    }
}

/**
 * Collects products from add, detail, remove, checkout and purchase in that order, keeps
 * duplicates, and returns an empty list when ecommerce is null.
 */
fun DataLayer.getProducts(): List<Product> {
    val products = arrayListOf<Product>()
    ecommerce?.also { e ->
        products.addAll(e.add?.products.orEmpty())
        products.addAll(e.detail?.products.orEmpty())
        products.addAll(e.remove?.products.orEmpty())
        products.addAll(e.checkout?.products.orEmpty())
        products.addAll(e.purchase?.products.orEmpty())
    }
    return products
}

/**
 * Maps known eAction values only when ecommerce is set; any other case falls back to the
 * normalized eCategory.
 */
fun DataLayer.getAfEventName(): String = ecommerce?.run {
    when (eAction) {
        "detail" -> "af_content_view"
        "cartAdd" -> "af_add_to_cart"
        "cartRemove" -> "remove_from_cart"
        "checkout" -> "af_initiated_checkout"
        "purchase" -> "af_purchase"
        else -> null
    }
} ?: eCategory.toEventName()

fun DataLayer.getGaEventName(): String = ecommerce?.run {
    when (eAction) {
        "detail" -> "view_item"
        "cartAdd" -> "add_to_cart"
        "cartRemove" -> "remove_from_cart"
        "checkout" -> "begin_checkout"
        "purchase" -> "purchase"
        else -> null
    }
} ?: eCategory.toEventName()

/** One analytics value for a list of product fields, comma-separated in product order. */
internal fun List<Any?>.joinValues(): String = joinToString(",")

/** An event name from a category: lower case, spaces as underscores, e.g. "Main Menu" gives "main_menu". */
internal fun String.toEventName(): String = trim().lowercase().replace(' ', '_')
