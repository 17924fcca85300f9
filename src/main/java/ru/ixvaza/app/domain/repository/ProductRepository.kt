/*
 * Loads product data from a GraphQL backend through Apollo and converts each response into domain
 * models with ProductV2Mapper. Every method follows the same path: it builds a generated query
 * from an article (or a set of articles), the access token and the city id, awaits it inside the
 * inherited loadData wrapper, walks down the response with safe calls, and hands the result to the
 * mapper. Any missing link in that chain becomes null, and the null goes on to the mapper or to
 * orDefaultList, so handling absent data is left to those helpers. The methods share no state
 * beyond what BaseRepository provides, and they can be called in any order.
 */
package ru.ixvaza.app.domain.repository

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import app.extensions.orDefaultList
import app.mapper.ProductV2Mapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.ShortProductBasicInfo
import ru.ixvaza.common.model.product.UpsaleInfo
import ru.ixvaza.common.model.product.v2.ProductV2
import ru.ixvaza.common.model.product.v2.accessories.ProductAccessories
import ru.ixvaza.common.model.product.v2.description.ProductDescription
import ru.ixvaza.common.model.product.v2.logistics.ProductLogistics
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsAdditional
import ru.ixvaza.common.model.product.v2.modifications.ProductV2Modifications
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import ru.ixvaza.common.model.product.v2.ProductPriceInfo
import ru.ixvaza.app.product.description.GetProductDescriptionQuery
import ru.ixvaza.app.product.methods.GetProductAccessoriesFullQuery
import ru.ixvaza.app.product.methods.GetProductAccessoriesQuery
import ru.ixvaza.app.product.methods.GetProductByArticleQuery
import ru.ixvaza.app.product.methods.GetProductListPricesQuery
import ru.ixvaza.app.product.methods.GetProductLogisticsAdditionalQuery
import ru.ixvaza.app.product.methods.GetProductLogisticsQuery
import ru.ixvaza.app.product.methods.GetProductModificationsQuery
import ru.ixvaza.app.product.methods.GetShortProductBasicInfoQuery
import ru.ixvaza.app.product.methods.GetShortProductByArticleQuery
import ru.ixvaza.app.product.methods.GetSimilarProductsQuery
import ru.ixvaza.app.product.methods.GetUpsaleProductsQuery
import ru.ixvaza.app.product.paylater.GetCreditGroupsQuery

/**
 * The Apollo client is kept as its own field because the queries run on it directly, and it is
 * also passed to BaseRepository together with both preference stores.
 */
