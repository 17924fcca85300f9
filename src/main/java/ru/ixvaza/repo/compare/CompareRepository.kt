/*
 * Talks to the compare service over GraphQL through the Apollo client and keeps the local compare
 * storage in step with the server's answers. Add, remove and item-list calls send the product ids
 * along with the city code and user values from the base repository. They map the returned items
 * to SoldProductCompare by product id and pass that list to the storage's commit. The storage's
 * compareState and compareSummary are exposed unchanged. Add and remove mark their ids pending
 * first and clear them in finally, so the flags are dropped even when the request throws, while
 * category and product queries only read and map.
 */
package ru.ixvaza.repo.compare

import ax.AddToCompareMutation
import ax.DeleteCompareCategoriesMutation
import ax.GetCompareCategoriesQuery
import ax.GetCompareItemsQuery
import ax.GetCompareProductsQuery
import ax.RemoveFromCompareMutation
import compare.CompareStorage
import compare.CompareCategory
import compare.CompareListItem
import compare.SoldProductCompare
import com.apollographql.apollo3.ApolloClient
import mappers.ProductMapper
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class CompareRepository(
    private val apolloClient: ApolloClient,
    private val compareStorage: CompareStorage,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val productMapper: ProductMapper
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Read straight from the storage, so the commit, markPending and clearPending calls below are
     * how this class changes what it shows.
     */
    val compareState = compareStorage.compareState
    val compareSummary = compareStorage.compareSummary

    suspend fun addToCompare(productIds: List<String>): List<SoldProductCompare> {
        return try {
            // Products stay marked as pending until the request has finished
            compareStorage.markPending(productIds.map { it to true })
            val data = executeRequest {
                val publicUserId = accessTokenOrEmpty
                val cityCode = cityCode
                val token = publicUserIdOrEmpty
                apolloClient.mutation(AddToCompareMutation(productIds, publicUserId, cityCode, token)).execute()
            }
            // A missing payload at any level of this chain yields an empty list, and that empty
            // list is still passed to commit.
            val items = data.addToCompare?.compare?.compareFragment?.items?.map {
                SoldProductCompare(productId = it.product.id)
            } ?: emptyList()
            compareStorage.commit(items)
            items
        } finally {
            // Runs on success and on failure; on success commit has already run, so the ids stop
            // being pending only after the new list is in storage.
            compareStorage.clearPending(productIds)
        }
    }

    suspend fun removeFromCompare(productIds: List<String>): List<SoldProductCompare> {
        return try {
            // Products stay marked as pending until the request has finished
            compareStorage.markPending(productIds.map { it to false })
            val data = executeRequest {
                val publicUserId = accessTokenOrEmpty
                val cityCode = cityCode
                val token = publicUserIdOrEmpty
                apolloClient.mutation(RemoveFromCompareMutation(productIds, publicUserId, cityCode, token)).execute()
            }
            val items = data.removeFromCompare?.compare?.compareFragment?.items?.map {
                SoldProductCompare(productId = it.product.id)
            } ?: emptyList()
            compareStorage.commit(items)
            items
        } finally {
            compareStorage.clearPending(productIds)
        }
    }

    suspend fun deleteCompareCategories(categoryId: String): Boolean {
        // No storage call follows, so compareState keeps its current items until getCompareItems
        // or an add or remove commits a new list.
        val data = executeRequest {
            val publicUserId = accessTokenOrEmpty
            val token = publicUserIdOrEmpty
            val cityCode = cityCode
            apolloClient.mutation(
                DeleteCompareCategoriesMutation(categoryId, publicUserId, cityCode, token)
            ).execute()
        }
        return data.deleteCompareCategories!!.success
    }

    suspend fun getCompareCategories(): List<CompareCategory> {
        val data = executeRequest {
            val publicUserId = accessTokenOrEmpty
            val token = publicUserIdOrEmpty
            val cityCode = cityCode
            apolloClient.query(GetCompareCategoriesQuery(publicUserId, cityCode, token)).execute()
        }
        return data.compareCategories?.categories?.map {
            // Title, url and icon come from the nested category, while the fifth argument is the
            // compare entry's own id, which is separate from the category id.
            CompareCategory(it.category.id, it.category.title, it.category.url, it.category.icon, it.id, it.productsCount)
        } ?: emptyList()
    }

    suspend fun getCompareItems(): List<SoldProductCompare> {
        val data = executeRequest {
            val publicUserId = accessTokenOrEmpty
            val cityCode = cityCode
            val token = publicUserIdOrEmpty
            apolloClient.query(GetCompareItemsQuery(publicUserId, cityCode, token)).execute()
        }
        val items = data.compareItems?.compareFragment?.items?.map {
            SoldProductCompare(productId = it.product.id)
        } ?: emptyList()
        // This commit is what makes refreshCompareState work, since that method only calls this
        // one and drops the returned list.
        compareStorage.commit(items)
        return items
    }

    /** Reloads the compare list into the storage, so compareState follows the server. */
    suspend fun refreshCompareState() {
        getCompareItems()
    }

    suspend fun getCompareProducts(categoryId: String): List<CompareListItem> {
        val data = executeRequest {
            val publicUserId = accessTokenOrEmpty
            val token = publicUserIdOrEmpty
            val cityCode = cityCode
            // This is the only request here that also sends the vendor name.
            val vendor = vendorName
            apolloClient.query(
                GetCompareProductsQuery(categoryId, vendor, publicUserId, cityCode, token)
            ).execute()
        }
        // Each item becomes a listing product from productMapper plus its specs; a null specs list
        // becomes empty, while a null values list inside a spec stays null in CompareSpec.
        return data.compareProducts!!.products!!.items!!.map { item ->
            CompareListItem(
                product = productMapper.toListingProduct(
                    product = item.product,
                    type = ""
                ),
                specs = item.specs?.map { spec ->
                    CompareListItem.CompareSpec(
                        name = spec.name,
                        values = spec.values?.map { v -> CompareListItem.CompareSpecValue(name = v.name, value = v.value) }
                    )
                } ?: emptyList()
            )
        }
    }
}
