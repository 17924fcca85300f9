/*
 * Sends favorites add, fetch and remove requests to a GraphQL backend through Apollo and maps each
 * response's item list into FavoritesItem objects. Before each request, getPublicUserId is called
 * if the public user id is null or empty. The request then carries the access token, the city id
 * and that id, and runs inside loadData. Add and remove return an empty list when any step of the
 * response path is null, while fetch reads its fields directly.
 */
package ru.ixvaza.app.domain.repository

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import ru.ixvaza.app.data.model.favorites.FavoritesItem
import ru.ixvaza.app.favorites.AddToFavoritesMutation
import ru.ixvaza.app.favorites.GetFavoritesQuery
import ru.ixvaza.app.favorites.RemoveFromFavoritesMutation
import app.mapper.FavoritesMapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs

class FavoritesRepository(
    private val apolloClient: ApolloClient,
    private val favoritesMapper: FavoritesMapper,
    preferences: AppPrefs,
    encryptedPreferences: EncryptedPrefs,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    suspend fun addToFavorites(articles: List<String>): List<FavoritesItem> {
        // orEmpty makes a null id count as empty, so both null and "" lead to getPublicUserId
        // before the mutation is built.
        if (publicUserId.orEmpty().isEmpty()) {
            getPublicUserId()
        }

        // The response is read through safe calls, so a null favorites, addItems or nested
        // fragment gives an empty list through the elvis instead of throwing.
        return loadData {
            apolloClient.mutate(
                AddToFavoritesMutation(
                    articles = articles,
                    token = accessToken,
                    cityId = getCityId(),
                    publicUserId = publicUserId.orEmpty()
                )
            ).await()
        }.favorites?.addItems?.fragments?.apiFavorites?.list?.fragments?.apiFavoritesItem?.data?.map { fieldSet ->
            favoritesMapper.toFavoritesItem(fieldSet)
        } ?: emptyList()
    }

    suspend fun getFavoritesItems(): List<FavoritesItem> {
        if (publicUserId.orEmpty().isEmpty()) {
            getPublicUserId()
        }

        // This path has no safe calls, so the query's fields are taken as non-null. An empty data
        // list maps to an empty result.
        return loadData {
            apolloClient.query(
                GetFavoritesQuery(
                    token = accessToken,
                    cityId = getCityId(),
                    publicUserId = publicUserId.orEmpty()
                )
            ).await()
        }.favorites.fragments.apiFavorites.list.fragments.apiFavoritesItem.data.map { fieldSet ->
            favoritesMapper.toFavoritesItem(fieldSet)
        }
    }

    suspend fun removeFromFavorites(articles: List<String>): List<FavoritesItem> {
        if (publicUserId.orEmpty().isEmpty()) {
            getPublicUserId()
        }

        // Same flow as addToFavorites, but the returned list comes from removeItems. If the id is
        // still unset, orEmpty sends an empty string.
        return loadData {
            apolloClient.mutate(
                RemoveFromFavoritesMutation(
                    articles = articles,
                    token = accessToken,
                    cityId = getCityId(),
                    publicUserId = publicUserId.orEmpty()
                )
            ).await()
        }.favorites?.removeItems?.fragments?.apiFavorites?.list?.fragments?.apiFavoritesItem?.data?.map { fieldSet ->
            favoritesMapper.toFavoritesItem(fieldSet)
        } ?: emptyList()
    }
}
