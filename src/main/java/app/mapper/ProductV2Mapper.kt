/*
 * Turns the API's product fragments and query results into the app's common product models: full
 * product cards, listing and short products, upsale blocks, credit groups, media, reviews and
 * logistics. The builders at the top, such as mapProduct, mapListingProduct, mapShortProduct and
 * mapUpsaleProduct, each fill one model and hand every nested fragment to a small mapper such as
 * mapPrice, mapName, mapSection, mapStatus, mapLabel or mapImage. Nullable input is read through
 * ?. chains and closed with orDefault*, orEmpty or orDefaultList, so an absent part becomes a
 * model built from fallbacks instead of a null. API enums go through when blocks whose else branch
 * picks a fallback constant. The mapper holds no state between calls, so its methods can run in
 * any order.
 */
package app.mapper

import extensions.orDefault
import app.extensions.orDefaultBoolean
import app.extensions.orDefaultDouble
import app.extensions.orDefaultInt
import app.extensions.orDefaultList
import app.extensions.orDefaultLong
import app.extensions.orDefaultString
import app.api.fragment.ApiBestCredit
import app.api.fragment.ApiImage
import app.api.fragment.ApiProductDescription
import app.api.fragment.ApiProductLogisticsItem
import app.api.fragment.ApiProductName
import app.api.fragment.ApiProductPersonalOfferDiscount
import app.api.fragment.ApiProductVideo
import app.api.fragment.ApiRatingTotal
import app.api.fragment.ApiUserInfoShort
import app.api.fragment.ProductPrice
import app.api.fragment.ProductReviews
import app.api.fragment.ProductSection
import app.api.fragment.ProductStatus
import fragments.ApiProductV2LabelItem
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.ProductLabelType
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.ShortProductBasicInfo
import ru.ixvaza.common.model.product.UpsaleInfo
import ru.ixvaza.common.model.product.v2.ProductV2
import ru.ixvaza.common.model.product.v2.ProductV2Available
import ru.ixvaza.common.model.product.v2.ProductV2Bonus
import ru.ixvaza.common.model.product.v2.ProductV2Brand
import ru.ixvaza.common.model.product.v2.ProductV2CreditV2
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2LabelItem
import ru.ixvaza.common.model.product.v2.ProductV2Name
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.ProductV2Section
import ru.ixvaza.common.model.product.v2.ProductV2ShortSpecifications
import ru.ixvaza.common.model.product.v2.ProductV2Status
import ru.ixvaza.common.model.product.v2.ProductV2StatusId
import ru.ixvaza.common.model.product.v2.accessories.ProductAccessories
import ru.ixvaza.common.model.product.v2.description.ProductDescription
import ru.ixvaza.common.model.product.v2.logistics.ProductLogistics
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsAdditional
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItemCode
import ru.ixvaza.common.model.product.v2.media.ProductV2Gallery
import ru.ixvaza.common.model.product.v2.ProductV2Image
import ru.ixvaza.common.model.product.v2.media.ProductV2Listing
import ru.ixvaza.common.model.product.v2.media.ProductV2Media
import ru.ixvaza.common.model.product.v2.media.ProductV2Video
import ru.ixvaza.common.model.product.v2.modifications.ProductV2ModificationGroup
import ru.ixvaza.common.model.product.v2.modifications.ProductV2ModificationItem
import ru.ixvaza.common.model.product.v2.modifications.ProductV2Modifications
import ru.ixvaza.common.model.product.v2.offer.ProductPersonalOffer
import ru.ixvaza.common.model.product.v2.offer.ProductPersonalOfferDiscount
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditBenefit
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditBenefitType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditRestrictions
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditVendor
import ru.ixvaza.common.model.product.v2.ProductPriceInfo
import ru.ixvaza.common.model.product.v2.rating.ProductRating
import ru.ixvaza.common.model.product.v2.rating.ProductRatingTotal
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewItem
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewPeriod
import ru.ixvaza.storage.data.reviews.ProductReviewsInfo
import ru.ixvaza.common.model.product.SearchItemType
import ru.ixvaza.common.model.product.ProductSpecificationItem
import ru.ixvaza.app.data.model.user.UserInfoShort
import ru.ixvaza.app.fragment.ApiCreditGroup
import ru.ixvaza.app.fragment.ApiListingProduct
import ru.ixvaza.app.fragment.ApiProductAccessories
import ru.ixvaza.app.fragment.ApiProductBrand
import ru.ixvaza.app.fragment.ApiProductCard
import ru.ixvaza.app.fragment.ApiProductGalleryImage
import ru.ixvaza.app.fragment.ApiProductLogistics
import ru.ixvaza.app.fragment.ApiProductLogisticsAdditional
import ru.ixvaza.app.fragment.ApiProductMedia
import ru.ixvaza.app.fragment.ApiProductModification
import ru.ixvaza.app.fragment.ApiProductModificationGroup
import ru.ixvaza.app.fragment.ApiProductPersonalOffer
import ru.ixvaza.app.fragment.ApiProductRating
import ru.ixvaza.app.fragment.ApiProductReviewInfo
import ru.ixvaza.app.fragment.ApiProductShortSpecifications
import ru.ixvaza.app.fragment.ApiProductV2Label
import ru.ixvaza.app.fragment.ApiShortProduct
import ru.ixvaza.app.fragment.ApiShortProductBasicInfo
import ru.ixvaza.app.fragment.ApiUpsaleProduct
import ru.ixvaza.app.product.methods.GetProductListPricesQuery
import ru.ixvaza.app.product.methods.GetUpsaleProductsQuery
import ru.ixvaza.app.product.paylater.GetCreditGroupsQuery
import ru.ixvaza.app.type.CreditBenefitEnum
import ru.ixvaza.app.type.CreditTypeEnum
import ru.ixvaza.app.type.ProductDescriptionTypeEnum
import ru.ixvaza.app.type.ProductLogisticsItemCodeEnum
import ru.ixvaza.app.type.ProductStatusIdEnum
import ru.ixvaza.app.type.ProductStatusTypeEnum
import ru.ixvaza.app.type.ReviewPeriodEnum

