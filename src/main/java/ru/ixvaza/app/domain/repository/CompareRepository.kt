/*
 * Adds articles to a compare list, reads that list back and removes articles from it through
 * GraphQL calls, returning the list in the response as app CompareItem objects. Each method first
 * looks up the public user id if the cached one is null or empty, then runs the Apollo request
 * inside loadData from BaseRepository. It walks the nullable response fragments down to the item
 * list and maps each entry through CompareMapper. If any step on that path is null, the add and
 * remove calls return an empty list and the read uses orDefaultList.
 */
package ru.ixvaza.app.domain.repository

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import app.extensions.orDefaultList
import app.mapper.CompareMapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import ru.ixvaza.app.compare.AddToCompareMutation
import ru.ixvaza.app.compare.GetCompareQuery
import ru.ixvaza.app.compare.RemoveFromCompareMutation
import ru.ixvaza.app.data.model.compare.CompareItem

/**
 * All three calls send the city id, accessToken and the cached public user id with each request.
 */
class CompareRepository(
    private val apolloClient: ApolloClient,
    private val compareMapper: CompareMapper,
    preferences: AppPrefs,
    encryptedPreferences: EncryptedPrefs
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * The result is the item list carried in the response's addItems payload.
     */
    suspend fun addToCompare(articles: List<String>): List<CompareItem> {
        // The lookup has to come before the mutation is built, because the mutation reads
        // publicUserId when it is constructed.
        if (publicUserId.orEmpty().isEmpty()) getPublicUserId()
        return loadData {
            apolloClient.mutate(
                AddToCompareMutation(
                    articles = articles,
                    cityId = getCityId(),
                    token = accessToken,
                    publicUserId = publicUserId.orEmpty()
                )
            ).await()
        }.compare?.addItems?.fragments?.apiCompare
            ?.list
            ?.map { it.fragments.apiCompareItem }
            ?.map { compareMapper.mapCompareItem(it) }
            .orEmpty()
    }

    suspend fun getCompareItems(): List<CompareItem> = run {
        if (publicUserId.orEmpty().isEmpty()) getPublicUserId()
        loadData {
            apolloClient.query(
                GetCompareQuery(
                    cityId = getCityId(),
                    token = accessToken,
                    publicUserId = publicUserId.orEmpty()
                )
            ).await()
        }.compare?.fragments?.apiCompare
            ?.list
            ?.map { it.fragments.apiCompareItem }
            ?.map { compareMapper.mapCompareItem(it) }
            .orDefaultList()
    }

    /**
     * No return type is declared; return@run leaves the run block with the mapped list, so the
     * inferred type is List<CompareItem>.
     */
    suspend fun removeFromCompare(articles: List<String>) = run {
        if (publicUserId.orEmpty().isEmpty()) getPublicUserId()
        return@run loadData {
            apolloClient.mutate(
                RemoveFromCompareMutation(
                    articles = articles,
                    cityId = getCityId(),
                    token = accessToken,
                    publicUserId = publicUserId.orEmpty()
                )
            ).await()
        }.compare?.removeItems?.fragments?.apiCompare
            ?.list?.map { it.fragments.apiCompareItem }
            ?.map { compareMapper.mapCompareItem(it) }.orEmpty()
    }
}
