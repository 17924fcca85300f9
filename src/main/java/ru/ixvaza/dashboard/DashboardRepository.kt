/*
 * Loads the content blocks of a dashboard screen over GraphQL and turns each response into app
 * models. Each public method builds one Apollo query, runs it inside executeQuery inherited from
 * BaseRepository, and passes the response nodes to DashboardMapper or ProductMapper. The user,
 * city and vendor arguments come from the inherited values publicUserIdOrEmpty, cityCode and
 * vendorName. The methods keep no state of their own between calls, so they can be called in any
 * order.
 */
package ru.ixvaza.dashboard

import com.apollographql.apollo3.ApolloClient
import codekind.CodeKindRepository
import mapper.DashboardMapper
import product.ProductMapper
import queries.NewProductsQuery
import queries.NewsFeedQuery
import queries.PopularBrandsQuery
import queries.PopularProductsQuery
import queries.TagsQuery
import queries.TechnoBlogQuery
import queries.TopBannersQuery
import ru.ixvaza.common.model.main.TechnoBlogItem
import ru.ixvaza.dashboard.model.NewsFeedItem
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import utils.toNonNullList

/**
 * preferences and encryptedPreferences are passed only to the BaseRepository constructor and are
 * not kept as fields here.
 */
internal class DashboardRepository(
    private val apolloClient: ApolloClient,
    private val dashboardMapper: DashboardMapper,
    private val productMapper: ProductMapper,
    preferences: PreferencesStorage,
    private val codeKindRepository: CodeKindRepository,
    encryptedPreferences: EncryptedPreferencesStorage
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Each product node goes through ProductMapper.mapProduct one to one, so the result has the
     * same order and size as the response items.
     */
    suspend fun getNewProducts() = executeQuery {
        apolloClient
            .query(NewProductsQuery(
                userId = publicUserIdOrEmpty,
                cityCode = cityCode,
                vendorName = vendorName
            ))
            .execute()
    }
        .items
        .map { productMapper.mapProduct(it.product) }

    /**
     * Items for which the mapper returns null are dropped by mapNotNull, so the feed can be
     * shorter than the response. The query's regionCode argument is filled from cityCode.
     */
    suspend fun getNewsFeed(): List<NewsFeedItem> {
        return executeQuery {
            apolloClient
                .query(NewsFeedQuery(
                    userId = publicUserIdOrEmpty,
                    regionCode = cityCode
                ))
                .execute()
        }
            .feed
            .items
            .mapNotNull { dashboardMapper.mapNewsFeedItem(it.item) }
            .toNonNullList()
    }

    /**
     * The query asks for six brands, and the mapped list keeps the response order.
     */
    suspend fun getPopularBrands() = executeQuery {
        apolloClient
            .query(PopularBrandsQuery(
                count = 6,
                userId = publicUserIdOrEmpty,
                cityCode = cityCode
            ))
            .execute()
    }
        .brands
        .items
        .map { productMapper.mapBrand(it.brand) }

    suspend fun getPopularProducts() = executeQuery {
        apolloClient
            .query(PopularProductsQuery(
                userId = publicUserIdOrEmpty,
                cityCode = cityCode,
                vendorName = vendorName
            ))
            .execute()
    }
        .items
        .map { productMapper.mapProduct(it.product) }

    /**
     * The query asks for nine tags, and each item node is passed to mapTag whole rather than an
     * inner field of it.
     */
    suspend fun getTags() = executeQuery {
        apolloClient
            .query(TagsQuery(
                count = 9,
                userId = publicUserIdOrEmpty,
                cityCode = cityCode
            ))
            .execute()
    }
        .tags
        .items
        .map { dashboardMapper.mapTag(it) }

    /**
     * If blog, posts or items is null, the safe-call chain stops and toNonNullList receives null.
     * Otherwise null posts are dropped first, then posts whose mapped text is empty. For example,
     * three posts with one null and one empty text give a single item.
     */
    suspend fun getTechnoBlog(): List<TechnoBlogItem> {
        return executeQuery {
            apolloClient
                .query(TechnoBlogQuery(
                    userId = publicUserIdOrEmpty,
                    cityCode = cityCode
                ))
                .execute()
        }
            .blog
            ?.posts
            ?.items
            ?.filterNotNull()
            ?.map { dashboardMapper.mapTechnoBlog(it) }
            ?.filter { it.text.isNotEmpty() }
            .toNonNullList()
    }

    // The mapper also receives null when the response has no banner.
    suspend fun getTopBanners() = executeQuery {
        apolloClient
            .query(TopBannersQuery(
                platform = VENDOR_BANNER_PLATFORM,
                userId = publicUserIdOrEmpty,
                cityCode = cityCode
            ))
            .execute()
    }
        .banner
        ?.fragment
        .let { dashboardMapper.mapBanner(it) }

    companion object {
        /**
         * This value is sent as the platform argument of TopBannersQuery.
         */
        const val VENDOR_BANNER_PLATFORM: String = "v2_main"
    }

}
