/*
 * Loads the dashboard's content sections over GraphQL and turns each response into app models.
 * Each public method runs one Apollo query inside BaseRepository's loadData, passing accessToken
 * and getCityId() so the server scopes results to the current user and city. The response
 * fragments then go to MainMapper or ProductV2Mapper. The methods keep no state beyond the
 * injected dependencies, so callers can use them in any order; only getCodeKind does local URL
 * work before querying.
 */
package ru.ixvaza.app.domain.repository

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import app.config.Endpoints
import app.extensions.orDefaultList
import app.mapper.MainMapper
import app.mapper.ProductV2Mapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import ru.ixvaza.app.data.model.main.Banner
import ru.ixvaza.app.data.model.main.CodeKindType
import ru.ixvaza.app.data.model.main.CodeKindWrapper
import ru.ixvaza.app.data.model.main.NewsFeedItem
import ru.ixvaza.app.data.model.main.Tag
import ru.ixvaza.app.data.model.main.TechnoBlogItem
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Brand
import ru.ixvaza.app.data.model.user.UserLoyalty
import ru.ixvaza.app.main.BannerQuery
import ru.ixvaza.app.main.CodeKindQuery
import ru.ixvaza.app.main.GetNewsFeedQuery
import ru.ixvaza.app.main.GetPopularBrandsQuery
import ru.ixvaza.app.main.GetTagsQuery
import ru.ixvaza.app.main.GetTechnoBlogQuery
import ru.ixvaza.app.main.GetUserLoyaltyQuery
import ru.ixvaza.app.main.NewProductsQuery
import ru.ixvaza.app.main.PopularProductsQuery

class DashboardRepository(
    private val apolloClient: ApolloClient,
    private val dashboardMapper: MainMapper,
    private val productMapper: ProductV2Mapper,
    private val endpointRepository: Endpoints,
    private val preferences: AppPrefs,
    encryptedPreferences: EncryptedPrefs
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    suspend fun getNewsFeed(): List<NewsFeedItem> {
        return loadData {
            apolloClient.query(
                GetNewsFeedQuery(accessToken, getCityId())
            ).await()
        }.newsFeed.data.mapNotNull {
            // mapNotNull drops any item the mapper returns as null, so one bad entry shortens the
            // list instead of failing it.
            dashboardMapper.toNewsFeedItem(it.fragments.apiNewsFeedItem)
        }.orDefaultList()
    }

    suspend fun getTechnoBlog(): List<TechnoBlogItem> {
        return loadData {
            apolloClient.query(
                GetTechnoBlogQuery(accessToken, getCityId())
            ).await()
        }.faq?.articles?.data?.filterNotNull()?.map {
            dashboardMapper.toTechnoBlogItem(it)
        }?.filter { it.title.isNotEmpty() }.orDefaultList()
    }

    suspend fun getBottomBanners(): Banner {
        val response = loadData {
            apolloClient.query(
                BannerQuery(BANNER_ROW_2, accessToken, getCityId())
            ).await()
        }
        // Plain let, not ?.let, so toBanner is still called, with null, when the banner or its
        // fragment is missing.
        return response.banner?.fragments?.apiBanner.let(dashboardMapper::toBanner)
    }

    suspend fun getTopBanners(): Banner {
        val response = loadData {
            apolloClient.query(
                BannerQuery(BANNER_ROW_1, accessToken, getCityId())
            ).await()
        }
        // Same call shape as the bottom row; only the row key passed to BannerQuery differs.
        return response.banner?.fragments?.apiBanner.let(dashboardMapper::toBanner)
    }

    suspend fun getPopularBrands(): List<ProductV2Brand> = loadData {
        // The server returns at most BRAND_LIMIT brands, and each item is mapped without a null
        // filter.
        apolloClient.query(GetPopularBrandsQuery(BRAND_LIMIT, accessToken, getCityId())).await()
    }.popularBrands.data.map {
        productMapper.mapBrand(it.fragments.apiProductBrand)
    }

    suspend fun getNewProducts(): List<ShortProduct> {
        val response = loadData {
            apolloClient.query(NewProductsQuery(accessToken, getCityId())).await()
        }
        return response.newProductsV2.map { productMapper.mapShortProduct(it.fragments.apiShortProduct) }
    }

    suspend fun getPopularProducts(): List<ShortProduct> {
        val response = loadData {
            apolloClient.query(PopularProductsQuery(accessToken, getCityId())).await()
        }
        return response.popularProductsV2.map { productMapper.mapShortProduct(it.fragments.apiShortProduct) }
    }

    suspend fun getTags(): List<Tag> = loadData {
        apolloClient.query(
            GetTagsQuery(TAGS_LIMIT, accessToken, getCityId())
        ).await()
    }.tags.data.map { dashboardMapper.toTag(it) }

    suspend fun getCodeKind(url: String): CodeKindWrapper {
        // Links containing "/1r/" are classified as BROWSER straight away, with no query and an
        // empty code.
        if (url.contains("/1r/")) {
            return CodeKindWrapper(url, "", CodeKindType.BROWSER)
        }
        // With no saved location or an empty subdomain, only the base endpoint is stripped below.
        val subDomain = preferences.userSavedLocation?.subdomain ?: ""
        // Strip the endpoint host, and its city subdomain variant, to get the relative link
        var code = url.replace(endpointRepository.provideEndpoint(), "")
        if (subDomain.isNotEmpty()) {
            // String.replace swaps every "www" in the endpoint for the saved subdomain, so links
            // on the city host are also reduced to a relative path.
            code = code.replace(endpointRepository.provideEndpoint().replace("www", subDomain), "")
        }
        val codeKind = loadData {
            apolloClient.query(CodeKindQuery(code, accessToken, getCityId())).await()
        }
        // The mapper gets the stripped relative code, not the original url.
        return dashboardMapper.toCodeKindWrapper(codeKind.codeKind.fragments.apiCodeKind, code)
    }

    suspend fun getUserLoyalty(): UserLoyalty? {
        val loyalty = loadData {
            apolloClient.query(
                GetUserLoyaltyQuery(accessToken, getCityId())
            ).await()
        }
        return loyalty.user?.loyalty?.fragments?.apiUserLoyalty.let(dashboardMapper::toUserLoyalty)
    }

    companion object {
        private const val TAGS_LIMIT = 10
        /**
         * Unlike the other limits, this one is public, so code outside the class can read it.
         */
        const val BRAND_LIMIT = 6
        private const val BANNER_ROW_1 = "row_1"
        private const val BANNER_ROW_2 = "row_2"
    }
}
