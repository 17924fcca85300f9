/*
 * Turns parts of a payment server order into the SDK's cart, currency and metadata types, each
 * converter handling one part.
 */
package kl

import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.api.Metadata
import com.yandex.pay.base.api.bolt.PaymentCart
import com.yandex.pay.base.api.bolt.Product
import com.yandex.pay.base.api.bolt.Quantity
import sp.OrderByUrlResponse

/** The lines of the payment server's order as the SDK's cart. */
internal class CartConverter {
    /**
     * Keeps the order of the lines; each line's id, total and count pass to its Product unchanged,
     * with Quantity wrapping the count.
     */
    fun fromOrder(items: List<OrderByUrlResponse.Item>) =
        PaymentCart(items.map { Product(it.productId, it.total, Quantity(it.count)) })
}

/** The payment server's currency code (its ISO letters) as the SDK's. */
internal class CurrencyCodeConverter {
    /**
     * valueOf throws IllegalArgumentException for a code the enum lacks, and the match is
     * case-sensitive.
     */
    fun fromOrder(code: String) = CurrencyCode.valueOf(code)
}

/** The host's metadata of an order, if it gave any. */
internal class MetadataConverter {
    /**
     * A null metadata gives null; any other string, including an empty one, is wrapped.
     */
    fun fromOrder(metadata: String?) = metadata?.let(::Metadata)
}

/** The contacts an order requires (the order by url leaves them to the payment screen). */
internal class OrderRequiredFieldsConverter
