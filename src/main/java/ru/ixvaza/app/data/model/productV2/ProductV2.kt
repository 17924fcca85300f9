/*
 * Holds one product's full data as an immutable value: flags for buying, showing or requesting the
 * price, online payment, subscription and prepayment, along with nested brand, bonus, credit,
 * price, media, rating and review objects.
 */
package ru.ixvaza.app.data.model.productV2

import ru.ixvaza.app.data.model.productV2.media.ProductV2Media
import ru.ixvaza.app.data.model.productV2.rating.ProductRating
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewsInfo

/**
 * As a data class, its equals and hashCode cover all 32 constructor properties, so two products
 * differ if any flag or nested value differs. None of the properties is nullable.
 */
data class ProductV2(
    val article: String,
    val benefit: Int,
    val bestCredit: ProductV2Credit,
    val bonus: ProductV2Bonus,
    val brand: ProductV2Brand,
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
    val labels: List<ProductV2Label>,
    val media: ProductV2Media,
    val name: ProductV2Name,
    val needPrepaymentForDelivery: Boolean,
    val needPrepaymentForPreorder: Boolean,
    val rating: ProductRating,
    val reviewsInfo: ProductReviewsInfo,
    val price: ProductV2Price,
    val phoneHeaderForLink: String,
    val section: ProductV2Section,
    val slug: String,
    val shortSpecifications: ProductV2ShortSpecifications,
    val status: ProductV2Status,
    val showRateDialog: Boolean
)
