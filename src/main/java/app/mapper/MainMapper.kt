/*
 * Turns API fragments for the main screen into app model objects: banners, code kinds, news feed
 * entries, tags, techno blog articles and user loyalty. The public functions are the entry points,
 * and each one unwraps nested fragments and hands them to private helpers, such as toBanner to
 * toBannerItem to toBannerImage to toBannerImageType. The mapper holds no state, so its functions
 * can be called in any order. Most missing values turn into empty strings, zero, empty lists or
 * UNKNOWN enum cases. News feed items, loyalty, loyalty levels and totals instead stay null when
 * their input is null.
 */
package app.mapper

import app.api.fragment.ApiBannerImage
import app.api.fragment.ApiCodeKind
import app.api.fragment.ApiUserLoyaltyLevel
import app.extensions.orDefaultString
import app.extensions.requireField
import ru.ixvaza.app.data.model.main.Banner
import ru.ixvaza.app.data.model.main.BannerImage
import ru.ixvaza.app.data.model.main.BannerImageType
import ru.ixvaza.app.data.model.main.BannerItem
import ru.ixvaza.app.data.model.main.CodeKindType
import ru.ixvaza.app.data.model.main.CodeKindWrapper
import ru.ixvaza.app.data.model.main.NewsFeedItem
import ru.ixvaza.app.data.model.main.Tag
import ru.ixvaza.app.data.model.main.TechnoBlogItem
import ru.ixvaza.app.data.model.user.UserLoyalty
import ru.ixvaza.app.data.model.user.UserLoyaltyLevel
import ru.ixvaza.app.data.model.user.UserLoyaltyLevelCode
import ru.ixvaza.app.data.model.user.UserLoyaltyProgress
import ru.ixvaza.app.data.model.user.UserLoyaltyTotals
import ru.ixvaza.app.fragment.ApiBanner
import ru.ixvaza.app.fragment.ApiBannerItem
import ru.ixvaza.app.fragment.ApiNewsFeedItem
import ru.ixvaza.app.fragment.ApiUserLoyalty
import ru.ixvaza.app.main.GetTagsQuery
import ru.ixvaza.app.main.GetTechnoBlogQuery
import ru.ixvaza.app.type.BannerImageTypeEnum
import ru.ixvaza.app.type.CodeKindEnum
import ru.ixvaza.app.type.UserLoyaltyLevelCodeEnum

class MainMapper {
    /**
     * A null image still produces a BannerImage: id becomes an empty string, path goes through
     * orDefaultString with the retinaPath value as its argument, and the type comes from
     * toBannerImageType.
     */
    private fun toBannerImage(bannerImage: ApiBannerImage?): BannerImage {
        return BannerImage(
            id = bannerImage?.id ?: "",
            path = bannerImage?.path.orDefaultString(bannerImage?.retinaPath.orDefaultString()),
            bannerType = toBannerImageType(bannerImage?.bannerType)
        )
    }

    private fun toBannerImageType(bannerTypeEnum: BannerImageTypeEnum?): BannerImageType {
        // The when names each enum constant and has no else branch, so a constant added to
        // BannerImageTypeEnum breaks compilation here instead of slipping through; a null input
        // and UNKNOWN__ both become UNKNOWN.
        return when (bannerTypeEnum) {
            null -> BannerImageType.UNKNOWN
            BannerImageTypeEnum.DEFAULT -> BannerImageType.DEFAULT
            BannerImageTypeEnum.HORIZONTAL -> BannerImageType.HORIZONTAL
            BannerImageTypeEnum.MINI -> BannerImageType.MINI
            BannerImageTypeEnum.VERTICAL -> BannerImageType.VERTICAL
            BannerImageTypeEnum.UNKNOWN__ -> BannerImageType.UNKNOWN
        }
    }

    /**
     * A null item still yields a BannerItem with empty id, code and url, sort 0 and no images. A
     * null images list also gives an empty list, while present entries map one to one, so three
     * API images give three BannerImage objects in the same order.
     */
    private fun toBannerItem(bannerItem: ApiBannerItem?): BannerItem {
        return BannerItem(
            id = bannerItem?.id ?: "",
            code = bannerItem?.code ?: "",
            sort = bannerItem?.sort ?: 0,
            url = bannerItem?.url ?: "",
            images = bannerItem?.images?.map { toBannerImage(it.fragments.apiBannerImage) }
                .orEmpty()
        )
    }

    private fun toCodeKindType(apiCodeKind: CodeKindEnum?): CodeKindType {
        // Unlike toBannerImageType, this uses an else branch, so null and any CodeKindEnum value
        // not listed here, including future ones, become UNKNOWN without a compile error.
        return when (apiCodeKind) {
            CodeKindEnum.MAIN -> CodeKindType.MAIN
            CodeKindEnum.PRODUCT -> CodeKindType.PRODUCT
            CodeKindEnum.SECTION -> CodeKindType.SECTION
            CodeKindEnum.DEPARTMENT -> CodeKindType.DEPARTMENT
            else -> CodeKindType.UNKNOWN
        }
    }

