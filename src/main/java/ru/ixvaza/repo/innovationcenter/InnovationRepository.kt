/*
 * Fetches innovation-center categories and their product listings over GraphQL, maps the responses
 * into app models, and keeps slider state in preferences. Each query runs inside the inherited
 * executeQuery and sends the user id, city and vendor provided by the base repository.
 * getInnovationPagingSource passes this repository to each InnovationPagingSource it creates. Two
 * preference values, the onboarding flag and the last-opened time, decide whether listings count
 * as uncached or expired; setRefreshNeeded and markInnovationSliderOpened write them.
 */
package ru.ixvaza.repo.innovationcenter

import com.apollographql.apollo3.ApolloClient
import extensions.orDefault
import app.extensions.orDefaultList
import operations.InnovationCategoriesQuery
import operations.InnovationListingItemsQuery
import mappers.ProductMapper
import pagination.PageResult
import ru.ixvaza.common.paging.createConfig
import ru.ixvaza.common.paging.createPagerFromFactory
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.common.model.product.ListingProduct as Product
import ru.ixvaza.repo.innovationcenter.model.InnovationCategory
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import source.InnovationPagingSource

class InnovationRepository(
    private val preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val apolloClient: ApolloClient,
    private val productMapper: ProductMapper
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    suspend fun getInnovationList(): List<InnovationCategory> {
        val data = executeQuery {
            val query = InnovationCategoriesQuery(publicUserIdOrEmpty, cityCode)
            apolloClient.query(query).execute()
        }

        return data.categories?.items?.map {
            InnovationCategory(
                id = it.id,
                name = it.name?.replace("\\n", "\n").orDefault(),
                imageUrl = it.image?.url.orDefault()
            )
        }.orDefaultList()
    }

    suspend fun getInnovationListingItems(categoryId: String, offset: Int, pageSize: Int): PageResult<Product> {
        val data = executeQuery {
            val query = InnovationListingItemsQuery(
                categoryId = categoryId,
                offset = offset,
                limit = pageSize,
                userId = publicUserIdOrEmpty,
                cityId = cityCode,
                vendorName = vendorName
            )
            apolloClient.query(query).execute()
        }
        val categoryName = data.category?.name

        val content = data.category?.products?.items?.map {
            // Every product in the page gets the same category name, passed through orDefault when
            // the name is null.
            productMapper.map(it.product, categoryName.orDefault())
        }.orDefaultList()

        // hasMore is true only when a full page arrived. With pageSize 20, 20 items gives true and
        // 12 gives false. A null item list compares null with 20 and gives false.
        return PageResult(content, data.category?.products?.items?.size == pageSize)
    }

    /**
     * The factory lambda builds a new InnovationPagingSource each time the pager asks for one. The
     * first load uses the same size as later pages.
     */
    fun getInnovationPagingSource(entityId: String, pageSize: Int) =
        createPagerFromFactory(
            pagingConfig = createConfig(pageSize, initialLoadSize = pageSize),
            pagingSourceFactory = {
                InnovationPagingSource(
                    productRepository = this,
                    categoryId = entityId
                )
            }
        ).flow

    /**
     * This is true while the onboarding flag is false. setRefreshNeeded(true) clears the flag.
     */
    fun isNotCached() = !preferences.innovationSliderOnboardingShown

    // The cached listing is considered stale one hour after the slider was last opened.
    fun isCacheExpired() =
        preferences.innovationSliderWasOpenedDatetime == 0L || System.currentTimeMillis() - preferences.innovationSliderWasOpenedDatetime > 3600 * 1000

    suspend fun precacheInnovationListingItems(categoryId: String) {
        executeQuery {
            // Asks for the first 6 items from offset 0. The response is not returned to the
            // caller.
            val query = InnovationListingItemsQuery(
                categoryId = categoryId,
                offset = 0,
                limit = 6,
                userId = publicUserIdOrEmpty,
                cityId = cityCode,
                vendorName = vendorName
            )
            apolloClient.query(query).execute()
        }
    }

    fun markInnovationSliderOpened() {
        // isCacheExpired measures age from this timestamp and treats 0 as never opened.
        preferences.innovationSliderWasOpenedDatetime = System.currentTimeMillis()
    }

    fun setRefreshNeeded(needed: Boolean) {
        preferences.innovationSliderOnboardingShown = !needed
    }

    companion object
}
