/*
 * Defines a GraphQL query for the Apollo runtime that looks up one product by its article and
 * parses the result into typed objects. The constructor arguments are turned into request
 * variables by the `variables` object. `composeRequestBody` combines them with the operation name,
 * the minified query text and `OPERATION_ID`. The response goes back through `responseFieldMapper`
 * into `Data`, then `ProductV2`, then `Fragments`, which hands the product fields to
 * `ApiShortProduct`. Each marshaller walks the same chain in reverse to write the objects back
 * out. All state is held in vals set at construction, so an instance never changes after it is
 * built.
 */
package ru.ixvaza.app.product.methods

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import ru.ixvaza.app.fragment.ApiShortProduct
import ru.ixvaza.app.type.CustomType

/**
 * The same `Data` type fills both the data and wrapped-data type parameters, which is why
 * `wrapData` can hand its argument back unchanged.
 */
class GetShortProductByArticleQuery(
    article: Input<String>,
    token: String,
    cityId: String,
) : GraphqlQuery<GetShortProductByArticleQuery.Data, GetShortProductByArticleQuery.Data, Operation.Variables> {

    private val article: Input<String> = article

    private val token: String = token

    private val cityId: String = cityId

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // `article` and `cityId` go out as the custom ID scalar, so the `ScalarTypeAdapters`
        // passed to `composeRequestBody` decide how they are encoded. `token` is written as a
        // plain string.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller { writer ->
                // "article" уходит в запрос, только если значение задано
                if (article.defined) {
                    writer.writeCustom("article", CustomType.ID, article.value)
                }
                // `token` and `cityId` are written on every call because the query declares both
                // as non-null (`String!` and `ID!`).
                writer.writeString("token", token)
                writer.writeCustom("cityId", CustomType.ID, cityId)
            }
        }

        // This mirrors the marshaller as a plain map. `LinkedHashMap` keeps insertion order, so
        // keys come out as article, token, cityId. If `article` is not defined, the map holds only
        // two entries. If it is defined but holds null, the key is still present with a null
        // value.
        override fun valueMap(): Map<String, Any?> {
            val valueMap: MutableMap<String, Any?> = LinkedHashMap()
            if (article.defined) {
                valueMap["article"] = article.value
            }
            valueMap["token"] = token
            valueMap["cityId"] = cityId
            return valueMap
        }
    }

    fun getArticle(): Input<String> {
        return article
    }

    fun getToken(): String {
        return token
    }

    fun getCityId(): String {
        return cityId
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Apollo's composer builds the request body from this operation. The two flags control whether
     * the full query text, the persisted-query hash `OPERATION_ID`, or both go into it, and the
     * variables are encoded through `scalarTypeAdapters`.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean, withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Parsing starts at `Data` and goes down through `ProductV2` and `Fragments`. Each level reads
     * its own fields from the same reader.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { reader -> Data.Companion.invoke(reader) }
    }

    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun toString(): String {
        return "GetShortProductByArticleQuery(article=" + getArticle() + ", token=" + getToken() + ", cityId=" + getCityId() + ")"
    }

    /**
     * `Input` values are compared with their own equals, so two queries count as equal only if
     * `article` matches in both its defined state and its value.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is GetShortProductByArticleQuery) return false
        if (article != other.article) return false
        if (token != other.token) return false
        if (cityId != other.cityId) return false
        return true
    }

    override fun hashCode(): Int {
        // This uses standard 31-based mixing. For example, hashes 1, 2 and 3 for article, token
        // and cityId give (1*31 + 2)*31 + 3 = 1026.
        return (article.hashCode() * 31 + token.hashCode()) * 31 + cityId.hashCode()
    }

    /**
     * This is the product object in the response. `__typename` is read separately, and every other
     * product field is held in `Fragments`.
     */
    class ProductV2(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(ProductV2.Companion.responseFields.get(0), this@ProductV2.__typename)
                // The fragment's fields are written into the same JSON object as `__typename`, so
                // the output has one flat product object rather than a nested one.
                fragments.marshaller().marshal(writer)
            }
        }

        override fun toString(): String {
            return "ProductV2(__typename=" + this@ProductV2.__typename + ", fragments=" + fragments + ")"
        }

        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is ProductV2) return false
            if (this@ProductV2.__typename != other.__typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): Int {
            return this@ProductV2.__typename.hashCode() * 31 + fragments.hashCode()
        }

        companion object {
            private val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): ProductV2 {
                // `__typename` is declared non-null, so if the reader returns null, the `!!`
                // throws a NullPointerException and parsing of the whole response fails.
                val __typename: String = reader.readString(ProductV2.Companion.responseFields.get(0))!!
                // The same reader is passed on because the fragment's fields sit beside
                // `__typename` in the same response object.
                val fragments: Fragments = Fragments.Companion.invoke(reader)
                return ProductV2(__typename, fragments)
            }
        }

        /**
         * This wraps the fields selected by the `apiShortProduct` fragment. The fragment is
         * required, so a `ProductV2` always carries one.
         */
        class Fragments(val apiShortProduct: ApiShortProduct) {
            fun marshaller(): ResponseFieldMarshaller {
                // `writeFragment` hands the writer to `ApiShortProduct`'s marshaller, which adds
                // its fields to the object currently being written.
                return ResponseFieldMarshaller { writer -> writer.writeFragment(apiShortProduct.marshaller) }
            }

            override fun toString(): String {
                return "Fragments(apiShortProduct=" + apiShortProduct + ")"
            }

            override fun equals(other: Any?): Boolean {
                if (other === this) return true
                if (other !is Fragments) return false
                if (apiShortProduct != other.apiShortProduct) return false
                return true
            }

            override fun hashCode(): Int {
                return apiShortProduct.hashCode()
            }

            companion object {
                private val responseFields = arrayOf<ResponseField>(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // If `readFragment` returns null, the `!!` throws, so a product whose fragment
                    // cannot be read aborts parsing instead of yielding a partial object.
                    val apiShortProduct: ApiShortProduct = reader.readFragment<ApiShortProduct>(
                        Fragments.Companion.responseFields.get(0)
                    ) { reader -> ApiShortProduct.Companion.invoke(reader) }!!
                    return Fragments(apiShortProduct)
                }
            }
        }
    }

    /**
     * This is the root of the response. `productV2` is nullable because the field is declared
     * optional, so a missing product yields `Data(null)` rather than an error.
     */
    class Data(val productV2: ProductV2?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(
                    Data.Companion.responseFields.get(0),
                    if (productV2 == null) null else productV2.marshaller()
                )
            }
        }

        override fun toString(): String {
            return "Data(productV2=" + productV2 + ")"
        }

        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is Data) return false
            if (productV2 != other.productV2) return false
            return true
        }

        override fun hashCode(): Int {
            // A null product hashes to 0, so `Data(null)` instances have equal hashes and compare
            // equal.
            return productV2?.hashCode() ?: 0
        }

        companion object {
            private val responseFields = arrayOf(
                ResponseField.forObject(
                    "productV2", "productV2",
                    mapOf(
                        "article" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "article"
                        )
                    ),
                    true,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): Data {
                // `readObject` returns null when the field is null in the response. The lambda
                // runs only for a present object.
                val productV2: ProductV2? =
                    reader.readObject<ProductV2>(Data.Companion.responseFields.get(0)) { reader -> ProductV2.Companion.invoke(reader) }
                return Data(productV2)
            }
        }
    }

    companion object {
        /**
         * This is an opaque operation identifier returned by `operationId()`, used for persisted
         * queries.
         */
        const val OPERATION_ID = "a9c9645d265244a7ef5d7646ff42c42e34b9b280bd2253e90814a3b342f94707"

        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query getShortProductByArticle(\$article: ID, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n" +
                    "  productV2(article: \$article) {\n" +
                    "    __typename\n" +
                    "    ...apiShortProduct\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment apiShortProduct on ProductV2 {\n" +
                    "  __typename\n" +
                    "  article\n" +
                    "  benefit\n" +
                    "  canBuy\n" +
                    "  canRequestPrice\n" +
                    "  canShowPrice\n" +
                    "  canSubscribe\n" +
                    "  companyInfoV0 {\n" +
                    "    __typename\n" +
                    "    phoneHeaderForLink\n" +
                    "  }\n" +
                    "  id\n" +
                    "  isVipService\n" +
                    "  labels {\n" +
                    "    __typename\n" +
                    "    ...apiProductV2Label\n" +
                    "  }\n" +
                    "  media {\n" +
                    "    __typename\n" +
                    "    listing {\n" +
                    "      __typename\n" +
                    "      default {\n" +
                    "        __typename\n" +
                    "        ...apiImage\n" +
                    "      }\n" +
                    "    }\n" +
                    "  }\n" +
                    "  name {\n" +
                    "    __typename\n" +
                    "    ...apiProductName\n" +
                    "  }\n" +
                    "  personalOffer {\n" +
                    "    __typename\n" +
                    "    ...apiProductPersonalOffer\n" +
                    "  }\n" +
                    "  price {\n" +
                    "    __typename\n" +
                    "    ...apiProductPrice\n" +
                    "  }\n" +
                    "  section {\n" +
                    "    __typename\n" +
                    "    ...apiProductSection\n" +
                    "  }\n" +
                    "  status {\n" +
                    "    __typename\n" +
                    "    ...apiProductStatus\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment apiProductV2Label on ProductLabel {\n" +
                    "  __typename\n" +
                    "  items {\n" +
                    "    __typename\n" +
                    "    ...apiProductV2LabelItem\n" +
                    "  }\n" +
                    "  name\n" +
                    "  type\n" +
                    "}\n" +
                    "fragment apiProductV2LabelItem on ProductLabelItem {\n" +
                    "  __typename\n" +
                    "  description\n" +
                    "  name\n" +
                    "  url\n" +
                    "}\n" +
                    "fragment apiProductName on ProductName {\n" +
                    "  __typename\n" +
                    "  default\n" +
                    "  full\n" +
                    "  fullWithoutSection\n" +
                    "  pseudo\n" +
                    "  spare\n" +
                    "  section\n" +
                    "}\n" +
                    "fragment apiProductPersonalOffer on ProductPersonalOffer {\n" +
                    "  __typename\n" +
                    "  discounts {\n" +
                    "    __typename\n" +
                    "    ...apiProductPersonalOfferDiscount\n" +
                    "  }\n" +
                    "  price\n" +
                    "}\n" +
                    "fragment apiProductPersonalOfferDiscount on ProductPersonalOfferDiscount {\n" +
                    "  __typename\n" +
                    "  amount\n" +
                    "  name\n" +
                    "}\n" +
                    "fragment apiProductPrice on ProductPrice {\n" +
                    "  __typename\n" +
                    "  default\n" +
                    "  marketing\n" +
                    "  old\n" +
                    "}\n" +
                    "fragment apiProductSection on Section {\n" +
                    "  __typename\n" +
                    "  code\n" +
                    "  id\n" +
                    "  name\n" +
                    "}\n" +
                    "fragment apiProductStatus on ProductStatus {\n" +
                    "  __typename\n" +
                    "  id\n" +
                    "  name\n" +
                    "  type\n" +
                    "}\n" +
                    "fragment apiImage on Image {\n" +
                    "  __typename\n" +
                    "  id\n" +
                    "  name\n" +
                    "  src\n" +
                    "  retinaSrc\n" +
                    "}"
        )
        /**
         * The name returned here must match the operation name in the query text, since both are
         * sent with the request.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "getShortProductByArticle"
            }
        }
    }
}
