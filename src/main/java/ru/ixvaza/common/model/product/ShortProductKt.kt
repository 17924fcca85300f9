@file:JvmName("ShortProductKt")

package ru.ixvaza.common.model.product

import ru.ixvaza.common.model.product.v2.ProductPriceInfo
import ru.ixvaza.common.model.product.v2.pickDisplayPrice

// Takes the price for this article from the list when its display price differs from the current one.
fun ShortProduct.withUpdatedPrice(newPriceList: List<ProductPriceInfo>): ShortProduct {
    // Only the first entry with a matching article is used; with no match the product is returned
    // unchanged.
    val index = newPriceList.map { priceInfo -> priceInfo.article }.indexOf(article)
    // Prices are compared by their display value, so a new price whose display value matches keeps
    // the existing object.
    return if (index != -1 && newPriceList[index].price.pickDisplayPrice() != price.pickDisplayPrice()) {
        this.copy(price = newPriceList[index].price)
    } else {
        this
    }
}
