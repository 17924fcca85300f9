/*
 * Fetches product data over GraphQL (credit groups, accessories, delivery, description, list
 * prices, modifications, similar items, upsale) and turns each response into app models through
 * ProductMapper. Every method builds one query from the caller's article plus the public user id
 * and city code, and usually the vendor name, read through BaseRepository. It runs that query
 * inside callWithToken and hands the nested, nullable response fields to the mapper. The
 * repository holds no state of its own; stored user and city values come from the preference
 * storages given to the base class.
 */
package ru.ixvaza.repo.product

import queries.UpsalePricesQuery
import queries.UpsaleQuery
import queries.ProductAccessoriesFullQuery
import queries.ProductAccessoriesQuery
import queries.ProductByArticleQuery
import queries.ProductDescriptionQuery
import queries.ProductListPricesQuery
import queries.ProductDeliveryAdditionalQuery
import queries.ProductDeliveryQuery
import queries.ProductModificationsQuery
import queries.ShortProductBasicInfoQuery
import queries.ShortProductByArticleQuery
import queries.CreditGroupsQuery
import queries.SimilarProductsQuery
import queries.SmartInstallmentCreditGroupsQuery

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional

import extensions.orDefault

import mapper.ProductMapper

import ru.ixvaza.common.model.product.v2.ProductPriceInfo
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

/**
 * The same ApolloClient is passed to BaseRepository and kept here, so every query below runs on
 * the client the base class was built with.
 */
