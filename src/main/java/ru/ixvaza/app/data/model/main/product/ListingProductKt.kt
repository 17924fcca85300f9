/*
 * Extension helpers that refresh a listing product's price, map its availability flags to a card
 * state, and reduce it to a ShortProduct.
 */
@file:JvmName("ListingProductKt")

package ru.ixvaza.app.data.model.main.product

import ru.ixvaza.app.data.model.productV2.finalPrice
import ru.ixvaza.app.data.model.productV2.card.ProductCardState
import ru.ixvaza.app.data.model.productV2.product.ProductPriceInfo

fun ListingProduct.updatePrices(newPriceList: List<ProductPriceInfo>): ListingProduct {
    // Matches by article, and the first entry wins when articles repeat. A product missing from
    // the list comes back unchanged. Only a finalPrice difference triggers a copy, so a new
    // basePrice with the same finalPrice is ignored.
    val index = newPriceList.map { it.article }.indexOf(this.article)
    if (index == -1) return this
    return if (newPriceList[index].price.finalPrice != this.price.finalPrice) this.copy(price = newPriceList[index].price)
    else this
}

fun ListingProduct.getCardState(): ProductCardState {
    // canBuy true always yields DEFAULT, and so does canSubscribe and canRequestPrice both true.
    return if (!canBuy && !canSubscribe && !canRequestPrice) ProductCardState.NOT_AVAILABLE
    else if (!canBuy && !canSubscribe && canRequestPrice) ProductCardState.REQUEST_SELL_START
    else if (!canBuy && canSubscribe && !canRequestPrice) ProductCardState.SUBSCRIBE_ARRIVAL
    else ProductCardState.DEFAULT
}

fun ListingProduct.toShortProduct(): ShortProduct {
    return ShortProduct(
        this.article,
        this.canBuy,
        this.canRequestPrice,
        this.canShowPrice,
        this.canSubscribe,
        this.id,
        this.isVipService,
        this.labels,
        this.media,
        this.name,
        this.phoneHeaderForLink,
        this.price,
        this.section,
        this.status
    )
}
