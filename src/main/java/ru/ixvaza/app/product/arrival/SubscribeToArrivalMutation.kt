/*
 * Defines a GraphQL mutation that adds an availability subscription for an article at a location
 * and parses the server's reply. The six constructor values become the operation variables,
 * written by the Variables marshaller. The companion object supplies the minified query text, a
 * fixed operation id and the operation name. On a response, DataMapper builds Data, which reads
 * favorites, then addAvailabilitySubscription, then its list of data items and pagination, and
 * then total. Each nested class reads its fields from its own RESPONSE_FIELDS array by index and
 * writes them back in the same order, so each array's order must match both its reader and its
 * writer.
 */
package ru.ixvaza.app.product.arrival

import app.graphql.GraphqlMutation

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import input.FavoritesAvailabilitySubscriptionOptionsInput
import okio.ByteString
import ru.ixvaza.app.type.CustomType

/**
 * Data is used as both the raw and the wrapped result type. Data class equality, hashing and copy
 * cover only these six constructor values.
 */
data class SubscribeToArrivalMutation(
    val article: String,
    val internalLocationId: String,
    val options: FavoritesAvailabilitySubscriptionOptionsInput,
    val publicUserId: String,
    val token: String,
    val cityId: String
) : GraphqlMutation<SubscribeToArrivalMutation.Data, SubscribeToArrivalMutation.Data, Operation.Variables> {
    /**
     * Marked as excluded from Java serialization. Because it is declared in the body and not in
     * the constructor, it also takes no part in equals, hashCode or copy.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Returns a new marshaller bound to the outer mutation, so it writes whatever the six
        // properties hold when a request is composed.
        override fun marshaller(): InputFieldMarshaller = Variables(this@SubscribeToArrivalMutation)

        // Keys must match the variable names declared in QUERY_DOCUMENT. options is stored as the
        // input object itself, not as its marshalled fields.
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["article"] = this@SubscribeToArrivalMutation.article
            result["internalLocationId"] = this@SubscribeToArrivalMutation.internalLocationId
            result["options"] = this@SubscribeToArrivalMutation.options
            result["publicUserId"] = this@SubscribeToArrivalMutation.publicUserId
            result["token"] = this@SubscribeToArrivalMutation.token
            result["cityId"] = this@SubscribeToArrivalMutation.cityId
            return result
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Delegates to the library composer. withQueryDocument controls whether the text from
     * queryDocument() goes into the body, and autoPersistQueries controls whether persisted-query
     * data based on operationId() is added.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * DataMapper holds no state, so a fresh one per call is equivalent to a shared one.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    /**
     * Returns the value unchanged, because the wrapped type is Data itself.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * The four ID variables go through CustomType.ID, so the ID adapter from ScalarTypeAdapters
     * formats them. token is written as a plain string. options is written as a nested object by
     * its own marshaller.
     */
    class Variables(private val mutation: SubscribeToArrivalMutation) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            writer.writeCustom("article", CustomType.ID, this.mutation.article)
            writer.writeCustom("internalLocationId", CustomType.ID, this.mutation.internalLocationId)
            writer.writeObject("options", this.mutation.options.marshaller())
            writer.writeCustom("publicUserId", CustomType.ID, this.mutation.publicUserId)
            writer.writeString("token", this.mutation.token)
            writer.writeCustom("cityId", CustomType.ID, this.mutation.cityId)
        }
    }

    class DataMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
    }

    /**
     * Root of the response. favorites is marked optional in RESPONSE_FIELDS, so a null favorites
     * is read and written back as null rather than failing.
     */
    data class Data(val favorites: Favorites?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], this@Data.favorites?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject(
                    "favorites",
                    "favorites",
                    null,
                    true,
                    null
                )
            )

            /**
             * The lambda runs only when the field holds an object; an absent or null favorites
             * field gives Data(null).
             */
            operator fun invoke(reader: ResponseReader): Data =
                Data(
                    reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                        Favorites.invoke(reader)
                    }
                )
        }
    }

    /**
     * Wrapper object returned under favorites; only the subscription result inside it may be null.
     */
    data class Favorites(
        val __typename: String,
        val addAvailabilitySubscription: AddAvailabilitySubscription?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Favorites.__typename)
            writer.writeObject(RESPONSE_FIELDS[1], this@Favorites.addAvailabilitySubscription?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forObject(
                    "addAvailabilitySubscription",
                    "addAvailabilitySubscription",
                    mapOf(
                        "article" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "article"
                        ),
                        "internalLocationId" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "internalLocationId"
                        ),
                        "options" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "options"
                        ),
                        "publicUserId" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "publicUserId"
                        )
                    ),
                    true,
                    null
                )
            )

            /**
             * The non-null assertion throws NullPointerException if __typename is missing, while a
             * null addAvailabilitySubscription is kept as null.
             */
            operator fun invoke(reader: ResponseReader): Favorites = Favorites(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readObject(RESPONSE_FIELDS[1]) { reader -> AddAvailabilitySubscription.invoke(reader) }
            )
        }
    }

    /**
     * Result of adding the subscription: list and total are both required.
     */
    data class AddAvailabilitySubscription(
        val __typename: String,
        val list: List,
        val total: Int
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@AddAvailabilitySubscription.__typename)
            writer.writeObject(RESPONSE_FIELDS[1], this@AddAvailabilitySubscription.list.marshaller())
            writer.writeInt(RESPONSE_FIELDS[2], this@AddAvailabilitySubscription.total)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forObject(
                    "list",
                    "list",
                    null,
                    false,
                    null
                ),
                ResponseField.forInt(
                    "total",
                    "total",
                    null,
                    false,
                    null
                )
            )

            /**
             * Any of the three fields being null makes the non-null assertions throw, so a partial
             * object fails the whole parse.
             */
            operator fun invoke(reader: ResponseReader): AddAvailabilitySubscription =
                AddAvailabilitySubscription(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readObject(RESPONSE_FIELDS[1]) { reader -> List.invoke(reader) }!!,
                    reader.readInt(RESPONSE_FIELDS[2])!!
                )
        }
    }

    /**
     * Inside the outer class this name shadows kotlin.collections.List, which is why the data
     * field spells out the fully qualified type.
     */
    data class List(
        val __typename: String,
        val data: kotlin.collections.List<Data1>,
        val pagination: Pagination
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@List.__typename)
            // The lambda receives the list to write and writes each item as a nested object
            // through that item's marshaller.
            writer.writeList(RESPONSE_FIELDS[1], this@List.data) { list, listItemWriter ->
                list?.forEach { listItem ->
                    listItemWriter.writeObject(listItem.marshaller())
                }
            }
            writer.writeObject(RESPONSE_FIELDS[2], this@List.pagination.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forList(
                    "data",
                    "data",
                    null,
                    false,
                    null
                ),
                ResponseField.forObject(
                    "pagination",
                    "pagination",
                    null,
                    false,
                    null
                )
            )

            /**
             * The list itself must be present, and map { it!! } rejects null entries. For example,
             * data [ {id 1}, null ] throws on the second element instead of producing a shorter
             * list.
             */
            operator fun invoke(reader: ResponseReader): List =
                List(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readList(RESPONSE_FIELDS[1]) { reader ->
                        reader.readObject<Data1> { reader -> Data1.invoke(reader) }
                    }!!.map { it!! },
                    reader.readObject(RESPONSE_FIELDS[2]) { reader -> Pagination.invoke(reader) }!!
                )
        }
    }

    data class Data1(val __typename: String, val id: String) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Data1.__typename)
            // The cast is needed because RESPONSE_FIELDS is typed as ResponseField, while
            // writeCustom needs the CustomTypeField that carries CustomType.ID.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Data1.id)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forCustomType(
                    "id",
                    "id",
                    null,
                    false,
                    CustomType.ID,
                    null
                )
            )

            /**
             * id is read through the ID adapter as a String. A missing id throws on the non-null
             * assertion.
             */
            operator fun invoke(reader: ResponseReader): Data1 =
                Data1(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
                )
        }
    }

    /**
     * Paging values returned with the list. All four fields are required, and missing any one of
     * them throws while reading.
     */
    data class Pagination(
        val __typename: String,
        val limit: Int,
        val offset: Int,
        val total: Int
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Pagination.__typename)
            writer.writeInt(RESPONSE_FIELDS[1], this@Pagination.limit)
            writer.writeInt(RESPONSE_FIELDS[2], this@Pagination.offset)
            writer.writeInt(RESPONSE_FIELDS[3], this@Pagination.total)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forInt(
                    "limit",
                    "limit",
                    null,
                    false,
                    null
                ),
                ResponseField.forInt(
                    "offset",
                    "offset",
                    null,
                    false,
                    null
                ),
                ResponseField.forInt(
                    "total",
                    "total",
                    null,
                    false,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): Pagination =
                Pagination(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readInt(RESPONSE_FIELDS[1])!!,
                    reader.readInt(RESPONSE_FIELDS[2])!!,
                    reader.readInt(RESPONSE_FIELDS[3])!!
                )
        }
    }

    companion object {
        /**
         * Returned by operationId() and used by the request composer when automatic persisted
         * queries are on. It must stay in step with QUERY_DOCUMENT, or the server may not
         * recognise the operation.
         */
        private const val OPERATION_ID: String = "73847d4703ada88a76c43f3f086b94f08dff19faf2fb53a857afdb752fa59298"

        /**
         * trimMargin strips everything up to each leading bar, and minify then collapses the
         * whitespace. Each ${'$'} emits a literal dollar sign, because a bare dollar sign would
         * start a Kotlin string template.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |mutation subscribeToArrival(${'$'}article: ID!, ${'$'}internalLocationId: ID!, ${'$'}options: FavoritesAvailabilitySubscriptionOptionsInput!, ${'$'}publicUserId: ID!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
            |  favorites {
            |    __typename
            |    addAvailabilitySubscription(article: ${'$'}article, internalLocationId: ${'$'}internalLocationId, options: ${'$'}options, publicUserId: ${'$'}publicUserId) {
            |      __typename
            |      list {
            |        __typename
            |        data {
            |          __typename
            |          id
            |        }
            |        pagination {
            |          __typename
            |          limit
            |          offset
            |          total
            |        }
            |      }
            |      total
            |    }
            |  }
            |}
            """.trimMargin()
        )

        /**
         * Must match the operation name in QUERY_DOCUMENT, subscribeToArrival.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "subscribeToArrival"
        }
    }
}