    /**
     * Returns null for a null level, so the caller decides whether a level is required (the
     * current level) or optional (the next level).
     */
    private fun toUserLoyaltyLevel(apiUserLoyaltyLevel: ApiUserLoyaltyLevel?): UserLoyaltyLevel? {
        return apiUserLoyaltyLevel?.let {
            UserLoyaltyLevel(
                code = toUserLoyaltyLevelCode(it.code),
                name = it.name,
                goal = it.goal
            )
        }
    }

    private fun toUserLoyaltyLevelCode(apiUserLoyaltyCodeEnum: UserLoyaltyLevelCodeEnum): UserLoyaltyLevelCode {
        // There is no UNKNOWN target, so an unrecognised server value is treated as SMART, the
        // same as SMART itself.
        return when (apiUserLoyaltyCodeEnum) {
            UserLoyaltyLevelCodeEnum.ELITE -> UserLoyaltyLevelCode.ELITE
            UserLoyaltyLevelCodeEnum.PREMIUM -> UserLoyaltyLevelCode.PREMIUM
            UserLoyaltyLevelCodeEnum.SMART, UserLoyaltyLevelCodeEnum.UNKNOWN__ -> UserLoyaltyLevelCode.SMART
        }
    }

    /**
     * The current level's nullable mapping result is passed through requireField, while nextLevel
     * stays null when the API sends no next level.
     */
    private fun toUserLoyaltyProgress(apiUserLoyaltyProgress: ApiUserLoyalty.Progress): UserLoyaltyProgress {
        return UserLoyaltyProgress(
            currentLevel = toUserLoyaltyLevel(apiUserLoyaltyProgress.currentLevel.fragments.apiUserLoyaltyLevel).requireField(),
            nextLevel = toUserLoyaltyLevel(apiUserLoyaltyProgress.nextLevel?.fragments?.apiUserLoyaltyLevel),
            progressValue = apiUserLoyaltyProgress.value
        )
    }

    /**
     * A null totals block maps to null rather than to zeroed totals.
     */
    private fun toUserLoyaltyTotals(apiUserLoyaltyTotals: ApiUserLoyalty.Totals?): UserLoyaltyTotals? {
        return apiUserLoyaltyTotals?.let {
            UserLoyaltyTotals(
                bonusCard = it.bonusCard,
                coupons = it.coupons,
                gifts = it.gifts
            )
        }
    }

    /**
     * A null banner maps to an empty id and an empty items list; each present item goes through
     * toBannerItem in its original order.
     */
    fun toBanner(apiBanner: ApiBanner?): Banner {
        return Banner(
            id = apiBanner?.id ?: "",
            items = apiBanner?.items?.map { toBannerItem(it.fragments.apiBannerItem) }.orEmpty()
        )
    }

    /**
     * url defaults to an empty string for callers without a link; entityId goes through
     * orDefaultString, and kind is narrowed by toCodeKindType.
     */
    fun toCodeKindWrapper(apiCodeKind: ApiCodeKind, url: String = ""): CodeKindWrapper {
        return CodeKindWrapper(
            entityId = apiCodeKind.entityId.orDefaultString(),
            entityType = toCodeKindType(apiCodeKind.kind),
            url = url,
        )
    }

    /**
     * Null input gives null rather than a placeholder item. activeFrom and activeTo are copied
     * unchanged, and text fields go through orDefaultString. The image src is reached through safe
     * calls, so a missing image, fragment or src all reach orDefaultString as null.
     */
    fun toNewsFeedItem(apiNewsFeedItem: ApiNewsFeedItem?): NewsFeedItem? {
        return apiNewsFeedItem?.let {
            NewsFeedItem(
                activeFrom = it.activeFrom,
                activeTo = it.activeTo,
                description = it.description.orDefaultString(),
                id = it.id.orDefaultString(),
                image = apiNewsFeedItem.image?.fragments?.apiImage?.src.orDefaultString(),
                name = it.name.orDefaultString(),
                url = it.url.orDefaultString()
            )
        }
    }

    /**
     * A null tag or any null field becomes empty through the standard orEmpty, so a Tag is always
     * returned.
     */
    fun toTag(tag: GetTagsQuery.Data1?): Tag {
        return Tag(
            image = tag?.image.orEmpty(),
            link = tag?.link.orEmpty(),
            name = tag?.name.orEmpty()
        )
    }

    fun toTechnoBlogItem(data1: GetTechnoBlogQuery.Data1): TechnoBlogItem {
        // with brings the article fragment's members into scope; code and title are passed
        // unchanged, while the medium media value and description go through orDefaultString.
        with(data1.fragments.apiTechnoBlogArticle) {
            return TechnoBlogItem(
                code = code,
                mediumMedia = media?.medium.orDefaultString(),
                title = title,
                description = description.orDefaultString()
            )
        }
    }

    /**
     * Null yields null; otherwise progress is mapped through toUserLoyaltyProgress, and totals may
     * be null on their own.
     */
    fun toUserLoyalty(apiUserLoyalty: ApiUserLoyalty?): UserLoyalty? {
        return apiUserLoyalty?.let {
            UserLoyalty(
                progress = toUserLoyaltyProgress(it.progress),
                totals = toUserLoyaltyTotals(it.totals)
            )
        }
    }
}
