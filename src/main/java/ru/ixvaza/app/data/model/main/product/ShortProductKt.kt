/*
 * Extension helpers for ShortProduct: one swaps in a refreshed price matched by article, the other
 * maps the buy, subscribe and request-price flags to a card state.
 */
@file:JvmName("ShortProductKt")

package ru.ixvaza.app.data.model.main.product

import ru.ixvaza.app.data.model.productV2.card.ProductCardState
import ru.ixvaza.app.data.model.productV2.getFinalPrice
import ru.ixvaza.app.data.model.productV2.product.ProductPriceInfo

fun ShortProduct.applyPriceUpdate(newPriceList: List<ProductPriceInfo>): ShortProduct {
    // Only the first entry with a matching article is used, and -1 means no match.
    val index = newPriceList.map { it.article }.indexOf(article)

    // Replaced only when the final price differs, so a matching entry with an equal final price
    // returns the same instance.
    return if (index != -1 && newPriceList[index].price.getFinalPrice() != price.getFinalPrice())
        this.copy(price = newPriceList[index].price)
    else this
}

/**
 * If canBuy is true the result is DEFAULT, and so is canSubscribe plus canRequestPrice.
 */
fun ShortProduct.toCardState(): ProductCardState = when {
    !canBuy && !canSubscribe && !canRequestPrice -> ProductCardState.NOT_AVAILABLE
    !canBuy && !canSubscribe && canRequestPrice -> ProductCardState.REQUEST_SELL_START
    !canBuy && canSubscribe && !canRequestPrice -> ProductCardState.SUBSCRIBE_ARRIVAL
    else -> ProductCardState.DEFAULT
}
