@file:JvmName("ProductV2Kt")

package ru.ixvaza.common.model.product.v2

import ru.ixvaza.common.model.product.ShortProduct

/**
 * Any nonzero price kind selects the card price; only kind 0 falls back to the regular price.
 */
inline val ProductV2.selectPrice: Int
    get() = if (price.kind != 0) bonus.cardPrice else bonus.regularPrice

fun ProductV2.toShortProduct() = ShortProduct(
    article = article,
    brandName = brand.name,
    breadcrumbs = breadcrumbs,
    isCartAvailable = isCartAvailable,
    isPreorderable = isPreorderable,
    isPriceVisible = isPriceVisible,
    isArrivalSubscribable = isArrivalSubscribable,
    id = id,
    isService = isService,
    isVipService = isVipService,
    labels = labels,
    mediaImages = media.gallery.items,
    name = name,
    phoneHeaderForLink = phoneHeaderForLink,
    price = price,
    section = section,
    status = status,
    url = url,
    hasSmartInstallments = hasSmartInstallments,
)

// Takes the price for this article from the list when its display price differs from the current one.
fun ProductV2.withUpdatedPrices(newPriceList: List<ProductPriceInfo>): ProductV2 {
    val index = newPriceList.map { priceInfo -> priceInfo.article }.indexOf(article)
    return if (index != -1 && newPriceList[index].price.pickDisplayPrice() != price.pickDisplayPrice()) {
        this.copy(price = newPriceList[index].price)
    } else {
        this
    }
}
