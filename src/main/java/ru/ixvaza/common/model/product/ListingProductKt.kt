/*
 * Extension functions on ListingProduct pick the image URLs to show, convert the product into a
 * ShortProduct, and refresh its price from a list of ProductPriceInfo. Every media src is turned
 * into a URL through ImageUrls.resolve. For the price refresh, the new and current prices are
 * compared with pickDisplayPrice, and a new copy is made only when they differ.
 */
@file:JvmName("ListingProductKt")

package ru.ixvaza.common.model.product

import imageurl.ImageUrls
import ru.ixvaza.common.model.product.v2.ProductPriceInfo
import ru.ixvaza.common.model.product.v2.pickDisplayPrice

/**
 * For a hero product, the first transparentMedia src is tried first. If that is missing, the first
 * defaultListingMedia src is used instead. Non-hero products only look at defaultListingMedia, and
 * the result is an empty string when that has no usable src.
 */
public fun ListingProduct.pickImageUrl(): String {
    return if (isHero) {
        transparentMedia.firstOrNull()?.src?.let { ImageUrls.resolve(it) }
            ?: defaultListingMedia.firstOrNull()?.src?.let { ImageUrls.resolve(it) }.orEmpty()
    } else {
        defaultListingMedia.firstOrNull()?.src?.let { ImageUrls.resolve(it) }.orEmpty()
    }
}

public fun ListingProduct.collectImageUrls(): List<String> {
    // When transparentMedia has any entries, it is used in full and media is ignored. Note that
    // the fallback is media, not defaultListingMedia.
    val imageUrls = if (transparentMedia.isNotEmpty()) {
        transparentMedia.map {
            ImageUrls.resolve(it.src)
        }
    } else {
        media.map {
            ImageUrls.resolve(it.src)
        }
    }
    // Resolved URLs that are empty are dropped; for example, three entries with one resolving to
    // "" give a list of two.
    return imageUrls.filter { it.isNotEmpty() }
}

public fun ListingProduct.toShortProduct(): ShortProduct {
    // Flags are renamed here: isCartAvailable becomes canBuy, isPreorderable becomes
    // canRequestPrice, isPriceVisible becomes canShowPrice and isSubscribable becomes
    // canSubscribe.
    return ShortProduct(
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
        media = media,
        name = name,
        phoneHeaderForLink = phoneHeaderForLink,
        price = price,
        section = section,
        status = status,
        url = url,
        hasSmartInstallments = hasSmartInstallments
    )
}

/**
 * Matches by article; when the article is missing, or the display price is unchanged, the same
 * instance is returned, so a change in base price alone is ignored.
 */
fun ListingProduct.updatePrices(newPriceList: List<ProductPriceInfo>): ListingProduct {
    // indexOf returns the first match, so any later entries with the same article are ignored.
    val index = newPriceList.map { it.article }.indexOf(this.article)
    if (index == -1) return this
    return if (newPriceList[index].price.pickDisplayPrice() != this.price.pickDisplayPrice()) this.copy(price = newPriceList[index].price)
    else this
}
