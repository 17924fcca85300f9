/*
 * Turns analytics products into a list of Bundles with fixed item keys, one Bundle per product, in
 * the same order.
 */
package app.extensions

import android.os.Bundle
import androidx.core.os.bundleOf
import ru.ixvaza.app.data.model.analytics.Product

fun List<Product>.toAnalyticsBundles(): ArrayList<Bundle> = map { product ->
    bundleOf(
        "item_id" to product.id,
        "item_name" to product.name,
        "item_category" to product.category,
        "item_brand" to product.brand,
        "dimension3" to product.dimension3,
        "dimension4" to product.dimension4,
        "dimension11" to product.dimension11,
        "coupon" to product.coupon,
        "price" to product.price.toDouble()
    ).apply {
        // Quantity is nullable, so the key is added only when a value exists; all other keys are
        // always present.
        product.quantity?.let { putInt("quantity", it) }
    }
}.toCollection(ArrayList())
