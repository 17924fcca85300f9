/*
 * Returns a copy only when the display price actually changes; otherwise it returns the same
 * instance.
 */
package ru.ixvaza.common.model.product.v2

// Takes the price for this article from the list when its display price differs from the current one.
fun ProductV2.withUpdatedPrices(newPriceList: List<ProductPriceInfo>): ProductV2 {
    // indexOf takes the first entry with this article. A result of -1, when the article is absent,
    // leaves the product unchanged.
    val index = newPriceList.map { priceInfo -> priceInfo.article }.indexOf(article)
    return if (index != -1 && newPriceList[index].price.pickDisplayPrice() != price.pickDisplayPrice()) {
        this.copy(price = newPriceList[index].price)
    } else {
        this
    }
}
