/*
 * Converts catalog and search GraphQL responses into the app's catalog models, and turns the
 * user's chosen filters and sort type back into query inputs. Filters from every response kind
 * pass through toCatalogFilter, which picks the range, checkbox or image form according to which
 * fragment is present. Menu, listing, sub-section and banner data are rebuilt field by field. Menu
 * images and brands go to ProductV2Mapper, and link kinds go to MainMapper. Apart from the two
 * injected mappers the class holds nothing, so each result depends only on the arguments and those
 * mappers.
 */
package app.mapper

import app.api.fragment.ApiRangeFilter
import input.RangeFilterInput
import input.SearchProductSortingInput
import app.extensions.orDefaultInt
import app.extensions.orDefaultList
import app.extensions.orDefaultString
import ru.ixvaza.app.catalog.methods.CatalogFiltersQuery
import ru.ixvaza.app.catalog.methods.CatalogMenuQuery
import ru.ixvaza.app.catalog.methods.GetCatalogDepartmentQuery
import ru.ixvaza.app.data.model.catalog.CatalogMenuBanner
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand
import ru.ixvaza.app.data.model.catalog.CatalogMenuElement
import ru.ixvaza.app.data.model.catalog.CatalogMenuGroup
import ru.ixvaza.app.data.model.catalog.CatalogMenuIconNameEnum
import ru.ixvaza.app.data.model.catalog.CatalogMenuItem
import ru.ixvaza.app.data.model.catalog.CatalogSection
import ru.ixvaza.app.data.model.catalog.CatalogSubSection
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilterOption
import ru.ixvaza.app.data.model.catalog.filter.CatalogFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogImageFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogImageFilterOption
import ru.ixvaza.app.data.model.catalog.filter.CatalogRangeFilter
import ru.ixvaza.app.data.model.catalog.filter.FocusedField
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenImageFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenRangeFilter
import ru.ixvaza.app.data.model.catalog.listing.CatalogFilters
import ru.ixvaza.app.data.model.catalog.listing.CatalogListingBanner
import ru.ixvaza.app.data.model.catalog.listing.CatalogListingBaseInfo
import ru.ixvaza.app.data.model.catalog.listing.FastFilter
import ru.ixvaza.app.data.model.catalog.listing.FastFilterCatalog
import ru.ixvaza.app.data.model.catalog.listing.FastFilterFilter
import ru.ixvaza.app.data.model.catalog.listing.SortType
import ru.ixvaza.app.data.model.main.BannerImage
import ru.ixvaza.app.data.model.main.BannerImageType
import ru.ixvaza.app.data.model.main.BannerItem
import ru.ixvaza.app.fragment.ApiCatalogListingBanner
import ru.ixvaza.app.fragment.ApiCatalogMenuBanner
import ru.ixvaza.app.fragment.ApiCatalogMenuBrand
import ru.ixvaza.app.fragment.ApiCatalogMenuGroup
import ru.ixvaza.app.fragment.ApiCatalogMenuItem
import ru.ixvaza.app.fragment.ApiCheckboxFilter
import ru.ixvaza.app.fragment.ApiFilter
import ru.ixvaza.app.fragment.ApiImageCategoryFilter
import ru.ixvaza.app.fragment.ApiListingBaseInfo
import ru.ixvaza.app.fragment.ApiListingTag
import ru.ixvaza.app.fragment.ApiProductBrand
import ru.ixvaza.app.search.SearchBaseInfoQuery
import ru.ixvaza.app.search.SearchFiltersQuery
import ru.ixvaza.app.type.CatalogMenuElementIconNameEnum
import ru.ixvaza.app.type.CatalogProductsSortingFieldEnum
import ru.ixvaza.app.type.CheckboxFilterInput
import ru.ixvaza.app.type.ImageFilterInput
import ru.ixvaza.app.type.SearchProductsSortingFieldEnum
import ru.ixvaza.app.type.SortingOrderEnum