/**
 * Each public method builds a new model from its argument alone and reads or writes no field of
 * this instance, so one mapper can serve every screen and call.
 */
class ProductV2Mapper(
    private val specificationsMapper: ProductSpecificationMapper
) {
    /**
     * A null vendor still gives a vendor object: slug, name and logo fields fall back through
     * orDefaultString, and programs fall back through orDefaultList. Each program copies the
     * vendor's slug into vendorSlug, so a program carries its vendor's slug on its own. The API
     * sends no payment schedule, expanded state, insurance or payment code, so these fields start
     * fixed at null, false, "" and 0. Benefits go through mapCreditBenefit one by one, and terms
     * are each closed with orDefaultString.
     */
    private fun mapCreditVendor(
        vendor: ApiCreditGroup.CreditVendor?
    ) = ProductV2CreditVendor(
        slug = vendor?.slug.orDefaultString(),
        name = vendor?.name.orDefaultString(),
        logoId = vendor?.logo?.id.orDefaultString(),
        logSrc = vendor?.logo?.src.orDefaultString(),
        programs = vendor?.programs?.map { program ->
            ProductV2CreditProgram(
                id = program.id,
                type = mapCreditType(program.creditType),
                imgUrl = vendor.logo.src,
                price = program.price,
                duration = program.duration,
                prepayment = program.prepayment,
                monthOverPayment = program.monthOverPayment,
                name = program.name,
                benefits = program.benefits?.map { benefit ->
                    mapCreditBenefit(benefit)
                }.orDefaultList(),
                terms = program.terms?.map { term ->
                    term.orDefaultString()
                }.orDefaultList(),
                restrictions = mapCreditRestrictions(program.restrictions),
                about = program.about.orDefaultString(),
                vendorSlug = vendor?.slug.orDefaultString(),
                paymentSchedule = null,
                expanded = false,
                insuranceDescription = "",
                insurancePrice = 0,
                paymentCode = null
            )
        }.orDefaultList()
    )

    /**
     * A null benefit still maps. The title falls back through orDefaultString, and
     * mapCreditBenefitType receives null, so the type becomes UNKNOWN.
     */
    private fun mapCreditBenefit(
        benefit: ApiCreditGroup.Benefit?
    ) = ProductV2CreditBenefit(
        title = benefit?.title.orDefaultString(),
        type = mapCreditBenefitType(benefit?.type)
    )

    /**
     * Maps each listed API benefit to the app constant of the same name. Null, and any constant
     * not listed here, lands on UNKNOWN. A new API benefit kind therefore needs its own branch, or
     * it shows as UNKNOWN.
     */
    private fun mapCreditBenefitType(
        type: CreditBenefitEnum?
    ) = when (type) {
        CreditBenefitEnum.CASH_TRANSFER -> ProductV2CreditBenefitType.CASH_TRANSFER
        CreditBenefitEnum.CONTRACT -> ProductV2CreditBenefitType.CONTRACT
        CreditBenefitEnum.PERCENT -> ProductV2CreditBenefitType.PERCENT
        CreditBenefitEnum.TIME -> ProductV2CreditBenefitType.TIME
        CreditBenefitEnum.WALLET -> ProductV2CreditBenefitType.WALLET
        else -> ProductV2CreditBenefitType.UNKNOWN
    }

    /**
     * Header and footer fall back through orDefaultString. The list items pass through unchanged,
     * and a missing list becomes the orDefaultList fallback.
     */
    private fun mapCreditRestrictions(
        restrictions: ApiCreditGroup.Restrictions?
    ) = ProductV2CreditRestrictions(
        header = restrictions?.header.orDefaultString(),
        footer = restrictions?.footer.orDefaultString(),
        list = restrictions?.list.orDefaultList()
    )

    /**
     * Shared by credit groups, credit programs and mapCredit. A new CreditTypeEnum constant needs
     * a branch here, or all three places report UNKNOWN. Null also gives UNKNOWN.
     */
    private fun mapCreditType(type: CreditTypeEnum?) = when (type) {
        CreditTypeEnum.CREDIT -> ProductV2CreditType.CREDIT
        CreditTypeEnum.DEFERRED_PAYMENT -> ProductV2CreditType.DEFERRED_PAYMENT
        CreditTypeEnum.LEASING -> ProductV2CreditType.LEASING
        else -> ProductV2CreditType.UNKNOWN
    }

    /**
     * Matches API logistics codes to app codes by identical name. Null, or a code with no branch,
     * becomes UNKNOWN. mapLogisticsItem relies on this for both delivery and pickup entries.
     */
    fun mapLogisticsItemCode(apiProductLogisticsItem: ProductLogisticsItemCodeEnum?) =
        when (apiProductLogisticsItem) {
            ProductLogisticsItemCodeEnum.DELIVERY_SMS -> ProductLogisticsItemCode.DELIVERY_SMS
            ProductLogisticsItemCodeEnum.DELIVERY_IXVAZA -> ProductLogisticsItemCode.DELIVERY_IXVAZA
            ProductLogisticsItemCodeEnum.DELIVERY_NIGHTTONIGHT -> ProductLogisticsItemCode.DELIVERY_NIGHTTONIGHT
            ProductLogisticsItemCodeEnum.DELIVERY_DPD -> ProductLogisticsItemCode.DELIVERY_DPD
            ProductLogisticsItemCodeEnum.DELIVERY_STRIZH -> ProductLogisticsItemCode.DELIVERY_STRIZH
            ProductLogisticsItemCodeEnum.DELIVERY_DPD_PCL -> ProductLogisticsItemCode.DELIVERY_DPD_PCL
            ProductLogisticsItemCodeEnum.DELIVERY_DOSTAVISTA -> ProductLogisticsItemCode.DELIVERY_DOSTAVISTA
            ProductLogisticsItemCodeEnum.DELIVERY_IXVAZA_SAME_DAY_CODE -> ProductLogisticsItemCode.DELIVERY_IXVAZA_SAME_DAY_CODE
            ProductLogisticsItemCodeEnum.DELIVERY_TODAY_IXVAZA_FROM_STOCK -> ProductLogisticsItemCode.DELIVERY_TODAY_IXVAZA_FROM_STOCK
            ProductLogisticsItemCodeEnum.DELIVERY_TOMORROW_IXVAZA -> ProductLogisticsItemCode.DELIVERY_TOMORROW_IXVAZA
            ProductLogisticsItemCodeEnum.DELIVERY_PEC_EASYWAY_AUDD -> ProductLogisticsItemCode.DELIVERY_PEC_EASYWAY_AUDD
            ProductLogisticsItemCodeEnum.PICKUP_BOXBERRY -> ProductLogisticsItemCode.PICKUP_BOXBERRY
            ProductLogisticsItemCodeEnum.PICKUP_IXVAZA -> ProductLogisticsItemCode.PICKUP_IXVAZA
            else -> ProductLogisticsItemCode.UNKNOWN
        }

    /**
     * Maps the three sizes on their own through mapImage. If, for example, only large is present,
     * medium and thumbnail come out as images built from fallbacks while large keeps its data.
     */
    fun mapGalleryImage(apiGalleryImage: ApiProductGalleryImage?) = ProductV2Gallery(
        large = mapImage(apiGalleryImage?.large?.fragments?.apiImage),
        medium = mapImage(apiGalleryImage?.medium?.fragments?.apiImage),
        thumbnail = mapImage(apiGalleryImage?.thumbnail?.fragments?.apiImage)
    )

    /**
     * Worked cases for src: with retinaSrc "" and src "a.jpg", isNullOrEmpty is true, so "a.jpg"
     * is used. With retinaSrc "b.jpg", "b.jpg" wins. If src is also null, orDefaultString supplies
     * the fallback. Id and name fall back the same way.
     */
    fun mapImage(apiProductNewImage: ApiImage?) = ProductV2Image(
        id = apiProductNewImage?.id.orDefaultString(),
        name = apiProductNewImage?.name.orDefaultString(),
        // Prefer the retina source, fall back to the regular one when it is missing
        src = apiProductNewImage?.retinaSrc.isNullOrEmpty().let { isEmpty ->
            if (isEmpty) apiProductNewImage?.src
            else apiProductNewImage?.retinaSrc
        }.orDefaultString()
    )

    /**
     * The default_ and transparent image lists are mapped on their own. One can be empty while the
     * other has images. A null listing gives both lists from orDefaultList.
     */
    fun mapListing(apiProductListing: ApiProductMedia.Listing?) = ProductV2Listing(
        default = apiProductListing?.default_?.map { image ->
            mapImage(image.fragments.apiImage)
        }.orDefaultList(),
        transparent = apiProductListing?.transparent?.map { image ->
            mapImage(image.fragments.apiImage)
        }.orDefaultList()
    )

    /**
     * Gallery and interior entries carry all three sizes through mapGalleryImage. Listing and
     * view3d images go through mapImage, and videos carry only size, length and id. A null media
     * fragment still yields a complete ProductV2Media with empty lists and a listing built from
     * null.
     */
    fun mapMedia(apiProductNewMedia: ApiProductMedia?) = ProductV2Media(
        gallery = apiProductNewMedia?.gallery?.map { gallery ->
            mapGalleryImage(gallery.fragments.apiProductGalleryImage)
        }.orDefaultList(),
        interior = apiProductNewMedia?.interior?.map { interior ->
            mapGalleryImage(interior.fragments.apiProductGalleryImage)
        }.orDefaultList(),
        listing = mapListing(apiProductNewMedia?.listing),
        video = apiProductNewMedia?.video?.map { video ->
            mapVideo(video.fragments.apiProductVideo)
        }.orDefaultList(),
        view3d = apiProductNewMedia?.view3d?.map { view3d ->
            mapImage(view3d.fragments.apiImage)
        }.orDefaultList()
    )

    /**
     * Keeps only duration, height, id and width. Missing numbers fall back through orDefaultInt
     * and a missing id through orDefaultString.
     */
    fun mapVideo(apiProductNewVideo: ApiProductVideo?) = ProductV2Video(
        duration = apiProductNewVideo?.duration.orDefaultInt(),
        height = apiProductNewVideo?.height.orDefaultInt(),
        id = apiProductNewVideo?.id.orDefaultString(),
        width = apiProductNewVideo?.width.orDefaultInt()
    )

    /**
     * The group name uses the standard orEmpty, so null becomes "". Each item goes through
     * mapModificationItem, and a missing item list becomes the orDefaultList fallback.
     */
    fun mapModificationGroup(apiProductModificationGroup: ApiProductModificationGroup?) =
        ProductV2ModificationGroup(
            name = apiProductModificationGroup?.name.orEmpty(),
            items = apiProductModificationGroup?.items?.map { item ->
                mapModificationItem(item)
            }.orDefaultList()
        )

    /**
     * The API's value becomes the item's name, and productArticle is the article of the product
     * that modification points to. mediumImage is always set to "" here.
     */
    fun mapModificationItem(apiProductV2ModificationItem: ApiProductModificationGroup.Item?) =
        ProductV2ModificationItem(
            name = apiProductV2ModificationItem?.value.orEmpty(),
            productArticle = apiProductV2ModificationItem?.product?.article.orEmpty(),
            mediumImage = ""
        )

    /**
     * bigBrother goes through mapShortProduct even when it is absent. The result therefore always
     * holds a ShortProduct, built only from fallbacks when the API sends none. Callers that want
     * to know whether it exists must check its fields, not null.
     */
    fun mapModifications(apiProductModifications: ApiProductModification?) = ProductV2Modifications(
        groups = apiProductModifications?.groups?.map { group ->
            mapModificationGroup(group.fragments.apiProductModificationGroup)
        }.orDefaultList(),
        bigBrother = mapShortProduct(apiProductModifications?.bigBrother?.fragments?.apiShortProduct)
    )

    /**
     * Single discount entries may be null, as the discount?. access allows. A null entry is not
     * dropped: it becomes a discount built from fallbacks, so the output list is as long as the
     * API list.
     */
    fun mapPersonalOffer(apiProductPersonalOffer: ApiProductPersonalOffer?) = ProductPersonalOffer(
        discounts = apiProductPersonalOffer?.discounts?.map { discount ->
            mapPersonalOfferDiscount(discount?.fragments?.apiProductPersonalOfferDiscount)
        }.orDefaultList(),
        price = apiProductPersonalOffer?.price.orDefaultInt()
    )

    /**
     * Amount falls back through orDefaultInt and name through orDefaultString, so a null discount
     * still yields an entry.
     */
    fun mapPersonalOfferDiscount(apiProductPersonalOfferDiscount: ApiProductPersonalOfferDiscount?) =
        ProductPersonalOfferDiscount(
            amount = apiProductPersonalOfferDiscount?.amount.orDefaultInt(),
            name = apiProductPersonalOfferDiscount?.name.orDefaultString()
        )

    /**
     * Unlike the other mappers, this one takes a non-null row and reads article and
     * price.fragments without safe calls. The price fragment must therefore be present. A missing
     * benefit becomes 0 before it reaches mapPrice.
     */
    fun mapPriceInfo(apiProductPriceInfo: GetProductListPricesQuery.Data1) = ProductPriceInfo(
        article = apiProductPriceInfo.article,
        price = mapPrice(
            apiProductPrice = apiProductPriceInfo.price.fragments.apiProductPrice,
            apiPersonalOffer = apiProductPriceInfo.personalOffer?.fragments?.apiProductPersonalOffer,
            benefit = apiProductPriceInfo.benefit ?: 0
        )
    )

    /**
     * canRate passes true to orDefault as its fallback, so missing data leaves rating allowed. The
     * average falls back through orDefaultDouble.
     */
    fun mapRating(apiProductRating: ApiProductRating?) = ProductRating(
        average = apiProductRating?.average.orDefaultDouble(),
        canRate = apiProductRating?.canRate.orDefault(true),
        total = mapRatingTotal(apiProductRating?.total?.fragments?.apiRatingTotal)
    )

    /**
     * Copies the all count and the five value counts one by one. Each missing count falls back
     * through orDefaultInt on its own.
     */
    fun mapRatingTotal(apiProductRating: ApiRatingTotal?) = ProductRatingTotal(
        all = apiProductRating?.all.orDefaultInt(),
        value1 = apiProductRating?.value1.orDefaultInt(),
        value2 = apiProductRating?.value2.orDefaultInt(),
        value3 = apiProductRating?.value3.orDefaultInt(),
        value4 = apiProductRating?.value4.orDefaultInt(),
        value5 = apiProductRating?.value5.orDefaultInt()
    )

    /**
     * The API's cons fills defect and pros fills advantage, while comment, likes and rating keep
     * their names. The date is the time value of the API date object, with orDefaultLong as
     * fallback when the date is missing.
     */
    fun mapReviewItem(apiReviewItemInfo: ApiProductReviewInfo?) = ProductReviewItem(
        comment = apiReviewItemInfo?.comment.orDefaultString(),
        defect = apiReviewItemInfo?.cons.orDefaultString(),
        id = apiReviewItemInfo?.id.orDefaultString(),
        isPartnerReview = apiReviewItemInfo?.isPartnerReview.orDefaultBoolean(),
        isRecommendation = apiReviewItemInfo?.isRecommendation.orDefaultBoolean(),
        likes = apiReviewItemInfo?.likes.orDefaultInt(),
        period = when (apiReviewItemInfo?.period) {
            // FEW_MONTHS and MORE_THAN_YEAR both map to FEW_MONTHS. Every other value, null
            // included, maps to LESS_THAN_MONTH.
            ReviewPeriodEnum.FEW_MONTHS,
            ReviewPeriodEnum.MORE_THAN_YEAR -> ProductReviewPeriod.FEW_MONTHS
            else -> ProductReviewPeriod.LESS_THAN_MONTH
        },
        advantage = apiReviewItemInfo?.pros.orDefaultString(),
        rating = apiReviewItemInfo?.rating.orDefaultInt(),
        user = mapUserInfo(apiReviewItemInfo?.user?.fragments?.apiUserInfoShort),
        userName = apiReviewItemInfo?.userName.orDefaultString(),
        wasBoughtInIxvaza = apiReviewItemInfo?.wasBoughtInIxvaza.orDefaultBoolean(),
        date = apiReviewItemInfo?.date?.time.orDefaultLong()
    )

    /**
     * Keeps only the add-review flag and the two counters. The review texts are mapped separately,
     * one at a time, by mapReviewItem.
     */
    fun mapReviewsInfo(apiProductReviewsInfo: ProductReviews?) = ProductReviewsInfo(
        canAddReview = apiProductReviewsInfo?.canAddReview.orDefaultBoolean(),
        total = apiProductReviewsInfo?.total.orDefaultInt(),
        totalRecommendations = apiProductReviewsInfo?.totalRecommendations.orDefaultInt()
    )

    /**
     * One short specification row. Name and value each fall back through orDefaultString.
     */
    fun mapSpecificationItem(
        apiProductSpecificationsItem: ApiProductShortSpecifications.Short?
    ) = ProductSpecificationItem(
        name = apiProductSpecificationsItem?.name.orDefaultString(),
        value = apiProductSpecificationsItem?.value.orDefaultString()
    )

    /**
     * A null user gives a UserInfoShort whose last name, name and phone all come from
     * orDefaultString.
     */
    fun mapUserInfo(apiUserShortInfo: ApiUserInfoShort?) = UserInfoShort(
        lastName = apiUserShortInfo?.lastName.orDefaultString(),
        name = apiUserShortInfo?.name.orDefaultString(),
        phone = apiUserShortInfo?.phone.orDefaultString()
    )

    /**
     * Builds the same ProductV2Brand as mapBrand, but takes a non-null fragment and reads its
     * top-level fields without safe calls. Only the image reference is still read with ?.
     */
    fun mapBrandFragment(apiBrand: ApiProductBrand) = ProductV2Brand(
        code = apiBrand.code.orDefaultString(),
        id = apiBrand.id.orDefaultString(),
        image = mapImage(apiBrand.image?.fragments?.apiImage),
        name = apiBrand.name.orDefaultString(),
        slug = apiBrand.slug.orDefaultString()
    )

    /**
     * Unwraps each query group to its apiCreditGroup fragment. The name is taken as is, the type
     * goes through mapCreditType and each vendor through mapCreditVendor. A null group list, or a
     * group without vendors, falls back through orDefaultList.
     */
    fun mapCreditGroups(
        apiCreditGroups: List<GetCreditGroupsQuery.CreditGroup>?
    ): List<ProductV2CreditGroup> = apiCreditGroups?.map { creditGroup ->
        creditGroup.fragments.apiCreditGroup.let { creditGroupFragment ->
            ProductV2CreditGroup(
                name = creditGroupFragment.name,
                creditType = mapCreditType(creditGroupFragment.type),
                vendors = creditGroupFragment.creditVendor?.map { creditVendor ->
                    mapCreditVendor(creditVendor)
                }.orDefaultList()
            )
        }
    }.orDefaultList()

    /**
     * listingTitle and searchItemType come from the caller, not the API, and are stored unchanged.
     * media takes only the medium size of each gallery entry. transparentMedia takes the listing's
     * transparent images. Breadcrumbs, isService, defaultListingMedia, url and
     * hasSmartInstallments are fixed to empty or false values, whatever the API sends.
     */
    fun mapListingProduct(
        apiListingProduct: ApiListingProduct?,
        listingTitle: String,
        isSearch: Boolean = false,
        searchItemType: SearchItemType? = null
    ) = ListingProduct(
        article = apiListingProduct?.article.orEmpty(),
        bestCredit = mapCredit(apiListingProduct?.bestCredit?.fragments?.apiBestCredit),
        brand = mapBrand(apiListingProduct?.brand?.fragments?.apiProductBrand),
        bonus = mapListingBonus(apiListingProduct?.bonus),
        canBuy = apiListingProduct?.canBuy.orDefaultBoolean(),
        canRequestPrice = apiListingProduct?.canRequestPrice.orDefaultBoolean(),
        canPayOnline = apiListingProduct?.canPayOnline.orDefaultBoolean(),
        canShowPrice = apiListingProduct?.canShowPrice.orDefaultBoolean(),
        canSubscribe = apiListingProduct?.canSubscribe.orDefaultBoolean(),
        id = apiListingProduct?.id.orEmpty(),
        // Search results never show a product as hero
        isHero = if (isSearch) false else apiListingProduct?.isHero.orDefaultBoolean(),
        isVipService = apiListingProduct?.isVipService.orDefaultBoolean(),
        labels = apiListingProduct?.labels?.map { label ->
            mapLabel(label.fragments.apiProductV2Label)
        }.orDefaultList(),
        media = apiListingProduct?.media?.gallery?.map { image ->
            mapImage(image.fragments.apiProductGalleryImage.medium?.fragments?.apiImage)
        }.orDefaultList(),
        transparentMedia = apiListingProduct?.media?.listing?.transparent?.map { image ->
            mapImage(image.fragments.apiImage)
        }.orDefaultList(),
        name = mapName(apiListingProduct?.name?.fragments?.apiProductName),
        phoneHeaderForLink = apiListingProduct?.companyInfoV0?.phoneHeaderForLink.orDefaultString(),
        price = mapPrice(
            apiProductPrice = apiListingProduct?.price?.fragments?.apiProductPrice,
            apiPersonalOffer = apiListingProduct?.personalOffer?.fragments?.apiProductPersonalOffer,
            benefit = apiListingProduct?.benefit ?: 0
        ),
        section = mapSection(apiListingProduct?.section?.fragments?.apiProductSection),
        specifications = mapSpecifications(apiListingProduct?.specifications?.fragments?.apiProductShortSpecifications),
        status = mapStatus(apiListingProduct?.status?.fragments?.apiProductStatus),
        listingTitle = listingTitle,
        searchItemType = searchItemType,
        breadcrumbs = emptyList(),
        isService = false,
        defaultListingMedia = emptyList(),
        url = "",
        hasSmartInstallments = false
    )

    /**
     * Used by mapModifications for bigBrother and by mapAccessories for each product. Images come
     * from the listing's default_ list, and phoneHeaderForLink uses the standard orEmpty.
     * brandName, breadcrumbs, isService, url and hasSmartInstallments are fixed values, not API
     * data.
     */
    fun mapShortProduct(
        apiShortProduct: ApiShortProduct?,
    ) = ShortProduct(
        article = apiShortProduct?.article.orEmpty(),
        canBuy = apiShortProduct?.canBuy.orDefaultBoolean(),
        canRequestPrice = apiShortProduct?.canRequestPrice.orDefaultBoolean(),
        canShowPrice = apiShortProduct?.canShowPrice.orDefaultBoolean(),
        canSubscribe = apiShortProduct?.canSubscribe.orDefaultBoolean(),
        id = apiShortProduct?.id.orEmpty(),
        isVipService = apiShortProduct?.isVipService.orDefaultBoolean(),
        labels = apiShortProduct?.labels?.map { label ->
            mapLabel(label.fragments.apiProductV2Label)
        }.orDefaultList(),
        media = apiShortProduct?.media?.listing?.default_?.map { image ->
            mapImage(image.fragments.apiImage)
        }.orDefaultList(),
        name = mapName(apiShortProduct?.name?.fragments?.apiProductName),
        phoneHeaderForLink = apiShortProduct?.companyInfoV0?.phoneHeaderForLink.orEmpty(),
        price = mapPrice(
            apiProductPrice = apiShortProduct?.price?.fragments?.apiProductPrice,
            apiPersonalOffer = apiShortProduct?.personalOffer?.fragments?.apiProductPersonalOffer,
            benefit = apiShortProduct?.benefit ?: 0
        ),
        section = mapSection(apiShortProduct?.section?.fragments?.apiProductSection),
        status = mapStatus(apiShortProduct?.status?.fragments?.apiProductStatus),
        brandName = "",
        breadcrumbs = emptyList(),
        isService = false,
        url = "",
        hasSmartInstallments = false
    )

    /**
     * Builds the same ShortProduct shape as mapShortProduct, but from an upsale fragment. Here
     * phoneHeaderForLink is a fixed string literal, not a value read from the API. Price still
     * goes through mapPrice with the product's benefit, or 0.
     */
    fun mapUpsaleProduct(
        apiUpsaleProduct: ApiUpsaleProduct?
    ) = ShortProduct(
        article = apiUpsaleProduct?.article.orEmpty(),
        canBuy = apiUpsaleProduct?.canBuy.orDefaultBoolean(),
        canRequestPrice = apiUpsaleProduct?.canRequestPrice.orDefaultBoolean(),
        canShowPrice = apiUpsaleProduct?.canShowPrice.orDefaultBoolean(),
        canSubscribe = apiUpsaleProduct?.canSubscribe.orDefaultBoolean(),
        id = apiUpsaleProduct?.id.orEmpty(),
        isVipService = apiUpsaleProduct?.isVipService.orDefaultBoolean(),
        labels = apiUpsaleProduct?.labels?.map { label ->
            mapLabel(label.fragments.apiProductV2Label)
        }.orDefaultList(),
        media = apiUpsaleProduct?.media?.listing?.default_?.map { image ->
            mapImage(image.fragments.apiImage)
        }.orDefaultList(),
        name = mapName(apiUpsaleProduct?.name?.fragments?.apiProductName),
        phoneHeaderForLink = "88000000000",
        price = mapPrice(
            apiProductPrice = apiUpsaleProduct?.price?.fragments?.apiProductPrice,
            apiPersonalOffer = apiUpsaleProduct?.personalOffer?.fragments?.apiProductPersonalOffer,
            benefit = apiUpsaleProduct?.benefit ?: 0
        ),
        section = mapSection(apiUpsaleProduct?.section?.fragments?.apiProductSection),
        status = mapStatus(apiUpsaleProduct?.status?.fragments?.apiProductStatus),
        brandName = "",
        breadcrumbs = emptyList(),
        isService = false,
        url = "",
        hasSmartInstallments = false
    )

    /**
     * Keeps only media from the listing's default_ images, the name and the price. This suits
     * places that need no status, labels or flags.
     */
    fun mapShortProductBasicInfo(apiShortProductBasicInfo: ApiShortProductBasicInfo?) =
        ShortProductBasicInfo(
        media = apiShortProductBasicInfo?.media?.listing?.default_?.map { image ->
            mapImage(image.fragments.apiImage)
        }.orDefaultList(),
        name = mapName(apiShortProductBasicInfo?.name?.fragments?.apiProductName),
        price = mapPrice(
            apiProductPrice = apiShortProductBasicInfo?.price?.fragments?.apiProductPrice,
            apiPersonalOffer = apiShortProductBasicInfo?.personalOffer?.fragments?.apiProductPersonalOffer,
            benefit = apiShortProductBasicInfo?.benefit ?: 0
        )
    )

    /**
     * Each upsale item is unwrapped through item.product without a safe call, so every item must
     * carry a product. The product then goes through mapUpsaleProduct. Id and name fall back
     * through orDefaultString.
     */
    fun mapUpsaleInfo(upsale: GetUpsaleProductsQuery.Upsale?) = UpsaleInfo(
        id = upsale?.id.orDefaultString(),
        name = upsale?.name.orDefaultString(),
        items = upsale?.items?.map { item ->
            mapUpsaleProduct(item.product.fragments.apiUpsaleProduct)
        }.orDefaultList()
    )

    /**
     * Builds the full product card. showRateDialog comes from the caller, not the API. The benefit
     * is read twice: once through orDefaultInt for the top-level field, and once with ?: 0 for
     * mapPrice. Breadcrumbs, the two pay flags, both prepayment labels, url and
     * hasSmartInstallments are fixed empty or false values. Media goes through mapMedia, rating
     * through mapRating and reviews through mapReviewsInfo.
     */
    fun mapProduct(
        apiProduct: ApiProductCard?,
        showRateDialog: Boolean
    ) = ProductV2(
        article = apiProduct?.article.orDefaultString(),
        benefit = apiProduct?.benefit.orDefaultInt(),
        bestCreditV2 = mapCredit(apiProduct?.bestCredit?.fragments?.apiBestCredit),
        bonus = mapCardBonus(apiProduct?.bonus),
        brand = mapBrand(apiProduct?.brand?.fragments?.apiProductBrand),
        canBuy = apiProduct?.canBuy.orDefaultBoolean(),
        canRequestPrice = apiProduct?.canRequestPrice.orDefaultBoolean(),
        canPayOnline = apiProduct?.canPayOnline.orDefaultBoolean(),
        canShowPrice = apiProduct?.canShowPrice.orDefaultBoolean(),
        canSubscribe = apiProduct?.canSubscribe.orDefaultBoolean(),
        hasVirtualFitting = apiProduct?.hasVirtualFitting.orDefaultBoolean(),
        id = apiProduct?.id.orDefaultString(),
        isArchive = apiProduct?.isArchive.orDefaultBoolean(),
        isGiftBonusCard = apiProduct?.isGiftBonusCard.orDefaultBoolean(),
        isHero = apiProduct?.isHero.orDefaultBoolean(),
        isService = apiProduct?.isService.orDefaultBoolean(),
        isSpare = apiProduct?.isSpare.orDefaultBoolean(),
        isVipService = apiProduct?.isVipService.orDefaultBoolean(),
        labels = apiProduct?.labels?.map { label ->
            mapLabel(label.fragments.apiProductV2Label)
        }.orDefaultList(),
        media = mapMedia(apiProduct?.media?.fragments?.apiProductMedia),
        name = mapName(apiProduct?.name?.fragments?.apiProductName),
        needPrepaymentForDelivery = apiProduct?.needPrepaymentForDelivery.orDefaultBoolean(),
        needPrepaymentForPreorder = apiProduct?.needPrepaymentForPreorder.orDefaultBoolean(),
        rating = mapRating(apiProduct?.rating?.fragments?.apiProductRating),
        reviewsInfo = mapReviewsInfo(apiProduct?.reviews?.fragments?.apiProductReviews),
        price = mapPrice(
            apiProductPrice = apiProduct?.price?.fragments?.apiProductPrice,
            apiPersonalOffer = apiProduct?.personalOffer?.fragments?.apiProductPersonalOffer,
            benefit = apiProduct?.benefit ?: 0
        ),
        phoneHeaderForLink = apiProduct?.companyInfoV0?.phoneHeaderForLink.orDefaultString(),
        section = mapSection(apiProduct?.section?.fragments?.apiProductSection),
        slug = apiProduct?.slug.orDefaultString(),
        shortSpecifications = mapSpecifications(apiProduct?.specifications?.fragments?.apiProductShortSpecifications),
        status = mapStatus(apiProduct?.status?.fragments?.apiProductStatus),
        showRateDialog = showRateDialog,
        breadcrumbs = emptyList(),
        isYandexPayAllowed = false,
        isYandexSplitAllowed = false,
        prepaymentForDeliveryLabel = "",
        prepaymentForPreorderLabel = "",
        url = "",
        hasSmartInstallments = false
    )

    /**
     * Only NEGATIVE and NEUTRAL are matched. Every other value, null included, maps to POSITIVE,
     * so a missing status type reads as available.
     */
    fun mapAvailable(apiProductNewStatus: ProductStatusTypeEnum?) = when (apiProductNewStatus) {
        ProductStatusTypeEnum.NEGATIVE -> ProductV2Available.NEGATIVE
        ProductStatusTypeEnum.NEUTRAL -> ProductV2Available.NEUTRAL
        else -> ProductV2Available.POSITIVE
    }

    /**
     * The listing fragment names the default bonus defaultValue, while the card fragment names it
     * default_. That is why mapListingBonus and mapCardBonus are separate. Both fall back through
     * orDefaultInt.
     */
    fun mapListingBonus(apiProductNewBonus: ApiListingProduct.Bonus?) = ProductV2Bonus(
        default = apiProductNewBonus?.defaultValue.orDefaultInt(),
        marketing = apiProductNewBonus?.marketing.orDefaultInt()
    )

    /**
     * The card-fragment version of the bonus mapper, reading default_. Otherwise it matches
     * mapListingBonus.
     */
    fun mapCardBonus(apiProductNewBonus: ApiProductCard.Bonus?) = ProductV2Bonus(
        default = apiProductNewBonus?.default_.orDefaultInt(),
        marketing = apiProductNewBonus?.marketing.orDefaultInt()
    )

    /**
     * Accepts null, unlike mapBrandFragment. Every field then falls back, and the image is built
     * from a null fragment by mapImage.
     */
    fun mapBrand(apiProductNewBrand: ApiProductBrand?) = ProductV2Brand(
        code = apiProductNewBrand?.code.orDefaultString(),
        id = apiProductNewBrand?.id.orDefaultString(),
        image = mapImage(apiProductNewBrand?.image?.fragments?.apiImage),
        name = apiProductNewBrand?.name.orDefaultString(),
        slug = apiProductNewBrand?.slug.orDefaultString()
    )

    /**
     * initialPayment is always 0 because this fragment supplies none. The monthly payment falls
     * back through orDefaultInt, and the type is resolved through mapCreditType.
     */
    fun mapCredit(apiProductCredit: ApiBestCredit?) = ProductV2CreditV2(
        initialPayment = 0,
        monthPayment = apiProductCredit?.monthPayment.orDefaultInt(),
        type = mapCreditType(apiProductCredit?.type)
    )

    /**
     * The type is found by scanning ProductLabelType constants for one whose type equals
     * labelType. When none matches, for example an unknown label kind, the label falls back to
     * NEW. Items go through mapLabelItem.
     */
    fun mapLabel(apiProductNewLabel: ApiProductV2Label?) = ProductV2Label(
        items = apiProductNewLabel?.items?.map { labelItem ->
            mapLabelItem(labelItem.fragments.apiProductV2LabelItem)
        }.orDefaultList(),
        name = apiProductNewLabel?.labelName.orDefaultString(),
        type = ProductLabelType.values().firstOrNull { it.type == apiProductNewLabel?.labelType }
            ?: ProductLabelType.NEW
    )

    /**
     * Description, name and url each fall back through orDefaultString, so a null item still gives
     * a label item.
     */
    fun mapLabelItem(apiProductNewItem: ApiProductV2LabelItem?) = ProductV2LabelItem(
        description = apiProductNewItem?.description.orDefaultString(),
        name = apiProductNewItem?.name.orDefaultString(),
        url = apiProductNewItem?.url.orDefaultString()
    )

    /**
     * Copies the six name variants one by one. A variant missing from the API falls back through
     * orDefaultString without affecting the others.
     */
    fun mapName(apiProductName: ApiProductName?) = ProductV2Name(
        default = apiProductName?.default_.orDefaultString(),
        full = apiProductName?.full.orDefaultString(),
        fullWithoutSection = apiProductName?.fullWithoutSection.orDefaultString(),
        pseudo = apiProductName?.pseudo.orDefaultString(),
        spare = apiProductName?.spare.orDefaultString(),
        section = apiProductName?.section.orDefaultString()
    )

    /**
     * Shared by every product builder in this mapper. The benefit is a separate argument because
     * callers read it from the product fragment, not from the price fragment.
     */
    fun mapPrice(
        apiProductPrice: ProductPrice?,
        apiPersonalOffer: ApiProductPersonalOffer?,
        benefit: Int
    ): ProductV2Price {
        // The personal offer is mapped once, so the personal price and the discounts below come
        // from the same object. A null offer gives a fallback price and an empty discount list.
        val personalOffer = mapPersonalOffer(apiPersonalOffer)

        // Example: defaultPrice 1000, marketingPrice null, oldPrice 1200 and benefit 150 give
        // default 1000, marketing from orDefaultInt, old 1200 and benefit 150. The personal-offer
        // fields are added from personalOffer.
        return ProductV2Price(
            default = apiProductPrice?.defaultPrice.orDefaultInt(),
            marketing = apiProductPrice?.marketingPrice.orDefaultInt(),
            old = apiProductPrice?.oldPrice.orDefaultInt(),
            benefit = benefit,
            personalOfferPrice = personalOffer.price.orDefaultInt(),
            discounts = personalOffer.discounts
        )
    }

    /**
     * Code, id and name each fall back through orDefaultString, so a missing section still gives a
     * ProductV2Section.
     */
    fun mapSection(apiProductSection: ProductSection?) = ProductV2Section(
        code = apiProductSection?.code.orDefaultString(),
        id = apiProductSection?.id.orDefaultString(),
        name = apiProductSection?.name.orDefaultString()
    )

    /**
     * Each short item goes through mapSpecificationItem. Missing shortItems become the
     * orDefaultList fallback.
     */
    fun mapSpecifications(
        apiProductSpecifications: ApiProductShortSpecifications?
    ) = ProductV2ShortSpecifications(
        short = apiProductSpecifications?.shortItems?.map { item ->
            mapSpecificationItem(item)
        }.orDefaultList()
    )

    /**
     * Combines mapStatusId for the id and mapAvailable for the type. The name is converted with
     * toString and not with orDefaultString.
     */
    fun mapStatus(apiProductStatus: ProductStatus?) = ProductV2Status(
        id = mapStatusId(apiProductStatus?.statusId),
        name = apiProductStatus?.name.toString(),
        type = mapAvailable(apiProductStatus?.statusType)
    )

    /**
     * Matches six stock states by name. Null, and any unlisted state, becomes NOT_AVAILABLE.
     */
    fun mapStatusId(apiProductNewStatus: ProductStatusIdEnum?) = when (apiProductNewStatus) {
        ProductStatusIdEnum.UNDER_ORDER -> ProductV2StatusId.UNDER_ORDER
        ProductStatusIdEnum.PICKUP -> ProductV2StatusId.PICKUP
        ProductStatusIdEnum.SHOWCASE -> ProductV2StatusId.SHOWCASE
        ProductStatusIdEnum.IN_STOCK -> ProductV2StatusId.IN_STOCK
        ProductStatusIdEnum.COMING_SOON -> ProductV2StatusId.COMING_SOON
        ProductStatusIdEnum.PREORDER -> ProductV2StatusId.PREORDER
        else -> ProductV2StatusId.NOT_AVAILABLE
    }

    /**
     * The accessory section goes through mapSection, and every product in products.data goes
     * through mapShortProduct. A missing product page becomes the orDefaultList fallback.
     */
    fun mapAccessories(apiProductAccessories: ApiProductAccessories?) = ProductAccessories(
        section = mapSection(apiProductAccessories?.section?.fragments?.apiProductSection),
        data = apiProductAccessories?.products?.data?.map { product ->
            mapShortProduct(
                apiShortProduct = product.fragments.apiShortProduct
            )
        }.orDefaultList()
    )

    /**
     * The HTML comes from mobileAppHtml. isRichContent is true only when the type equals RICH, so
     * a null description or a null type gives false.
     */
    fun mapDescription(apiProductDescription: ApiProductDescription?) =
        ProductDescription(
            hasDescription = apiProductDescription?.hasDescription.orDefaultBoolean(),
            html = apiProductDescription?.mobileAppHtml.orDefaultString(),
            isRichContent = apiProductDescription?.type == ProductDescriptionTypeEnum.RICH
        )

    /**
     * Delivery and pickup entries share mapLogisticsItem, so both lists use the same code table.
     * Each missing list falls back through orDefaultList.
     */
    fun mapLogistics(apiProductLogistics: ApiProductLogistics?) = ProductLogistics(
        delivery = apiProductLogistics?.delivery?.map { delivery ->
            mapLogisticsItem(delivery.fragments.apiProductLogisticsItem)
        }.orDefaultList(),
        pickup = apiProductLogistics?.pickup?.map { pickup ->
            mapLogisticsItem(pickup.fragments.apiProductLogisticsItem)
        }.orDefaultList()
    )

    /**
     * totalBoxberry and todayIxvaza are read from availability, the latter from its totalIxvaza
     * field. prepaymentForDeliveryLabel is always "".
     */
    fun mapLogisticsAdditional(
        apiProductLogisticsAdditional: ApiProductLogisticsAdditional?
    ) = ProductLogisticsAdditional(
        totalBoxberry = apiProductLogisticsAdditional?.availability?.totalBoxberry.orDefaultInt(),
        todayIxvaza = apiProductLogisticsAdditional?.availability?.totalIxvaza.orDefaultInt(),
        needPrepaymentForDelivery = apiProductLogisticsAdditional?.needPrepaymentForDelivery
            .orDefaultBoolean(),
        prepaymentForDeliveryLabel = ""
    )

    /**
     * The date stays nullable: a missing date gives null, not a fallback number. The id uses
     * orEmpty, the price uses orDefaultInt and the code goes through mapLogisticsItemCode.
     */
    fun mapLogisticsItem(apiProductLogisticsItem: ApiProductLogisticsItem?): ProductLogisticsItem =
        ProductLogisticsItem(
            code = mapLogisticsItemCode(apiProductLogisticsItem?.code),
            date = apiProductLogisticsItem?.date?.time,
            id = apiProductLogisticsItem?.id.orEmpty(),
            name = apiProductLogisticsItem?.name.toString(),
            price = apiProductLogisticsItem?.price.orDefaultInt()
        )
}
