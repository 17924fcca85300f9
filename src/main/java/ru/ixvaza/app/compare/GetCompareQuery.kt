/*
 * Sends a GraphQL query that asks for the compare object of a given public user, with an access
 * token and a city attached through operation-level directives, and parses the reply into typed
 * objects. The query class supplies the minified document, a fixed operation id, the operation
 * name and a variables object that both lists the three inputs by name and writes them into the
 * request. DataParser reads the response top-down, building Data, then Compare, then its
 * ApiCompare fragment, all from one reader. The marshallers write that tree back out in the same
 * order.
 */
package ru.ixvaza.app.compare

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import ru.ixvaza.app.fragment.ApiCompare
import ru.ixvaza.app.type.CustomType

class GetCompareQuery(
    public val token: String,
    public val cityId: String,
    public val publicUserId: String,
) : GraphqlQuery<GetCompareQuery.Data, GetCompareQuery.Data, Operation.Variables> {
    /**
     * Delegates to the library composer, passing this query so the body is built from its
     * variables, document and operation id according to the two flags.
     */
    public override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters,
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Fixed identifier sent for persisted queries; it is tied to QUERY_DOCUMENT, so editing the
     * document without updating it leaves the two out of step.
     */
    public override fun operationId(): String =
        "a6d9e9f5cc6fb23530a992b3768e1161e5f26612ef642a8db7e88257da740410"

    public override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataParser()

    public override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Equality depends only on the three inputs, so two queries with the same token, city and user
     * compare equal.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetCompareQuery) return false
        if (this.token != other.token) return false
        if (this.cityId != other.cityId) return false
        if (this.publicUserId != other.publicUserId) return false
        return true
    }

    public override fun variables(): Operation.Variables = variables

    public override fun hashCode(): Int {
        // Combines the fields with the usual 31 multiplier in the same order equals checks them,
        // so equal queries get equal hashes.
        var result = this.token.hashCode()
        result = result * 31 + this.cityId.hashCode()
        result = result * 31 + this.publicUserId.hashCode()
        return result
    }

    /**
     * Both the operation data type and the wrapped type are Data, so no conversion is needed.
     */
    public override fun wrapData(data: Data?): Data? = data

    public override fun name(): OperationName = OPERATION_NAME

    public override fun toString(): String =
        "GetCompareQuery(token=$token, cityId=$cityId, publicUserId=$publicUserId)"

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        public override fun marshaller(): InputFieldMarshaller = GetCompareQuery.Variables(this@GetCompareQuery)

        // Keys match the variable names in QUERY_DOCUMENT, and LinkedHashMap keeps them in the
        // order token, cityId, publicUserId.
        public override fun valueMap(): Map<String, Any> {
            val map = LinkedHashMap<String, Any>()
            map.put("token", token)
            map.put("cityId", cityId)
            map.put("publicUserId", publicUserId)
            return map
        }
    }

    public data class Data(
        public val compare: Compare?,
    ) : Operation.Data {
        public override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
                // A null compare writes a null object, which the nullable field declaration
                // allows.
                writer.writeObject(FIELDS[0], compare?.marshaller())
            }
        }

        public companion object {
            /**
             * The argument map binds compare's publicUserId argument to the query variable of that
             * name rather than to a literal, and the true flag marks the field nullable.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "compare", "compare",
                    mapOf(
                        "publicUserId" to
                            mapOf("kind" to "Variable", "variableName" to "publicUserId")
                    ), true, null)
            )

            public operator fun invoke(reader: ResponseReader): Data = Data(compare = reader.readObject<Compare>(FIELDS[0]) { objectReader ->
                Compare.invoke(objectReader)
            })
        }
    }

    public data class Compare(
        public val __typename: String,
        public val fragments: Fragments,
    ) {
        public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            public override fun marshal(writer: ResponseWriter) {
                // Writes __typename first and then lets the fragment write into the same writer,
                // mirroring how Compare is read.
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        public companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
                false, null), ResponseField.forString("__typename", "__typename", null, false, null))

            /**
             * The !! makes a missing __typename throw; the fragment is then parsed from this same
             * reader, not from a nested object.
             */
            public operator fun invoke(reader: ResponseReader): Compare = Compare(__typename = reader.readString(FIELDS[0])!!,
                fragments = Fragments.invoke(reader))
        }

        public data class Fragments(
            public val apiCompare: ApiCompare,
        ) {
            public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                public override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(apiCompare.marshaller())
                }
            }

            public companion object {
                private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename",
                    null))

                /**
                 * The !! turns an absent apiCompare fragment into an exception instead of a
                 * Fragments holding null.
                 */
                public operator fun invoke(reader: ResponseReader): Fragments = Fragments(apiCompare =
                    reader.readFragment<ApiCompare>(FIELDS[0]) { fragmentReader ->
                    ApiCompare.fromReader(fragmentReader)
                }!!)
            }
        }
    }

    public class DataParser : ResponseFieldMapper<Data> {
        /**
         * Entry point that turns the whole response body into Data.
         */
        public override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
    }

    // Writes the query variables into the request.
    private class Variables(
        private val query: GetCompareQuery,
    ) : InputFieldMarshaller {
        /**
         * The token goes out as a plain string, while both ids go through the custom ID scalar,
         * matching the ID! declarations in the document.
         */
        public override fun marshal(writer: InputFieldWriter) {
            writer.writeString("token", query.token)
            writer.writeCustom("cityId", CustomType.ID, query.cityId)
            writer.writeCustom("publicUserId", CustomType.ID, query.publicUserId)
        }
    }

    public companion object {
        /**
         * Minified once when the companion loads; each ${'$'} yields a literal dollar sign for a
         * GraphQL variable, and every selection level requests __typename alongside its fragment.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        query getCompare(${'$'}token: String!, ${'$'}cityId: ID!, ${'$'}publicUserId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
          compare(publicUserId: ${'$'}publicUserId) {
            __typename
            ...apiCompare
          }
        }
        fragment apiCompare on Compare {
          __typename
          list {
            __typename
            ...apiCompareItem
          }
        }
        fragment apiCompareItem on ProductV2 {
          __typename
          article
        }
        """.trimIndent())

        private val OPERATION_NAME: OperationName = object : OperationName {
            // Must equal the operation name declared in QUERY_DOCUMENT.
            public override fun name(): String = "getCompare"
        }
    }
}