/**
 * Menu images and brands are converted by productMapper, and every urlKind field is converted by
 * dashboardMapper.toCodeKindWrapper. Filter option images and listing banners instead read
 * retinaSrc or src directly from the image fragment.
 */
class CatalogMapper(
    private val productMapper: ProductV2Mapper,
    private val dashboardMapper: MainMapper
) {

    /**
     * The fragment checks run in a fixed order. A range fragment wins even if a checkbox fragment
     * is also present. Anything that is neither becomes an image filter, including one with no
     * image fragment, which then gets its options from orDefaultList. Reordering these branches
     * changes which model a mixed response produces.
     */
    private fun toCatalogFilter(filter: ApiFilter): CatalogFilter {
        val rangeFilter = filter.fragments.apiRangeFilter
        val checkboxFilter = filter.fragments.apiCheckboxFilter

        return when {
            rangeFilter != null -> toRangeFilter(filter, rangeFilter)
            checkboxFilter != null -> toCheckboxFilter(filter)
            else -> toImageFilter(filter)
        }
    }

    /**
     * realMin and realMax start as copies of min and max, and the filter starts unfocused with
     * FocusedField.UNKNOWN. from and to are copied as the server sent them. Example: min 100 and
     * max 5000 give realMin 100 and realMax 5000.
     */
    private fun toRangeFilter(
        filter: ApiFilter,
        apiRangeFilter: ApiRangeFilter
    ): CatalogRangeFilter {
        return CatalogRangeFilter(
            name = filter.name,
            code = filter.code,
            descriptionHtml = filter.descriptionHtml,
            unit = apiRangeFilter.unit.orDefaultString(),
            step = apiRangeFilter.step,
            from = apiRangeFilter.from,
            to = apiRangeFilter.to,
            min = apiRangeFilter.min,
            max = apiRangeFilter.max,
            realMin = apiRangeFilter.min,
            realMax = apiRangeFilter.max,
            isFocused = false,
            fieldFocused = FocusedField.UNKNOWN
        )
    }

    /**
     * Options come from the checkbox fragment. If the fragment or its option list is null, the
     * list falls back through orDefaultList.
     */
    private fun toCheckboxFilter(filter: ApiFilter): CatalogCheckboxFilter {
        return CatalogCheckboxFilter(
            name = filter.name,
            code = filter.code,
            descriptionHtml = filter.descriptionHtml,
            options = filter
                .fragments
                .apiCheckboxFilter
                ?.options
                ?.map { toCheckboxOption(it) }
                .orDefaultList()
        )
    }

    /**
     * Same shape as toCheckboxFilter but reads the image category fragment. Name, code and
     * descriptionHtml still come from the shared ApiFilter.
     */
    private fun toImageFilter(filter: ApiFilter): CatalogImageFilter {
        return CatalogImageFilter(
            name = filter.name,
            code = filter.code,
            descriptionHtml = filter.descriptionHtml,
            options = filter
                .fragments
                .apiImageCategoryFilter
                ?.options
                ?.map { toImageOption(it) }
                .orDefaultList()
        )
    }

    fun toCheckboxOption(option: ApiCheckboxFilter.Option): CatalogCheckboxFilterOption {
        return CatalogCheckboxFilterOption(
            code = option.code,
            name = option.name,
            quantity = option.quantity,
            url = option.url,
            value = option.value,
        )
    }

    /**
     * The image path prefers retinaSrc and falls back to src. When the image, its fragment or both
     * sources are missing, orDefaultString supplies the value.
     */
    fun toImageOption(option: ApiImageCategoryFilter.Option): CatalogImageFilterOption {
        return CatalogImageFilterOption(
            code = option.code,
            name = option.name,
            quantity = option.quantity,
            url = option.url,
            value = option.value,
            imageSrc = (option.image?.fragments?.apiImage?.retinaSrc
                ?: option.image?.fragments?.apiImage?.src).orDefaultString()
        )
    }

    /**
     * Turns chosen checkbox filters back into query input. Each filter keeps its code and sends
     * only the codes of its selected options, in their current order. An empty input list gives an
     * empty result.
     */
    fun toCheckboxFilterInputs(
        filters: List<CatalogChosenCheckboxFilter>
    ): List<CheckboxFilterInput> {
        return filters.map { filter ->
            CheckboxFilterInput(
                code = filter.code,
                options = filter.options.map { it.code },
            )
        }
    }

    /**
     * Mirror of toCheckboxFilterInputs for image filters. The query takes CheckboxFilterInput and
     * ImageFilterInput as separate types, so each needs its own mapping.
     */
    fun toImageFilterInputs(
        filters: List<CatalogChosenImageFilter>
    ): List<ImageFilterInput> {
        return filters.map { filter ->
            ImageFilterInput(
                code = filter.code,
                options = filter.options.map { it.code },
            )
        }
    }

    /**
     * from and to are passed through unchanged, with no clamping to the filter's min or max.
     */
    fun toRangeFilterInputs(
        filters: List<CatalogChosenRangeFilter>
    ): List<RangeFilterInput> {
        return filters.map { filter ->
            RangeFilterInput(
                code = filter.code,
                from = filter.from,
                to = filter.to
            )
        }
    }

    /**
     * Only price sorting produces a search sorting input; every other sort type returns null.
     * Example: PRICES_CHEAP_FIRST gives field PRICE with order ASC, PRICES_EXPENSIVE_FIRST gives
     * PRICE with DESC, and POPULARITY or RATING give null.
     */
    fun toSortingInput(type: SortType): SearchProductSortingInput? {
        val byValue = toSearchSortingField(type) ?: return null
        return SearchProductSortingInput(
            field_ = byValue,
            order = toSortingOrder(type)
        )
    }

    /**
     * The when has no else branch, so every SortType needs a branch here. Only PRICES_CHEAP_FIRST
     * sorts ascending.
     */
    fun toSortingOrder(order: SortType): SortingOrderEnum {
        return when (order) {
            SortType.POPULARITY -> SortingOrderEnum.DESC
            SortType.PRICES_EXPENSIVE_FIRST -> SortingOrderEnum.DESC
            SortType.PRICES_CHEAP_FIRST -> SortingOrderEnum.ASC
            SortType.RATING -> SortingOrderEnum.DESC
        }
    }

    /**
     * Search sorting here knows only price. Every other sort type maps to null, which
     * toSortingInput turns into a null input.
     */
    private fun toSearchSortingField(type: SortType): SearchProductsSortingFieldEnum? {
        return when (type) {
            SortType.PRICES_EXPENSIVE_FIRST,
            SortType.PRICES_CHEAP_FIRST -> SearchProductsSortingFieldEnum.PRICE
            else -> null
        }
    }

    /**
     * The catalog field supports popularity and rating as well as price. Both price orders share
     * the PRICE field and differ only through toSortingOrder.
     */
    fun toSortingField(type: SortType): CatalogProductsSortingFieldEnum {
        return when (type) {
            SortType.POPULARITY -> CatalogProductsSortingFieldEnum.POPULARITY
            SortType.PRICES_EXPENSIVE_FIRST, SortType.PRICES_CHEAP_FIRST -> CatalogProductsSortingFieldEnum.PRICE
            SortType.RATING -> CatalogProductsSortingFieldEnum.RATING
        }
    }

    /**
     * Each menu entry is tried first as a department, then as a link. Entries that are null or
     * match neither fragment yield null and are dropped by mapNotNull. The result can therefore be
     * shorter than the response list, but it keeps the server's order.
     */
    fun toMenuElements(apiCatalogMenu: CatalogMenuQuery.Data): List<CatalogMenuElement> {
        return apiCatalogMenu
            .catalogMenu
            .mapNotNull { item ->
                when (item) {
                    // A null entry is skipped instead of failing the whole menu.
                    null -> null
                    else -> item.asCatalogMenuDepartment?.fragments?.apiCatalogMenuDepartment?.let {
                        // A department carries its banner, brands and groups. Null brand or group
                        // lists become empty lists via orEmpty, while the banner fragment is read
                        // without a null check.
                        CatalogMenuElement.CatalogMenuDepartment(
                            icon = toMenuIconName(it.icon),
                            image = productMapper.mapImage(it.image?.fragments?.apiImage),
                            name = it.name,
                            url = it.url,
                            urlKind = dashboardMapper.toCodeKindWrapper(it.urlKind.fragments.apiCodeKind),
                            banner = toMenuBanner(it.banner.fragments.apiCatalogMenuBanner),
                            brands = it
                                .brands
                                ?.map { brand -> toMenuBrand(brand.fragments.apiCatalogMenuBrand) }
                                .orEmpty(),
                            groups = it
                                .groups
                                ?.map { group -> toCatalogMenuGroup(group.fragments.apiCatalogMenuGroup) }
                                .orEmpty(),
                        )
                    } ?: item.asCatalogMenuLink?.fragments?.apiCatalogMenuLink?.let {
                        // Links have no brands or groups. A null background goes through orEmpty,
                        // while description and title are passed on as received.
                        CatalogMenuElement.CatalogMenuLink(
                            icon = toMenuIconName(it.icon),
                            image = productMapper.mapImage(it.image?.fragments?.apiImage),
                            name = it.name,
                            url = it.url,
                            urlKind = dashboardMapper.toCodeKindWrapper(it.urlKind.fragments.apiCodeKind),
                            background = it.background.orEmpty(),
                            description = it.description,
                            title = it.title
                        )
                    }
                }
            }
    }

    /**
     * UNKNOWN__ and NONE both map to NONE, so an icon the app does not know is shown as no icon.
     * Every other constant maps to the app constant of the same name. The when has no else, so
     * each new constant needs its own branch.
     */
    private fun toMenuIconName(iconEnum: CatalogMenuElementIconNameEnum): CatalogMenuIconNameEnum {
        return when (iconEnum) {
            CatalogMenuElementIconNameEnum.UNKNOWN__,
            CatalogMenuElementIconNameEnum.NONE -> CatalogMenuIconNameEnum.NONE

            CatalogMenuElementIconNameEnum.GEEK -> CatalogMenuIconNameEnum.GEEK
            CatalogMenuElementIconNameEnum.WASHING_MACHINE -> CatalogMenuIconNameEnum.WASHING_MACHINE
            CatalogMenuElementIconNameEnum.TV -> CatalogMenuIconNameEnum.TV
            CatalogMenuElementIconNameEnum.HAIR_DRYER -> CatalogMenuIconNameEnum.HAIR_DRYER
            CatalogMenuElementIconNameEnum.IRON -> CatalogMenuIconNameEnum.IRON
            CatalogMenuElementIconNameEnum.COFFEE_MACHINE -> CatalogMenuIconNameEnum.COFFEE_MACHINE
            CatalogMenuElementIconNameEnum.PAN -> CatalogMenuIconNameEnum.PAN
            CatalogMenuElementIconNameEnum.FAN -> CatalogMenuIconNameEnum.FAN
            CatalogMenuElementIconNameEnum.GADGET -> CatalogMenuIconNameEnum.GADGET
            CatalogMenuElementIconNameEnum.LAPTOP -> CatalogMenuIconNameEnum.LAPTOP
            CatalogMenuElementIconNameEnum.JOYSTICK -> CatalogMenuIconNameEnum.JOYSTICK
            CatalogMenuElementIconNameEnum.BABY_RADIO -> CatalogMenuIconNameEnum.BABY_RADIO
            CatalogMenuElementIconNameEnum.DUMBBELL -> CatalogMenuIconNameEnum.DUMBBELL
            CatalogMenuElementIconNameEnum.GIFT_BOX -> CatalogMenuIconNameEnum.GIFT_BOX
            CatalogMenuElementIconNameEnum.PERCENT_BETA -> CatalogMenuIconNameEnum.PERCENT_BETA
            CatalogMenuElementIconNameEnum.TECHNOBLOG -> CatalogMenuIconNameEnum.TECHNOBLOG
        }
    }

    /**
     * The brand itself is converted by productMapper.mapBrand from the brand fragment. The menu
     * url is kept separately, next to it.
     */
    private fun toMenuBrand(apiBrand: ApiCatalogMenuBrand): CatalogMenuBrand {
        return CatalogMenuBrand(
            brand = productMapper.mapBrand(apiBrand.brand.fragments.apiProductBrand),
            url = apiBrand.url
        )
    }

    /**
     * The banner image may be absent. The nullable apiImage is handed to productMapper.mapImage as
     * is.
     */
    private fun toMenuBanner(apiBanner: ApiCatalogMenuBanner): CatalogMenuBanner {
        return CatalogMenuBanner(
            id = apiBanner.id,
            image = productMapper.mapImage(apiBanner.image?.fragments?.apiImage),
            name = apiBanner.name,
            url = apiBanner.url,
            urlKind = dashboardMapper.toCodeKindWrapper(apiBanner.urlKind.fragments.apiCodeKind)
        )
    }

    /**
     * A null items list becomes an empty list, so a group never carries a null items list.
     */
    private fun toCatalogMenuGroup(apiGroup: ApiCatalogMenuGroup): CatalogMenuGroup {
        return CatalogMenuGroup(
            id = apiGroup.id,
            items = apiGroup.items?.map { toCatalogMenuItem(it.fragments.apiCatalogMenuItem) }.orEmpty(),
            name = apiGroup.name
        )
    }

    private fun toCatalogMenuItem(apiMenuItem: ApiCatalogMenuItem): CatalogMenuItem {
        return CatalogMenuItem(
            isShowMobileOnly = apiMenuItem.isShowMobileOnly,
            name = apiMenuItem.name,
            url = apiMenuItem.url,
            urlKind = dashboardMapper.toCodeKindWrapper(apiMenuItem.urlKind.fragments.apiCodeKind)
        )
    }

    /**
     * Maps each server filter through toCatalogFilter and keeps their order.
     */
    private fun toCatalogFilters(filters: List<ApiFilter>): List<CatalogFilter> {
        return filters
            .map { toCatalogFilter(it) }
            .orDefaultList()
    }

    /**
     * Returns null when there is no personal banner. When a banner is present, the image path
     * prefers retinaSrc over src and the url falls back through orDefaultString.
     */
    private fun toListingBanner(catalogPersonalBanner: ApiListingBaseInfo.CatalogPersonalBanner?): CatalogListingBanner? {
        val banner = catalogPersonalBanner ?: return null
        return CatalogListingBanner(
            imageSrc = (banner.image.fragments.apiImage.retinaSrc
                ?: banner.image.fragments.apiImage.src),
            url = banner.url.orDefaultString(),
            codeKind = dashboardMapper.toCodeKindWrapper(banner.urlKind.fragments.apiCodeKind)
        )
    }

    /**
     * isActive is true only when the tag has a catalog whose isActive equals true. A missing
     * catalog or a null flag both give false, and a missing catalog also leaves the catalog field
     * null.
     */
    private fun toFastFilter(tag: ApiListingTag): FastFilter {
        return FastFilter(
            id = tag.id,
            url = tag.url,
            name = tag.name,
            catalog = toFastFilterCatalog(tag.catalog),
            isActive = tag.catalog?.isActive == true,
        )
    }

    /**
     * Null filter entries are dropped by mapNotNull, because toFastFilterFilter returns null for
     * them. A null filters list falls back through orDefaultList.
     */
    private fun toFastFilterCatalog(
        catalog: ApiListingTag.Catalog?
    ): FastFilterCatalog? {
        catalog ?: return null
        val filters = catalog.filters
            ?.mapNotNull { filter ->
                toFastFilterFilter(filter)
            }
            .orDefaultList()
        return FastFilterCatalog(
            filters = filters,
            active = catalog.isActive,
            sectionId = catalog.sectionId
        )
    }

    /**
     * Missing from and to values fall back through orDefaultInt, and missing options through
     * orDefaultList.
     */
    private fun toFastFilterFilter(filter: ApiListingTag.Filter?): FastFilterFilter? {
        filter ?: return null
        return FastFilterFilter(
            code = filter.code,
            from = filter.from.orDefaultInt(),
            to = filter.to.orDefaultInt(),
            options = filter.options.orDefaultList()
        )
    }

    /**
     * Shared by toBaseListingInfo and toFiltersListingInfo. totalItems and searchTotal both
     * receive the same total, and canBuyFirstProduct is fixed to true. Banner, tag and section
     * fields are not passed, so they take the model's defaults.
     */
    private fun buildListingInfo(
        filters: List<ApiFilter>?,
        total: Int,
        requestedFilters: Int
    ): CatalogListingBaseInfo {
        // A null filter list passes through orDefaultList before conversion.
        val resultFilters = filters
            .orDefaultList()
            .let { toCatalogFilters(it) }

        return CatalogListingBaseInfo(
            filters = resultFilters,
            totalItems = total,
            searchTotal = total,
            canBuyFirstProduct = true,
            requestedFilters = requestedFilters
        )
    }

    /**
     * Brands are converted with toProductBrand. Sections from all section groups are flattened
     * into one list in group order. Example: groups with 2 and 3 items give 5 sections.
     */
    fun toSubSection(departmentV2: GetCatalogDepartmentQuery.DepartmentV2): CatalogSubSection {
        return CatalogSubSection(
            name = departmentV2.name,
            brands = departmentV2
                .brands
                .data
                .map { brand -> toProductBrand(brand.fragments.apiProductBrand) },
            sections = departmentV2
                .sectionGroups
                .flatMap { group -> group.items }
                .map { item ->
                    val section = item?.fragments?.apiProductSection
                    // A null item or a missing section fragment still yields a CatalogSection,
                    // with name, url and entityId taken from orDefaultString. url holds the
                    // section code, and items is always empty here.
                    CatalogSection(
                        name = section?.name.orDefaultString(),
                        url = section?.code.orDefaultString(),
                        entityId = section?.id.orDefaultString(),
                        items = emptyList()
                    )
                }
        )
    }

    /**
     * Uses mapBrandFragment rather than mapBrand, and takes the url from the brand slug through
     * orDefaultString.
     */
    private fun toProductBrand(apiBrand: ApiProductBrand): CatalogMenuBrand {
        return CatalogMenuBrand(
            brand = productMapper.mapBrandFragment(apiBrand),
            url = apiBrand.slug.orDefaultString()
        )
    }

    /**
     * A null search gives null filters and a total of 0. Filters are unwrapped from their fragment
     * and passed to buildListingInfo together with the caller's requestedFilters count.
     */
    fun toBaseListingInfo(search: SearchBaseInfoQuery.Search?, requestedFilters: Int): CatalogListingBaseInfo {
        val filters = search
            ?.filters
            ?.map { filter ->
                filter.fragments.apiFilter
            }
        val total = search?.products?.pagination?.total ?: 0
        return buildListingInfo(
            filters = filters,
            total = total,
            requestedFilters = requestedFilters
        )
    }

    /**
     * Same steps as toBaseListingInfo, but for the generated Search type of the filters query.
     */
    fun toFiltersListingInfo(search: SearchFiltersQuery.Search?, requestedFilters: Int): CatalogListingBaseInfo {
        val filters = search
            ?.filters
            ?.map { filter ->
                filter.fragments.apiFilter
            }
        val total = search?.products?.pagination?.total ?: 0
        return buildListingInfo(
            filters = filters,
            total = total,
            requestedFilters = requestedFilters
        )
    }

    /**
     * Unlike toFiltersResult, mapNotNull drops filters whose apiFilter fragment is null before
     * conversion. Missing products or pagination gives a total of 0.
     */
    fun toSearchFilters(search: SearchFiltersQuery.Search): CatalogFilters {
        val filters = search
            .filters
            .mapNotNull { filter ->
                filter.fragments.apiFilter
            }
            .map { filter ->
                toCatalogFilter(filter)
            }
            .orDefaultList()
        val total = search.products?.pagination?.total ?: 0
        return CatalogFilters(
            filters = filters,
            productsTotal = total
        )
    }

    /**
     * The total comes from the caller, not from the response. A null filter list falls back
     * through orDefaultList.
     */
    fun toFiltersResult(
        filters: List<CatalogFiltersQuery.Filter>?,
        total: Int
    ): CatalogFilters {
        val catalogFilters = filters
            ?.map { filter ->
                toCatalogFilter(filter.fragments.apiFilter)
            }
            .orDefaultList()
        return CatalogFilters(
            filters = catalogFilters,
            productsTotal = total
        )
    }

    /**
     * A null input gives a result built from defaults: no banners, a total of 0 and
     * canBuyFirstProduct false. Unlike buildListingInfo, searchTotal is fixed at 0 here, while
     * totalItems carries the pagination total.
     */
    fun toListingBaseInfo(
        catalogListingBaseInfo: ApiListingBaseInfo?,
        requestedFilters: Int
    ): CatalogListingBaseInfo {
        val tags = catalogListingBaseInfo
            ?.tags
            ?.map { tag -> tag.fragments.apiListingTag }
            .orDefaultList()
        val banner = toBannerItem(catalogListingBaseInfo?.banner?.fragments?.apiCatalogListingBanner)
        val listingBanner = toListingBanner(catalogListingBaseInfo?.catalogPersonalBanner)
        val sectionId = catalogListingBaseInfo?.section?.id.orDefaultString()
        val sectionName = catalogListingBaseInfo?.section?.name.orDefaultString()
        val title = catalogListingBaseInfo?.title.orDefaultString()
        val url = catalogListingBaseInfo?.url.orDefaultString()
        val filters = catalogListingBaseInfo
            ?.filters
            ?.map { filter ->
                toCatalogFilter(filter.fragments.apiFilter)
            }
        val resultFilters = filters.orDefaultList()
        // Each tag becomes a FastFilter through toFastFilter, in the server's tag order.
        val resultTags = tags.map { tag -> toFastFilter(tag) }.orDefaultList()
        val total = catalogListingBaseInfo?.products?.pagination?.total ?: 0
        // canBuyFirstProduct looks only at the first product of the returned page. An empty page,
        // missing products or a null canBuy all give false.
        val withRubberBand = catalogListingBaseInfo?.products?.data?.firstOrNull()?.canBuy ?: false
        return CatalogListingBaseInfo(
            banner = banner,
            personalBanner = listingBanner,
            sectionId = sectionId,
            name = sectionName,
            title = title,
            url = url,
            filters = resultFilters,
            tags = resultTags,
            totalItems = total,
            searchTotal = 0,
            canBuyFirstProduct = withRubberBand,
            requestedFilters = requestedFilters
        )
    }

    /**
     * Returns null for a null banner. Otherwise builds a single horizontal image from the large
     * image, preferring retinaSrc over src. id and url come from the response, a null url goes
     * through orEmpty, and code, sort and the image id are fixed values.
     */
    fun toBannerItem(bannerItem: ApiCatalogListingBanner?): BannerItem? {
        bannerItem ?: return null
        return BannerItem(
            code = "",
            id = bannerItem.id,
            sort = 0,
            url = bannerItem.url.orEmpty(),
            images = listOf(
                BannerImage(
                    id = "",
                    path = (bannerItem.images.large.fragments.apiImage.retinaSrc
                        ?: bannerItem.images.large.fragments.apiImage.src),
                    bannerType = BannerImageType.HORIZONTAL
                )
            )
        )
    }
}
