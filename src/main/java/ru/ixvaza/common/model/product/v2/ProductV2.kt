/*
 * Holds one product's full data as an immutable value and exposes it through the ProductBase
 * interface. Price and status override ProductBase members directly. Four other ProductBase flags
 * are computed getters that read the matching can-prefixed constructor fields on each access.
 */
package ru.ixvaza.common.model.product.v2

import ru.ixvaza.common.model.product.ProductBase
import ru.ixvaza.common.model.product.v2.media.ProductV2Media
import ru.ixvaza.common.model.product.v2.rating.ProductRating
import ru.ixvaza.storage.data.reviews.ProductReviewsInfo

/**
 * As a data class, equals, hashCode and copy cover every constructor parameter, so two instances
 * differ if any single field differs.
 */
data class ProductV2 constructor(
        val article: String,
        val benefit: Int,
        val bestCreditV2: ProductV2CreditV2,
        val bonus: ProductV2Bonus,
        val brand: ProductV2Brand,
        val breadcrumbs: List<String>,
        val canBuy: Boolean,
        val canRequestPrice: Boolean,
        val canPayOnline: Boolean,
        val canShowPrice: Boolean,
        val canSubscribe: Boolean,
        val hasVirtualFitting: Boolean,
        val id: String,
        val isArchive: Boolean,
        val isGiftBonusCard: Boolean,
        val isHero: Boolean,
        val isService: Boolean,
        val isSpare: Boolean,
        val isVipService: Boolean,
        val isYandexPayAllowed: Boolean,
        val isYandexSplitAllowed: Boolean,
        val labels: List<ProductV2Label>,
        val media: ProductV2Media,
        val name: ProductV2Name,
        val needPrepaymentForDelivery: Boolean,
        val needPrepaymentForPreorder: Boolean,
        val prepaymentForDeliveryLabel: String,
        val prepaymentForPreorderLabel: String,
        val rating: ProductRating,
        val reviewsInfo: ProductReviewsInfo,
        override val price: ProductV2Price,
        val phoneHeaderForLink: String,
        val section: ProductV2Section,
        val slug: String,
        val shortSpecifications: ProductV2ShortSpecifications,
        override val status: ProductV2Status,
        val showRateDialog: Boolean,
        val url: String,
        val hasSmartInstallments: Boolean,
) : ProductBase {
    // Derived rather than stored, so copy(canBuy = false) also makes isCartAvailable false.
    override val isCartAvailable: Boolean get() = canBuy
    // isPreorderable maps to canRequestPrice, not to either prepayment-for-preorder field.
    override val isPreorderable: Boolean get() = canRequestPrice
    override val isPriceVisible: Boolean get() = canShowPrice
    override val isSubscribable: Boolean get() = canSubscribe
}
