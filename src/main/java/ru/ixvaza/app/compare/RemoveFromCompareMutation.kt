/*
 * Builds a GraphQL mutation that removes the given articles from a user's compare list and parses
 * the compare state the server returns. The four constructor values reach the request through the
 * variables object, which writes them both as typed input fields and as an ordered map.
 * composeRequestBody passes the whole operation to Apollo's composer. Responses are read top-down:
 * Data reads the nullable compare object, Compare reads its typename and the nullable removeItems,
 * and RemoveItems reads its typename and then hands the same reader to the ApiCompare fragment.
 * Each level's marshaller writes those fields back in the same order.
 */
package ru.ixvaza.app.compare

import app.graphql.GraphqlMutation

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import ru.ixvaza.app.fragment.ApiCompare
import ru.ixvaza.app.type.CustomType

data class RemoveFromCompareMutation(
    val articles: List<String>,
    val token: String,
    val cityId: String,
    val publicUserId: String,
) : GraphqlMutation<RemoveFromCompareMutation.Data, RemoveFromCompareMutation.Data, Operation.Variables> {
    /**
     * Returns a fixed constant that identifies this operation when the request is built around
     * persisted queries.
     */
    override fun operationId(): String {
        return "d66197265e3a16571179771c0af0825fb65feb97926dc08b4b44f9d3e7a20487"
    }

    override fun queryDocument(): String {
        return operationDocument
    }

    override fun name(): OperationName {
        return operationName
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        // The composer takes the id, the document and the variables from this instance. It uses
        // autoPersistQueries and withQueryDocument to decide what the body carries.
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Adapts Data.invoke so Apollo can build the result from the root-level reader.
        return ResponseFieldMapper.invoke<Data> { responseReader -> Data(responseReader) }
    }

    /**
     * The raw and wrapped data types are both Data, so the value passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    // Each article is written through the ID scalar adapter to match the [ID!]!
                    // declaration, and an empty list yields an empty array.
                    writer.writeList("articles") { listItemWriter ->
                        articles.forEach { value ->
                            listItemWriter.writeCustom(CustomType.ID, value)
                        }
                    }
                    // token is written as a plain string, while cityId and publicUserId go through
                    // the ID adapter, mirroring the types declared in the document.
                    writer.writeString("token", token)
                    writer.writeCustom("cityId", CustomType.ID, cityId)
                    writer.writeCustom("publicUserId", CustomType.ID, publicUserId)
                }
            }
        }

        // LinkedHashMap keeps insertion order, so the map lists the variables in the same order as
        // the marshaller, but holds the raw values with no adapter applied.
        override fun valueMap(): Map<String, Any?> {
            val result: MutableMap<String, Any?> = LinkedHashMap()
            result["articles"] = articles
            result["token"] = token
            result["cityId"] = cityId
            result["publicUserId"] = publicUserId
            return result
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * compare is nullable because its response field is declared optional through the true flag
     * below.
     */
    data class Data(val compare: Compare?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(
                    responseFields.get(0),
                    compare?.marshaller()
                )
            }
        }

        companion object {
            /**
             * The index-0 entry here is what both marshaller and invoke use, so all three must
             * stay aligned.
             */
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "compare",
                    "compare",
                    null,
                    true,
                    null
                )
            )

            /**
             * readObject calls the lambda only for a present object; otherwise compare stays null
             * and Data still builds.
             */
            operator fun invoke(reader: ResponseReader): Data {
                val compare = reader.readObject<Compare>(
                    responseFields.get(0)
                ) { reader -> Compare(reader) }
                return Data(compare)
            }
        }


    }

    data class Compare(val __typename: String, val removeItems: RemoveItems?) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields.get(0), __typename)
                writer.writeObject(
                    responseFields.get(1),
                    removeItems?.marshaller())
            }
        }

        companion object {
            /**
             * The removeItems entry records its arguments as references to the articles and
             * publicUserId variables by name, matching the field arguments in the document.
             */
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject(
                    "removeItems", "removeItems", mapOf(
                        "articles" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "articles"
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

            operator fun invoke(reader: ResponseReader): Compare {
                // The !! throws a NullPointerException if the server omits __typename, which the
                // field list declares non-null.
                val _typename = reader.readString(responseFields.get(0))!!
                val _removeItems = reader.readObject<RemoveItems>(
                    responseFields.get(1)
                ) { reader -> RemoveItems(reader) }
                return Compare(_typename, _removeItems)
            }
        }
    }

    data class RemoveItems constructor(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(
                    responseFields.get(0),
                    __typename
                )
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): RemoveItems {
                val _typename = reader.readString(responseFields.get(0))!!
                // Fragments reads from the same reader as RemoveItems, so the fragment's fields
                // are taken from the removeItems object itself, not from a nested object.
                val fragments = Fragments.invoke(reader)
                return RemoveItems(_typename, fragments)
            }
        }

        /**
         * apiCompare is non-null, so a RemoveItems can exist only when the fragment was read.
         */
        data class Fragments(val apiCompare: ApiCompare) {
            fun marshaller(): ResponseFieldMarshaller {
                // writeFragment writes the fragment's fields into the current object, mirroring
                // how invoke read them.
                return ResponseFieldMarshaller { writer -> writer.writeFragment(apiCompare.marshaller()) }
            }

            companion object {
                private val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The !! turns a null fragment result into a NullPointerException rather than
                    // an absent value.
                    val apiCompare = reader.readFragment<ApiCompare>(
                        responseFields.get(0)
                    ) { reader ->
                        ApiCompare.fromReader(
                            reader
                        )
                    }!!
                    return Fragments(apiCompare)
                }
            }
        }
    }

    companion object {
        /**
         * The text is minified once, when the companion is initialised. It includes the apiCompare
         * and apiCompareItem fragment definitions that the request needs alongside the mutation.
         */
        private val operationDocument: String = QueryDocumentMinifier.minify(
            "mutation removeFromCompare(\$articles: [ID!]!, \$token: String!, \$cityId: ID!, \$publicUserId: ID!) @access(token: \$token) @city(id: \$cityId) {\n" +
                    "  compare {\n" +
                    "    __typename\n" +
                    "    removeItems(articles: \$articles, publicUserId: \$publicUserId) {\n" +
                    "      __typename\n" +
                    "      ...apiCompare\n" +
                    "    }\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment apiCompare on Compare {\n" +
                    "  __typename\n" +
                    "  list {\n" +
                    "    __typename\n" +
                    "    ...apiCompareItem\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment apiCompareItem on ProductV2 {\n" +
                    "  __typename\n" +
                    "  article\n" +
                    "}"
        )


        /**
         * Returns the same name as the mutation declared in operationDocument.
         */
        private val operationName: OperationName = object : OperationName {
            override fun name(): String {
                return "removeFromCompare"
            }
        }
    }
}
