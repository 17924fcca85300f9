/*
 * Extension helpers on ProductV2, visible to Java under the class name ProductV2Kt.
 */
@file:JvmName("ProductV2Kt")

package ru.ixvaza.common.model.product.v2

import ru.ixvaza.common.model.product.ShortProduct

/**
 * Yields bonus.marketing when price.marketing is nonzero; a price.marketing of 0 yields
 * bonus.default.
 */
inline val ProductV2.selectPrice: Int
    get() = if (price.marketing != 0) bonus.marketing else bonus.default

/**
 * Copies fields one-to-one, keeping only the brand's name and only the medium entry of each
 * gallery item, in gallery order.
 */
fun ProductV2.toShortProduct() = ShortProduct(
    article = article,
    brandName = brand.name,
    breadcrumbs = breadcrumbs,
    canBuy = isCartAvailable,
    canRequestPrice = isPreorderable,
    canShowPrice = isPriceVisible,
    canSubscribe = isSubscribable,
    id = id,
    isService = isService,
    isVipService = isVipService,
    labels = labels,
    media = media.gallery.map { it.medium },
    name = name,
    phoneHeaderForLink = phoneHeaderForLink,
    price = price,
    section = section,
    status = status,
    url = url,
    hasSmartInstallments = hasSmartInstallments,
)