class ProductRepository(
    private val apolloClient: ApolloClient,
    private val productMapper: ProductV2Mapper,
    preferences: AppPrefs,
    encryptedPreferences: EncryptedPrefs,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Arguments given as plain String go to queries whose article variable is required; elsewhere
     * the article is wrapped with Input.fromNullable, which is how Apollo passes a value to an
     * optional variable.
     */
    suspend fun getShortProductBasicInfo(article: String): ShortProductBasicInfo {
        val data = loadData {
            apolloClient.query(
                GetShortProductBasicInfoQuery(
                    article = article,
                    token = accessToken,
                    cityId = getCityId()
                )
            ).await()
        }

        // The mapper receives a nullable fragment, so an absent product or fragment reaches it as
        // null instead of failing here.
        return productMapper.mapShortProductBasicInfo(
            data?.productV2?.fragments?.apiShortProductBasicInfo
        )
    }

    /**
     * The token and city id are read at call time, so each request uses the current session and
     * city.
     */
    suspend fun getShortProductByArticle(article: String): ShortProduct {
        val product = loadData {
            apolloClient.query(
                GetShortProductByArticleQuery(
                    article = Input.fromNullable(article),
                    token = accessToken,
                    cityId = getCityId()
                )
            ).await()
        }.productV2?.fragments?.apiShortProduct

        return productMapper.mapShortProduct(product)
    }

    /**
     * Each similar product is mapped through the same short-product mapping as
     * getShortProductByArticle, so both lists share one model shape.
     */
    suspend fun getSimilarProducts(article: String): List<ShortProduct> {
        return loadData {
            apolloClient.query(
                GetSimilarProductsQuery(
                    article = Input.fromNullable(article),
                    token = accessToken,
                    cityId = getCityId()
                )
            ).await()
        }.productV2?.similar?.data?.map {
            productMapper.mapShortProduct(it.fragments.apiShortProduct)
        }.orDefaultList()
    }

    /**
     * Each upsale entry is mapped one by one, keeping the order of the response.
     */
    suspend fun getUpsale(article: String): List<UpsaleInfo> {
        return loadData {
            apolloClient.query(
                GetUpsaleProductsQuery(
                    article = Input.fromNullable(article),
                    token = accessToken,
                    cityId = getCityId()
                )
            ).await()
        }.productV2?.upsale?.map { productMapper.mapUpsaleInfo(it) }.orDefaultList()
    }

    /**
     * The whole creditGroups list, possibly null, goes to mapCreditGroups in one call, so both
     * mapping each element and handling a missing list happen inside the mapper.
     */
    suspend fun getCreditGroups(article: String): List<ProductV2CreditGroup> {
        return productMapper.mapCreditGroups(loadData {
            apolloClient.query(
                GetCreditGroupsQuery(
                    article = article,
                    token = accessToken,
                    cityId = getCityId()
                )
            ).await()
        }.productV2?.creditGroups
        )
    }

    /**
     * Products from all accessory groups are joined into one flat list in group order, so the
     * grouping is lost. For example, groups holding 3 and 2 products give a list of 5 ShortProduct
     * items.
     */
    suspend fun getProductAccessories(article: String): List<ShortProduct> {
        val result = loadData {
            apolloClient.query(
                GetProductAccessoriesQuery(
                    article = Input.fromNullable(article),
                    token = accessToken,
                    cityId = getCityId()
                )
            ).await()
        }.productV2?.accessories?.flatMap { it.products.data }?.map {
            // Accessory products arrive as the upsale fragment, so they go through
            // mapUpsaleProduct even though the method returns ShortProduct.
            productMapper.mapUpsaleProduct(it.fragments.apiUpsaleProduct)
        }

        return result.orDefaultList()
    }

    /**
     * Unlike getProductAccessories, this keeps one ProductAccessories per group, mapped from the
     * full accessories fragment.
     */
    suspend fun getProductAccessoriesFull(article: String): List<ProductAccessories> {
        return loadData {
            apolloClient.query(
                GetProductAccessoriesFullQuery(
                    article = Input.fromNullable(article),
                    token = accessToken,
                    cityId = getCityId()
                )
            ).await()
        }?.productV2?.accessories?.map {
            productMapper.mapAccessories(it.fragments.apiProductAccessories)
        }.orDefaultList()

    }

    /**
     * showRateDialog is not sent to the server; it is only passed on to mapProduct together with
     * the product card fragment.
     */
    suspend fun getProductByArticle(article: String, showRateDialog: Boolean): ProductV2 {
        val card = loadData {
            apolloClient.query(
                GetProductByArticleQuery(
                    article = Input.fromNullable(article),
                    token = accessToken,
                    cityId = getCityId()
                )
            ).await()
        }.productV2?.fragments?.apiProductCard

        return productMapper.mapProduct(card, showRateDialog)
    }


    /**
     * The logistics fragment sits four levels below the product, so a null at any of those levels
     * gives the mapper null.
     */
    suspend fun getProductDelivery(article: String): ProductLogistics {
        return productMapper.mapLogistics(
            loadData {
                apolloClient.query(
                    GetProductLogisticsQuery(
                        article = Input.fromNullable(article),
                        token = accessToken,
                        cityId = getCityId()
                    )
                ).await()
            }.productV2?.fragments?.apiProductLogisticInfo?.logistics?.fragments?.apiProductLogistics
        )
    }

    /**
     * The additional delivery data comes from a separate query, which lets it be loaded apart from
     * the main logistics.
     */
    suspend fun getProductDeliveryAdditional(article: String): ProductLogisticsAdditional {
        return productMapper.mapLogisticsAdditional(
            loadData {
                apolloClient.query(
                    GetProductLogisticsAdditionalQuery(
                        article = Input.fromNullable(article),
                        token = accessToken,
                        cityId = getCityId()
                    )
                ).await()
            }.productV2?.fragments?.apiProductLogisticsAdditional
        )
    }

    /**
     * Only the description fragment is requested and mapped here.
     */
    suspend fun getProductDescription(article: String): ProductDescription {
        return productMapper.mapDescription(
            loadData {
                apolloClient.query(
                    GetProductDescriptionQuery(
                        article = article,
                        token = accessToken,
                        cityId = getCityId()
                    )
                ).await()
            }.productV2?.description?.fragments?.apiProductDescription
        )
    }

    /**
     * The set becomes the query's list variable, so each article is requested at most once, in the
     * set's iteration order. The products.data path has no safe calls, and each entry maps to one
     * ProductPriceInfo.
     */
    suspend fun getProductListPrices(articles: Set<String>): List<ProductPriceInfo> {
        return loadData {
            apolloClient.query(
                GetProductListPricesQuery(
                    articles = articles.toList(),
                    token = accessToken,
                    cityId = getCityId()
                )
            ).await()
        }.products.data.map { productMapper.mapPriceInfo(it) }
    }


    /**
     * The modification fragment, or null if it is absent, is handed to mapModifications, which
     * builds the ProductV2Modifications result.
     */
    suspend fun getProductModifications(article: String): ProductV2Modifications {
        return productMapper.mapModifications(
            loadData {
                apolloClient.query(
                    GetProductModificationsQuery(
                        article = Input.fromNullable(article),
                        token = accessToken,
                        cityId = getCityId()
                    )
                ).await()
            }.productV2?.modifications?.fragments?.apiProductModification
        )
    }

}
