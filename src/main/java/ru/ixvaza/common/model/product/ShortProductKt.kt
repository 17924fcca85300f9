/*
 * Extension functions on ShortProduct: one swaps in a fresher price from a list keyed by article,
 * and the other maps the buy, subscribe and request-price flags to a card state.
 */
@file:JvmName("ShortProductKt")

package ru.ixvaza.common.model.product

import ru.ixvaza.common.model.product.v2.ProductPriceInfo
import ru.ixvaza.common.model.product.v2.card.ProductCardState
import ru.ixvaza.common.model.product.v2.pickDisplayPrice

// Takes the price for this article from the list when its display price differs from the current one.
fun ShortProduct.withUpdatedPrice(newPriceList: List<ProductPriceInfo>): ShortProduct {
    // Only the first entry with a matching article is used; if none matches, index is -1 and the
    // product is returned unchanged.
    val index = newPriceList.map { priceInfo -> priceInfo.article }.indexOf(article)
    // A copy is made only when the displayed prices differ; otherwise the same instance is
    // returned.
    return if (index != -1 && newPriceList[index].price.pickDisplayPrice() != price.pickDisplayPrice()) {
        this.copy(price = newPriceList[index].price)
    } else {
        this
    }
}

fun ShortProduct.toCardState(): ProductCardState = when {
    // canBuy true always gives DEFAULT, as does canSubscribe together with canRequestPrice when
    // canBuy is false.
    !canBuy && !canSubscribe && !canRequestPrice -> ProductCardState.NOT_AVAILABLE
    !canBuy && !canSubscribe && canRequestPrice -> ProductCardState.REQUEST_SELL_START
    !canBuy && canSubscribe && !canRequestPrice -> ProductCardState.SUBSCRIBE_ARRIVAL
    else -> ProductCardState.DEFAULT
}
