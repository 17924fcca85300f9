/*
 * Defines a GraphQL query, built on Apollo's operation API, that fetches one page of reviews for a
 * product article together with the page's pagination data. The outer class holds the five
 * variables. It exposes them as a map and through VariablesMarshaller, and it returns the minified
 * document and a fixed operation id. Responses are read top-down: Data reads productV2, which
 * reads reviews and then list, whose items and pagination hand their fields to shared fragment
 * readers. Each nested type also has a marshaller that writes the same shape back, following the
 * order of its FIELDS array.
 */
package ru.ixvaza.app.product.reviews

import app.graphql.GraphqlQuery
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

import app.api.fragment.ApiPagination

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query

import okio.ByteString

import ru.ixvaza.app.fragment.ApiProductReviewInfo
import ru.ixvaza.app.type.CustomType

/**
 * Equality and hashing depend only on the five constructor arguments, so two queries built with
 * the same arguments are interchangeable wherever equality is used.
 */
class GetProductReviewsPaginationQuery(
    val article: String,
    val offset: Int,
    val limit: Int,
    val token: String,
    val cityId: String
) : GraphqlQuery<GetProductReviewsPaginationQuery.Data, GetProductReviewsPaginationQuery.Data, Operation.Variables> {
    /**
     * Returns the one variables object created with the instance. Its map and marshaller read this
     * class's vals, so they always match the constructor arguments.
     */
    override fun variables(): Operation.Variables = variables

    /**
     * The response type needs no conversion, so the parsed data, null included, passes through
     * unchanged.
     */
    override fun wrapData(data: GetProductReviewsPaginationQuery.Data?): GetProductReviewsPaginationQuery.Data? = data

    /**
     * Parsing starts at Data.invoke. Any required field below productV2 that comes back null fails
     * with a NullPointerException from the !! calls in the nested readers.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader -> GetProductReviewsPaginationQuery.Data.invoke(responseReader) }

    override fun queryDocument(): String = OPERATION_DOCUMENT

    /**
     * The two flags and the scalar adapters go untouched to Apollo's composer, which builds the
     * body from this operation.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(
            this, autoPersistQueries, withQueryDocument, scalarTypeAdapters
        )

    override fun name(): OperationName = OPERATION

    /**
     * Fixed identifier, the same for every instance whatever its variables.
     */
    override fun operationId(): String = "0880dbdb74edf8afd312a53ad2e036086cb5ad01280790aed216853e8254663f"

    /**
     * Compares the five variables in declaration order and returns false at the first one that
     * differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetProductReviewsPaginationQuery) return false
        if (article != other.article) return false
        if (offset != other.offset) return false
        if (limit != other.limit) return false
        if (token != other.token) return false
        if (cityId != other.cityId) return false

        return true
    }

    /**
     * Folds the same five fields that equals compares, using the usual multiplier of 31, so equal
     * queries always hash alike; Int overflow simply wraps. For offset 0 and limit 10, the offset
     * step adds 0 and the limit step adds 10 after multiplying by 31.
     */
    override fun hashCode(): Int {
        var result = article.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + limit.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + cityId.hashCode()
        return result
    }

    /**
     * Prints all five variables in constructor order.
     */
    override fun toString(): String {
        return "GetProductReviewsPaginationQuery(article=$article, offset=$offset, limit=$limit, token=$token, cityId=$cityId)"
    }


    // Writes the query variables; article and cityId go out as the ID scalar
    private class VariablesMarshaller(
        private val query: GetProductReviewsPaginationQuery
    ) : InputFieldMarshaller {
        /**
         * Keys must match the $-variable names declared in OPERATION_DOCUMENT; a key renamed here
         * would leave that document variable unbound.
         */
        override fun marshal(writer: InputFieldWriter) {
            writer.writeCustom("article", CustomType.ID, query.article)
            writer.writeInt("offset", query.offset)
            writer.writeInt("limit", query.limit)
            writer.writeString("token", query.token)
            writer.writeCustom("cityId", CustomType.ID, query.cityId)
        }
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@GetProductReviewsPaginationQuery)

        // Builds a fresh mutable map on each call, with the same five keys the marshaller writes.
        override fun valueMap(): Map<String, Any> {
            val variableMap = mutableMapOf<String, Any>()
            variableMap["article"] = article
            variableMap["offset"] = offset
            variableMap["limit"] = limit
            variableMap["token"] = token
            variableMap["cityId"] = cityId
            return variableMap
        }
    }


    companion object {
        private val OPERATION_DOCUMENT = QueryDocumentMinifier.minify("query getProductReviewsPagination(\$article: ID!, \$offset: Int!, \$limit: Int!, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n" +
                "  productV2(article: \$article) {\n" +
                "    __typename\n" +
                "    reviews {\n" +
                "      __typename\n" +
                "      list(pagination: {offset: \$offset, limit: \$limit}) {\n" +
                "        __typename\n" +
                "        data {\n" +
                "          __typename\n" +
                "          ...apiProductReviewInfo\n" +
                "        }\n" +
                "        pagination {\n" +
                "          __typename\n" +
                "          ...apiPagination\n" +
                "        }\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment apiProductReviewInfo on ProductReviewV2 {\n" +
                "  __typename\n" +
                "  comment\n" +
                "  cons\n" +
                "  date\n" +
                "  id\n" +
                "  isPartnerReview\n" +
                "  isRecommendation\n" +
                "  likes\n" +
                "  period\n" +
                "  pros\n" +
                "  rating\n" +
                "  user {\n" +
                "    __typename\n" +
                "    ...apiUserInfoShort\n" +
                "  }\n" +
                "  userName\n" +
                "  wasBoughtInIxvaza\n" +
                "}\n" +
                "fragment apiUserInfoShort on User {\n" +
                "  __typename\n" +
                "  name\n" +
                "  lastName\n" +
                "  phone\n" +
                "}\n" +
                "fragment apiPagination on Pagination {\n" +
                "  __typename\n" +
                "  limit\n" +
                "  offset\n" +
                "  total\n" +
                "}")

        /**
         * Matches the operation name written in the document.
         */
        private val OPERATION: OperationName = object : OperationName {
            override fun name(): String = "getProductReviewsPagination"
        }
    }

    /**
     * Root of the response. productV2 is the only nullable link in the chain, so a missing product
     * yields Data with a null productV2 instead of an exception.
     */
    data class Data(
        val productV2: ProductV2?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], productV2?.marshaller())
        }

        companion object {
            /**
             * The argument map names the variable article instead of holding its value, and the
             * true argument marks productV2 as optional.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.Companion
                .forObject("productV2", "productV2", mapOf(
                    "article" to mapOf(
                        "kind" to "Variable", "variableName" to "article"
                    )
                ), true, null))

            /**
             * readObject gives null for a null productV2 and then skips the nested reader.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(productV2 = reader.readObject(FIELDS[0]) { reader -> ProductV2.invoke(reader) })
            }
        }
    }

    data class ProductV2(
        val __typename: String,
        val reviews: Reviews
    ) {
        /**
         * Writes __typename first and reviews second, matching the indexes in FIELDS.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeObject(FIELDS[1], reviews.marshaller())
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.Companion
                .forString("__typename", "__typename", null, false, null), ResponseField.Companion
                .forObject("reviews", "reviews", null, false, null))

            /**
             * Both fields are required here, so a null __typename or reviews ends in a
             * NullPointerException.
             */
            operator fun invoke(reader: ResponseReader): ProductV2 {
                return ProductV2(
                    __typename = reader.readString(FIELDS[0])!!,
                    reviews = reader.readObject(FIELDS[1]) { reader -> Reviews.invoke(reader) }!!
                )
            }
        }
    }

    data class Reviews(
        val __typename: String,
        val list: List
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeObject(FIELDS[1], list.marshaller())
        }

        companion object {
            /**
             * The pagination argument is an object whose offset and limit each refer to a
             * variable, mirroring list(pagination: …) in the document.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.Companion
                .forString("__typename", "__typename", null, false, null), ResponseField.Companion
                .forObject("list", "list", mapOf(
                    "pagination" to mapOf(
                        "offset" to mapOf(
                            "kind" to "Variable", "variableName" to "offset"
                        ),
                        "limit" to mapOf("kind" to "Variable", "variableName" to "limit")
                    )
                ), false, null))

            operator fun invoke(reader: ResponseReader): Reviews {
                return Reviews(
                    __typename = reader.readString(FIELDS[0])!!,
                    list = reader.readObject(FIELDS[1]) { reader -> List.invoke(reader) }!!
                )
            }
        }
    }

    /**
     * Named List, which is why the data field has to spell out kotlin.collections.List.
     */
    data class List(
        val __typename: String,
        val data: kotlin.collections.List<Data1>,
        val pagination: Pagination
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            // Each review writes itself through Data1's marshaller, in the order the list holds
            // them.
            writer.writeList(FIELDS[1], data) { value, listItemWriter ->
                value?.forEach { value0 ->
                    listItemWriter.writeObject(value0.marshaller())
                }
            }
            writer.writeObject(FIELDS[2], pagination.marshaller())
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.Companion
                .forString("__typename", "__typename", null, false, null), ResponseField.Companion
                .forList("data", "data", null, false, null), ResponseField.Companion
                .forObject("pagination", "pagination", null, false, null))

            /**
             * readList yields nullable items, and the mapping with !! rejects any null entry. An
             * empty array gives an empty list, while a null array or a null item throws.
             */
            operator fun invoke(reader: ResponseReader): List {
                return List(
                    __typename = reader.readString(FIELDS[0])!!,
                    data = reader.readList(FIELDS[1]) { reader ->
                        reader.readObject { reader -> Data1.invoke(reader) }
                    }!!.map { it!! },
                    pagination = reader.readObject(FIELDS[2]) { reader -> Pagination.invoke(reader) }!!
                )
            }
        }
    }

    /**
     * One review. Only __typename is stored directly; every review field lives in the
     * ApiProductReviewInfo fragment.
     */
    data class Data1(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            // The fragment writes into this same writer, so its fields land flat beside __typename
            // instead of in a nested object.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename", "__typename", null, false, null
                ), ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments reads from the same reader as this object, because the fragment's fields
             * sit at the same level in the response.
             */
            operator fun invoke(reader: ResponseReader): Data1 {
                return Data1(
                    __typename = reader.readString(Data1.Companion.FIELDS[0])!!,
                    fragments = Data1.Fragments.invoke(reader)
                )
            }
        }

        data class Fragments(
            val apiProductReviewInfo: ApiProductReviewInfo
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(apiProductReviewInfo.marshaller())
            }

            companion object {
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename", "__typename", null
                    )
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The !! requires the fragment reader to return a value for every review.
                    return Fragments(apiProductReviewInfo = reader.readFragment(FIELDS[0]) { reader -> ApiProductReviewInfo.invoke(reader) }!!)
                }
            }
        }
    }

    /**
     * Same layout as Data1: __typename plus the ApiPagination fragment, which holds limit, offset
     * and total.
     */
    data class Pagination(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            // As in Data1, the fragment's fields are written flat into the same writer.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename", "__typename", null, false, null
                ), ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename, then passes the same reader on to the fragment.
             */
            operator fun invoke(reader: ResponseReader): Pagination {
                return Pagination(
                    __typename = reader.readString(Pagination.Companion.FIELDS[0])!!,
                    fragments = Pagination.Fragments.invoke(reader)
                )
            }
        }

        data class Fragments(
            val apiPagination: ApiPagination
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(apiPagination.marshaller())
            }

            companion object {
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename", "__typename", null
                    )
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The !! requires the fragment reader to return a value, so a page without
                    // pagination data fails to parse.
                    return Fragments(apiPagination = reader.readFragment(FIELDS[0]) { reader -> ApiPagination.invoke(reader) }!!)
                }
            }
        }
    }

}
