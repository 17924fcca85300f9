/*
 * Builds the search suggestion model from the suggestions query, turning predictions, frequent
 * queries, brands, sections and products into app objects. toSearchSuggest is the entry point and
 * maps each list element by element. Predictions go through toSearchPrediction and then
 * toChipModel. Sections go through toSearchCategoryData and its department and category helpers,
 * and products and brands rely partly on the injected ProductV2Mapper. Null lists and fields fall
 * back through orDefaultList and orDefaultString instead of failing.
 */
package app.mapper

import app.api.fragment.ProductSearchPrediction
import app.extensions.orDefaultList
import app.extensions.orDefaultString
import ru.ixvaza.app.data.model.chip.ChipModel
import ru.ixvaza.app.data.model.search.BrandData
import ru.ixvaza.app.data.model.search.SearchCategoryData
import ru.ixvaza.app.data.model.search.SearchCategoryInfo
import ru.ixvaza.app.data.model.search.SearchDepartmentData
import ru.ixvaza.app.data.model.search.SearchPrediction
import ru.ixvaza.app.data.model.search.SearchProduct
import ru.ixvaza.app.data.model.search.SearchSuggest
import ru.ixvaza.app.search.SearchSuggestsQuery

class SearchMapper(
    private val productMapper: ProductV2Mapper
) {
    /**
     * The prediction's text becomes the chip title and its name becomes the chip value, so the two
     * fields swap roles.
     */
    fun toChipModel(prediction: SearchPrediction): ChipModel {
        return ChipModel(
            title = prediction.text,
            value = prediction.name
        )
    }

    /**
     * searchSlug is flattened onto the result, while the department and the section map to
     * nullable objects that stay null when absent.
     */
    fun toSearchCategoryData(apiSearchSection: SearchSuggestsQuery.Section?): SearchCategoryData {
        return SearchCategoryData(
            searchSlug = apiSearchSection?.searchSlug.orDefaultString(),
            department = toSearchDepartmentData(apiSearchSection?.department),
            category = toSearchCategoryInfo(apiSearchSection?.section)
        )
    }

    fun toSearchCategoryInfo(apiSearchSection: SearchSuggestsQuery.Section1?): SearchCategoryInfo? {
        return apiSearchSection?.let {
            SearchCategoryInfo(
                id = it.id.orDefaultString(),
                name = it.name.orDefaultString()
            )
        }
    }

    fun toSearchDepartmentData(apiSearchSection: SearchSuggestsQuery.Department?): SearchDepartmentData? {
        return apiSearchSection?.let {
            SearchDepartmentData(
                id = it.id.orDefaultString(),
                name = it.name.orDefaultString()
            )
        }
    }

    fun toSearchPrediction(apiSearchPrediction: ProductSearchPrediction?): SearchPrediction {
        return SearchPrediction(
            name = apiSearchPrediction?.name.orDefaultString(),
            text = apiSearchPrediction?.text.orDefaultString()
        )
    }

    /**
     * Basic product info is handed to productMapper together with the fragment, even when that
     * fragment is null.
     */
    fun toSearchProduct(apiSearchProduct: SearchSuggestsQuery.Product?): SearchProduct {
        return SearchProduct(
            article = apiSearchProduct?.article.orDefaultString(),
            product = productMapper.mapShortProductBasicInfo(
                apiSearchProduct?.fragments?.apiShortProductBasicInfo
            ),
            slug = apiSearchProduct?.slug.orDefaultString()
        )
    }

    /**
     * Each output list keeps its input's length and order because map is used without filtering.
     * Predictions end up as chips, while often stays as SearchPrediction values.
     */
    fun toSearchSuggest(apiSearch: SearchSuggestsQuery.SearchSuggests?): SearchSuggest {
        return SearchSuggest(
            predictions = apiSearch?.predictions?.map {
                toChipModel(toSearchPrediction(it?.fragments?.apiProductSearchPrediction))
            }.orDefaultList(),
            often = apiSearch?.often?.map {
                toSearchPrediction(it?.fragments?.apiProductSearchPrediction)
            }.orDefaultList(),
            brandData = apiSearch?.brands?.map {
                // brandZoneSlug is copied with no default and may be null, while the brand itself
                // goes through productMapper.mapBrand.
                BrandData(
                    brand = productMapper.mapBrand(it?.brand?.fragments?.apiProductBrand),
                    brandZoneSlug = it?.searchSlug
                )
            }.orDefaultList(),
            category = apiSearch?.sections?.map {
                toSearchCategoryData(it)
            }.orDefaultList(),
            products = apiSearch?.products?.map {
                toSearchProduct(it)
            }.orDefaultList()
        )
    }
}