class ProductRepository(
    private val apolloClient: ApolloClient,
    private val productMapper: ProductMapper,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    suspend fun getCreditGroups(
        article: String,
    ): List<CreditGroup>? {
        // Each request runs as a block inside callWithToken from BaseRepository, and the fields of
        // its result are read directly. Here the article goes in as a plain String rather than an
        // Optional, unlike most queries in this class.
        val response = callWithToken {
            apolloClient.query(
                query = CreditGroupsQuery(
                    article = article,
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode(),
                    vendorName = getVendorName(),
                ),
            ).execute()
        }
        return productMapper.mapCreditGroups(response.creditGroups)
    }

    suspend fun getProductAccessories(
        article: String,
    ): List<ProductAccessory>? {
        val response = callWithToken {
            apolloClient.query(
                query = ProductAccessoriesQuery(
                    article = Optional.presentIfNotNull(article),
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode(),
                    vendorName = getVendorName(),
                ),
            ).execute()
        }
        // Accessories from all groups are merged into one list in group order, so groups of 2 and
        // 3 items give 5 accessories. A null at any step of the chain makes the whole expression
        // null before orDefault is applied.
        return response.productAccessories?.groups?.flatMap { it.accessories.items }?.map {
            productMapper.mapAccessory(it.product)
        }.orDefault()
    }

    suspend fun getProductAccessoriesFull(
        article: String,
    ): List<ProductAccessoryFull>? {
        val response = callWithToken {
            apolloClient.query(
                query = ProductAccessoriesFullQuery(
                    article = Optional.presentIfNotNull(article),
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode(),
                    vendorName = getVendorName(),
                ),
            ).execute()
        }
        // This takes the flat accessories list of the full query directly, with no group level to
        // flatten.
        return response.productAccessoriesFull?.accessories?.map {
            productMapper.mapAccessoryFull(it.product)
        }.orDefault()
    }

    suspend fun getProductByArticle(
        article: String,
        showRateDialog: Boolean = false,
    ): ProductInfo? {
        val response = callWithToken {
            apolloClient.query(
                query = ProductByArticleQuery(
                    article = Optional.presentIfNotNull(article),
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode(),
                    vendorName = getVendorName(),
                ),
            ).execute()
        }
        // showRateDialog is never sent to the server; it only reaches the mapper along with the
        // product.
        return productMapper.mapProduct(response.productByArticle?.product, showRateDialog)
    }

    suspend fun getProductDelivery(
        article: String,
    ): DeliveryInfo? {
        val response = callWithToken {
            // This query and the additional-delivery one take the city as cityId, filled from the
            // same city code, and send no vendor name.
            apolloClient.query(
                query = ProductDeliveryQuery(
                    article = Optional.presentIfNotNull(article),
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityId = getCityCode(),
                ),
            ).execute()
        }
        // Only the innermost deliveryInfo node is mapped; a null anywhere along the path passes
        // null to the mapper.
        return productMapper.mapDelivery(response.productDelivery?.delivery?.info?.deliveryInfo)
    }

    suspend fun getProductDeliveryAdditional(
        article: String,
    ): DeliveryAdditionalInfo? {
        val response = callWithToken {
            apolloClient.query(
                query = ProductDeliveryAdditionalQuery(
                    article = Optional.presentIfNotNull(article),
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityId = getCityCode(),
                ),
            ).execute()
        }
        return productMapper.mapDeliveryAdditional(response.productDeliveryAdditional?.deliveryAdditional)
    }

    suspend fun getProductDescription(
        article: String,
    ): ProductDescriptionInfo? {
        val response = callWithToken {
            apolloClient.query(
                query = ProductDescriptionQuery(
                    article = article,
                    cityCode = getCityCode(),
                    publicUserId = getPublicUserIdOrEmpty(),
                ),
            ).execute()
        }
        // The description query sends neither vendor name nor an Optional article.
        return productMapper.mapDescription(response.product?.description?.productDescription)
    }

    suspend fun getProductListPrices(
        articles: Set<String>,
    ): List<ShortProductInfo> {
        // An empty set returns an empty list at once, so no network request is made. Because the
        // input is a Set, duplicate articles are already gone before toList.
        if (articles.isEmpty()) return listOf()
        val response = callWithToken {
            apolloClient.query(
                query = ProductListPricesQuery(
                    articles = articles.toList(),
                    cityCode = getCityCode(),
                    publicUserId = getPublicUserIdOrEmpty(),
                ),
            ).execute()
        }
        // Unlike most methods here, productList and its items are read without null checks, and
        // results keep the server's item order, not the order of the set.
        return response.productList.items.map {
            productMapper.mapProductListPrice(it)
        }
    }

    suspend fun getProductModifications(
        article: String,
    ): ModificationInfo? {
        val response = callWithToken {
            apolloClient.query(
                query = ProductModificationsQuery(
                    article = Optional.presentIfNotNull(article),
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode(),
                    vendorName = getVendorName(),
                ),
            ).execute()
        }
        // Only the nested modification node is mapped, so a missing productModifications,
        // modifications or modification field gives the mapper null.
        return productMapper.mapModifications(response.productModifications?.modifications?.modification)
    }

    suspend fun getShortProductBasicInfo(
        article: String,
    ): ShortProductInfoV3? {
        val response = callWithToken {
            apolloClient.query(
                query = ShortProductBasicInfoQuery(
                    article = article,
                    cityCode = getCityCode(),
                    publicUserId = getPublicUserIdOrEmpty(),
                ),
            ).execute()
        }
        // The basic-info query uses a plain article like the description query, while the next
        // method's query takes an Optional one; both map to ShortProductInfoV3.
        return productMapper.mapShortProductBasicInfo(response.product?.shortProductBasic)
    }

    suspend fun getShortProductByArticle(
        article: String,
    ): ShortProductInfoV3? {
        val response = callWithToken {
            apolloClient.query(
                query = ShortProductByArticleQuery(
                    article = Optional.presentIfNotNull(article),
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode(),
                    vendorName = getVendorName(),
                ),
            ).execute()
        }
        return productMapper.mapShortProduct(response.product?.shortProduct)
    }

    suspend fun getSimilarProducts(
        article: String,
    ): List<ShortProductInfoV3>? {
        val response = callWithToken {
            apolloClient.query(
                query = SimilarProductsQuery(
                    article = Optional.presentIfNotNull(article),
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode(),
                    vendorName = getVendorName(),
                ),
            ).execute()
        }
        // Each similar product is mapped with the same mapShortProduct used for a single short
        // product, so both produce the same shape.
        return response.product?.similar?.products?.map {
            productMapper.mapShortProduct(it.shortProduct)
        }.orDefault()
    }

    suspend fun getSmartInstallmentCreditGroups(
        article: String,
    ): SmartInstallmentInfo? {
        // The query needs an access token, so obtain one first if there is none yet
        if (getAccessTokenOrEmpty().isEmpty()) {
            // refreshTokenIfNeeded runs before the query, so callWithToken starts with a stored
            // token when one could be obtained.
            refreshTokenIfNeeded()
        }
        // The token is read inside the block rather than before it, so the value stored by the
        // refresh above is the one passed as the accessToken argument.
        val response = callWithToken {
            apolloClient.query(
                query = SmartInstallmentCreditGroupsQuery(
                    accessToken = getAccessTokenOrEmpty(),
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode(),
                    article = Optional.presentIfNotNull(article),
                    vendorName = getVendorName(),
                ),
            ).execute()
        }
        // This maps the creditGroups field with a separate mapper method from getCreditGroups,
        // giving SmartInstallmentInfo instead of a list.
        return productMapper.mapSmartInstallmentCreditGroups(response.creditGroups)
    }

    suspend fun getUpsale(
        article: String,
    ): List<UpsaleInfo>? {
        val response = callWithToken {
            apolloClient.query(
                query = UpsaleQuery(
                    article = Optional.presentIfNotNull(article),
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode(),
                    vendorName = getVendorName(),
                ),
            ).execute()
        }
        // Each upsale item goes to the mapper whole; if upsale or items is null, orDefault gets
        // null.
        return response.upsale?.items?.map {
            productMapper.mapUpsale(it)
        }.orDefault()
    }

    suspend fun getUpsalePrices(
        article: String,
    ): List<ProductPriceInfo> {
        val response = callWithToken {
            apolloClient.query(
                query = UpsalePricesQuery(
                    article = Optional.presentIfNotNull(article),
                    publicUserId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode(),
                    vendorName = getVendorName(),
                ),
            ).execute()
        }
        // Prices from every group are flattened, then distinctBy keeps only the first entry per
        // article. If article A is 100 in group 1 and 90 in group 2, only 100 remains. A null
        // upsale or groups gives an empty list through orEmpty, so this method never returns null.
        return response.upsale?.groups
            ?.flatMap { item ->
                item.items.map {
                    // The price model is built here rather than in the mapper; only the price data
                    // goes through mapPriceData. A missing oldRetailPrice passes null, and a
                    // missing positionStatus becomes 0.
                    ProductPriceInfo(
                        article = it.price.article,
                        productPriceData = productMapper.mapPriceData(
                            retailPrice = it.price.retailPrice.value,
                            oldRetailPrice = it.price.oldRetailPrice?.value,
                            positionStatus = it.price.positionStatus?.toInt() ?: 0,
                        ),
                    )
                }
            }
            ?.distinctBy { it.article }
            .orEmpty()
    }

}
