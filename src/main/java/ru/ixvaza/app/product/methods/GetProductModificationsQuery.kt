/*
 * Defines a GraphQL query that fetches a product's modifications by article, with an access token
 * and a city id supplied as variables. On the request side, `variables` writes the three
 * arguments, and `composeRequestBody` combines them with `QUERY_DOCUMENT`, `OPERATION_ID` and
 * `OPERATION_NAME` into the body. On the response side, `responseFieldMapper` starts a chain of
 * companion `invoke` factories: `Data`, then `ProductV2`, then `Modifications`, then `Fragments`,
 * then `ApiProductModification`. Each level reads its fields through its own `RESPONSE_FIELDS`
 * array by index. The `marshaller` methods walk the same chain in reverse to write a parsed result
 * back out.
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

import ru.ixvaza.app.fragment.ApiProductModification
import ru.ixvaza.app.type.CustomType

/**
 * `article` is an optional `Input`, while `token` and `cityId` are required. These match
 * `$article: ID`, `$token: String!` and `$cityId: ID!` in the query document.
 */
data class GetProductModificationsQuery(
    val article: Input<String>,
    val token: String,
    val cityId: String
) : GraphqlQuery<GetProductModificationsQuery.Data, GetProductModificationsQuery.Data, Operation.Variables> {
    /**
     * Hands the request composer the fixed identifier from the companion instead of building one
     * per call.
     */
    override fun operationId(): String = OPERATION_ID

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller.invoke { writer ->
                if (this@GetProductModificationsQuery.article.defined) {
                    // Written through the `ID` custom scalar, so any adapter registered for `ID`
                    // converts the value. This matches the `ID` type declared for `$article`.
                    writer.writeCustom(
                        "article",
                        CustomType.ID,
                        this@GetProductModificationsQuery.article.value
                    )
                }
                // The token is always written, because `$token` is non-null in the document.
                writer.writeString("token", this@GetProductModificationsQuery.token)
                // `cityId` is also an `ID` scalar but non-null, so unlike `article` it has no
                // defined check.
                writer.writeCustom("cityId", CustomType.ID, this@GetProductModificationsQuery.cityId)
            }
        }

        // Mirrors the marshaller: it uses the same keys and the same rule for `article`. The
        // values are raw, with no scalar adapter applied.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            if (article.defined) {
                result["article"] = article.value
            }
            result["token"] = token
            result["cityId"] = cityId
            return result
        }
    }

    /**
     * Returns the same instance on every call, so callers share one variables object per query.
     */
    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Delegates to Apollo's composer. The two flags decide whether the full document, the
     * persisted-query id, or both go into the body.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * The data type and the wrapped type are both `Data`, so no wrapping is needed and the value
     * passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * The entry point for parsing: each response is read by building a `Data` from the reader.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
        ResponseFieldMapper.invoke { responseReader -> Data(responseReader) }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * `productV2` is nullable because its response field is declared nullable. A null result means
     * the server returned no product for the article.
     */
    data class Data(val productV2: ProductV2?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            // When `productV2` is null, the safe call passes a null marshaller, so the field is
            // written as null.
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], productV2?.marshaller())
            }
        }

        companion object {
            /**
             * The argument map tells Apollo that `productV2`'s `article` argument is taken from
             * the variable named "article". The `true` marks the field as nullable.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "productV2",
                    "productV2",
                    mapOf<String, Any?>(
                        Pair("article", mapOf<String, Any?>(
                            Pair("kind", "Variable"),
                            Pair("variableName", "article")
                        ))
                    ),
                    true,
                    null
                )
            )

            /**
             * If the reader yields null for `productV2`, the block is not run and `Data` holds
             * null.
             */
            operator fun invoke(reader: ResponseReader): GetProductModificationsQuery.Data {
                return GetProductModificationsQuery.Data(
                    productV2 = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                        GetProductModificationsQuery.ProductV2(reader)
                    }
                )
            }
        }
    }

    /**
     * The object for `productV2`. Its `modifications` field is required, unlike the nullable
     * `productV2` above it.
     */
    data class ProductV2(val __typename: String, val modifications: Modifications) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(GetProductModificationsQuery.ProductV2.RESPONSE_FIELDS[0], __typename)
                // The nested object is written through the `Modifications` marshaller, which keeps
                // the write order `__typename` then `modifications`.
                writer.writeObject(RESPONSE_FIELDS[1], modifications.marshaller())
            }
        }

        companion object {
            /**
             * Both fields are declared non-null (`false`), which is why `invoke` asserts each of
             * them with `!!`.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forObject("modifications", "modifications", null, false, null)
            )

            /**
             * A missing `__typename` or `modifications` in the response makes the `!!` throw a
             * `NullPointerException` instead of building a partial object.
             */
            operator fun invoke(reader: ResponseReader): GetProductModificationsQuery.ProductV2 {
                return GetProductModificationsQuery.ProductV2(
                    __typename = reader.readString(
                        GetProductModificationsQuery.ProductV2.RESPONSE_FIELDS[0]
                    )!!,
                    modifications = reader.readObject(
                        GetProductModificationsQuery.ProductV2.RESPONSE_FIELDS[1]
                    ) { reader ->
                        GetProductModificationsQuery.Modifications(reader)
                    }!!
                )
            }
        }
    }

    /**
     * Holds only `__typename` itself. The actual modification data comes from the
     * `apiProductModification` fragment spread on the same selection.
     */
    data class Modifications(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(GetProductModificationsQuery.Modifications.RESPONSE_FIELDS[0], __typename)
                // The fragment is written into this same writer rather than as a nested object,
                // because fragment fields sit beside `__typename` in the response.
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Only index 0 is read here. The fragment fields are taken from the current object by
             * `Fragments`.
             */
            operator fun invoke(reader: ResponseReader): GetProductModificationsQuery.Modifications {
                return GetProductModificationsQuery.Modifications(
                    __typename = reader.readString(
                        GetProductModificationsQuery.Modifications.RESPONSE_FIELDS[0]
                    )!!,
                    // the fragment is read from the same object
                    fragments = GetProductModificationsQuery.Modifications.Fragments(reader)
                )
            }
        }

        /**
         * Wraps the single fragment spread in the `modifications` selection, so adding another
         * spread would add another property here.
         */
        data class Fragments(val apiProductModification: ApiProductModification) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiProductModification.marshaller())
                }
            }

            companion object {
                /**
                 * Built with null type conditions, so the fragment is applied regardless of the
                 * object's `__typename`.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                /**
                 * If the reader returns no fragment, the `!!` throws. A `Modifications` object
                 * therefore always carries an `ApiProductModification`.
                 */
                operator fun invoke(reader: ResponseReader): GetProductModificationsQuery.Modifications.Fragments {
                    return GetProductModificationsQuery.Modifications.Fragments(
                        apiProductModification = reader.readFragment(
                            GetProductModificationsQuery.Modifications.Fragments.RESPONSE_FIELDS[0]
                        ) { reader ->
                            ApiProductModification(reader)
                        }!!
                    )
                }
            }
        }
    }

    companion object {
        const val OPERATION_ID: String =
            "391ca784ede7346a73b7bb4f3650309d437ad48364d762975915b54d553c113b"

        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            query getProductModifications(${'$'}article: ID, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
              productV2(article: ${'$'}article) {
                __typename
                modifications {
                  __typename
                  ...apiProductModification
                }
              }
            }
            fragment apiProductModification on ProductModifications {
              __typename
              groups {
                __typename
                ...apiProductModificationGroup
              }
              bigBrother {
                __typename
                ...apiShortProduct
              }
            }
            fragment apiProductModificationGroup on ProductV2ModificationGroup {
              __typename
              items {
                __typename
                value
                product {
                  __typename
                  article
                }
              }
              name
            }
            fragment apiShortProduct on ProductV2 {
              __typename
              article
              benefit
              canBuy
              canRequestPrice
              canShowPrice
              canSubscribe
              companyInfoV0 {
                __typename
                phoneHeaderForLink
              }
              id
              isVipService
              labels {
                __typename
                ...apiProductV2Label
              }
              media {
                __typename
                listing {
                  __typename
                  default {
                    __typename
                    ...apiImage
                  }
                }
              }
              name {
                __typename
                ...apiProductName
              }
              personalOffer {
                __typename
                ...apiProductPersonalOffer
              }
              price {
                __typename
                ...apiProductPrice
              }
              section {
                __typename
                ...apiProductSection
              }
              status {
                __typename
                ...apiProductStatus
              }
            }
            fragment apiProductV2Label on ProductLabel {
              __typename
              items {
                __typename
                ...apiProductV2LabelItem
              }
              name
              type
            }
            fragment apiProductV2LabelItem on ProductLabelItem {
              __typename
              description
              name
              url
            }
            fragment apiProductName on ProductName {
              __typename
              default
              full
              fullWithoutSection
              pseudo
              spare
              section
            }
            fragment apiProductPersonalOffer on ProductPersonalOffer {
              __typename
              discounts {
                __typename
                ...apiProductPersonalOfferDiscount
              }
              price
            }
            fragment apiProductPersonalOfferDiscount on ProductPersonalOfferDiscount {
              __typename
              amount
              name
            }
            fragment apiProductPrice on ProductPrice {
              __typename
              default
              marketing
              old
            }
            fragment apiProductSection on Section {
              __typename
              code
              id
              name
            }
            fragment apiProductStatus on ProductStatus {
              __typename
              id
              name
              type
            }
            fragment apiImage on Image {
              __typename
              id
              name
              src
              retinaSrc
            }
            """.trimIndent()
        )

        /**
         * The name returned here must match the operation name `getProductModifications` inside
         * `QUERY_DOCUMENT`.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getProductModifications"
        }
    }
}
