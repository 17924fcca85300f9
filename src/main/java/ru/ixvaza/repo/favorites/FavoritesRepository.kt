package ru.ixvaza.repo.favorites

import ax.AddToFavoritesMutation
import ax.FavoriteCategoriesQuery
import ax.FavoritesItemsQuery
import ax.FavoritesPageQuery
import ax.RemoveFromFavoritesMutation

import favorites.FavoritesStorage

import favorites.FavoriteCategory
import favorites.SoldProductFavorite

import inputs.CategoryFilterInput

import com.apollographql.apollo3.ApolloClient

import com.apollographql.apollo3.api.Optional

import mappers.ProductMapper
import ru.ixvaza.common.model.product.ListingProduct

import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

import pagination.PageResult

import kotlinx.coroutines.flow.StateFlow

/**
 * Репозиторий избранного: отдаёт состояние из хранилища и добавляет/удаляет элементы через GraphQL-мутации.
 */
class FavoritesRepository(
    private val apolloClient: ApolloClient,
    private val favoritesStorage: FavoritesStorage,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val productMapper: ProductMapper
) : BaseRepository(
    apolloClient = apolloClient,
    preferences = preferences,
    encryptedPreferences = encryptedPreferences
) {

    /** Состояние с идентификаторами избранных товаров. */
    val favoriteIdsFlow: StateFlow<Set<String>> = favoritesStorage.favoriteIdsFlow

    /** Счетчик избранных товаров. */
    val favoriteCountFlow = favoritesStorage.favoriteCountFlow

    /**
     * Отправляет идентификаторы на сервер и обновляет локальный набор избранного.
     * На время запроса в хранилище действует оптимистичное состояние.
     *
     * @param ids Список идентификаторов товаров, которые нужно добавить в избранное.
     */
    suspend fun addToFavorites(ids: List<String>): List<SoldProductFavorite> {
        // The finally block clears the optimistic marks for these ids on every exit, including a
        // failed or cancelled request. On failure, the flows fall back to the last stored set.
        return try {
            // Each id is marked as present before the request, so the interface reflects the
            // addition without waiting for the server.
            favoritesStorage.applyOptimistic(ids.map { Pair(it, true) })

            // The user id, city and token are read inside the block, so any re-run of the block by
            // executeWithRefresh picks up the values current at that moment, such as a refreshed
            // token.
            val response = executeRequest {
                val publicUserId = accessTokenOrEmpty
                val cityCode = cityCode
                val accessToken = publicUserIdOrEmpty

                apolloClient.mutation(
                    AddToFavoritesMutation(
                        productIds = ids,
                        id = publicUserId,
                        cityCode = cityCode,
                        accessToken = accessToken
                    )
                ).execute()
            }

            // Any missing level in the response yields an empty list. That empty list is then
            // written to storage as the full favorites set.
            val favoriteProducts = response.data
                ?.addToFavorites
                ?.user
                ?.favorites
                ?.items
                ?.edges
                ?.map { edge ->
                    SoldProductFavorite(edge.product)
                }
                .orEmpty()

            // The server's list replaces the stored set before the finally block clears the
            // optimistic marks. The flows therefore move straight from the optimistic state to the
            // confirmed one.
            favoritesStorage.setFavorites(favoriteProducts)
            favoriteProducts
        } finally {
            favoritesStorage.clearOptimistic(ids)
        }
    }

    /**
     * Удаляет товары с указанными идентификаторами из избранного.
     * На время запроса в хранилище действует оптимистичное состояние.
     *
     * @param ids Список идентификаторов товаров, которые нужно удалить из избранного.
     */
    suspend fun removeFromFavorites(ids: List<String>): List<SoldProductFavorite> {
        return try {
            // Each id is marked as absent before the request. The finally block undoes these marks
            // whatever the outcome.
            favoritesStorage.applyOptimistic(ids.map { Pair(it, false) })

            val response = executeRequest {
                val publicUserId = accessTokenOrEmpty
                val cityCode = cityCode
                val accessToken = publicUserIdOrEmpty

                apolloClient.mutation(
                    RemoveFromFavoritesMutation(
                        productIds = ids,
                        id = publicUserId,
                        cityCode = cityCode,
                        accessToken = accessToken
                    )
                ).execute()
            }

            // Any missing level in the response yields an empty list. That empty list then
            // replaces the stored favorites.
            val favoriteProducts = response.data
                ?.removeFromFavorites
                ?.user
                ?.favorites
                ?.items
                ?.edges
                ?.map { edge ->
                    SoldProductFavorite(edge.product)
                }
                .orEmpty()

            // Storage takes the server's complete list, not just the removed ids, so other local
            // differences are overwritten too.
            favoritesStorage.setFavorites(favoriteProducts)
            favoriteProducts
        } finally {
            favoritesStorage.clearOptimistic(ids)
        }
    }

    /**
     * Получает список категорий с количеством избранных товаров для текущего пользователя.
     *
     * @param categoryId Идентификатор родительской категории для фильтра.
     * @param leaf Значение флага leaf в фильтре категорий.
     */
    suspend fun getFavoriteCategories(
        categoryId: String?,
        leaf: Boolean
    ): List<FavoriteCategory> {
        val response = executeRequest {
            val cityCode = cityCode
            val publicUserId = accessTokenOrEmpty
            val accessToken = publicUserIdOrEmpty
            // A null categoryId leaves parentId absent from the filter rather than sending an
            // explicit null. The leaf flag is always sent.
            val filter = Optional.present(
                CategoryFilterInput(
                    parentId = Optional.presentIfNotNull(categoryId),
                    leaf = Optional.present(leaf)
                )
            )
            apolloClient.query(
                FavoriteCategoriesQuery(
                    cityCode = cityCode,
                    id = publicUserId,
                    filter = filter,
                    accessToken = accessToken
                )
            ).execute()
        }
        // itemsCount comes from the edge, not the node, so it is the favorites count for that
        // category.
        return response.categories.edges.map { edge ->
            FavoriteCategory(
                id = edge.node.id,
                name = edge.node.name,
                itemsCount = edge.itemsCount
            )
        }
    }

    /**
     * Загружает все избранные товары пользователя и сохраняет их в хранилище.
     */
    suspend fun getFavoritesItems(): List<SoldProductFavorite> {
        val response = executeRequest {
            val publicUserId = accessTokenOrEmpty
            val cityCode = cityCode
            val accessToken = publicUserIdOrEmpty
            apolloClient.query(
                FavoritesItemsQuery(
                    id = publicUserId,
                    cityCode = cityCode,
                    accessToken = accessToken
                )
            ).execute()
        }
        val items = response.data
            .user
            .favorites
            .items
            .edges
            .map { edge ->
                SoldProductFavorite(edge.product)
            }
        // This full reload replaces the stored set, the same way the mutations do.
        favoritesStorage.setFavorites(items)
        return items
    }

    /**
     * Загружает список товаров, поддерживает постраничную пагинацию.
     *
     * @param categoryId Идентификатор родительской категории для фильтра.
     * @param leaf Значение флага leaf в фильтре категорий.
     * @param offset Величина смещения, используемая для определения позиции страницы в результатах.
     * @param pageSize Размер страницы, используемый для ограничения объема возвращаемых данных.
     */
    suspend fun getFavoritesPage(
        categoryId: String?,
        leaf: Boolean,
        offset: Int,
        pageSize: Int
    ): PageResult<ListingProduct> {
        val response = executeRequest {
            val cityCode = cityCode
            val publicUserId = accessTokenOrEmpty
            val accessToken = publicUserIdOrEmpty
            val vendorName = vendorName
            // This filter is built the same way as in getFavoriteCategories, so pages and category
            // counts use the same criteria.
            val filter = Optional.present(
                CategoryFilterInput(
                    parentId = Optional.presentIfNotNull(categoryId),
                    leaf = Optional.present(leaf)
                )
            )
            apolloClient.query(
                FavoritesPageQuery(
                    cityCode = cityCode,
                    id = publicUserId,
                    vendorName = vendorName,
                    filter = filter,
                    accessToken = accessToken,
                    offset = offset,
                    limit = pageSize
                )
            ).execute()
        }

        val items = response.data
            .favorites
            .edges
            .map { edge ->
                productMapper.map(edge.product, "", false, null)
            }

        // Полная страница означает, что могут быть ещё элементы
        return PageResult(
            items = items,
            hasMore = items.size == pageSize
        )
    }
}
