/*
 * Defines the GraphQL query that sends a code, an access token and a city id and reads back a
 * codeKind object whose fields come through the apiCodeKind fragment. The constructor values feed
 * the variables object, which both lists them as a map and writes them as typed inputs, while
 * composeRequestBody hands this operation to the library composer to build the request body.
 * Responses flow from responseFieldMapper into Data, then CodeKind, then Fragments, and finally
 * ApiCodeKind.map, all reading the same ResponseReader in turn. The marshallers walk the same
 * chain in reverse to write the parsed data back out.
 */
package ru.ixvaza.app.main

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
import com.apollographql.apollo.api.internal.ResponseWriter
import app.api.fragment.ApiCodeKind
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import okio.ByteString
import ru.ixvaza.app.type.CustomType

data class CodeKindQuery(
    val code: String,
    val token: String,
    val cityId: String
) : GraphqlQuery<CodeKindQuery.Data, CodeKindQuery.Data, Operation.Variables> {

    override fun operationId(): String =
            "85a8300db6aa1b3fe63b85bdcdc13f266a5c3560894b8da49c862ef048d49dad"

    override fun queryDocument(): String = OPERATION_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Data serves as both the raw and the wrapped result type, so the parsed data is returned
     * unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data(responseReader)
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
            OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Excluded from serialization; the anonymous object captures the constructor properties, and
     * since they are vals it always reports the values this query was built with.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> {
            // A new map is built on each call, so a caller that changes the returned map does not
            // affect later calls.
            val result: MutableMap<String, Any> = mutableMapOf()
            result["code"] = code
            result["token"] = token
            result["cityId"] = cityId
            return result
        }

        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeString("code", code)
                writer.writeString("token", token)
                // cityId goes out as the custom ID scalar to match the `$cityId: ID!` declaration,
                // so the adapter registered for CustomType.ID encodes it, while code and token are
                // plain strings.
                writer.writeCustom("cityId", CustomType.ID, cityId)
            }
        }
    }

    data class Data(
        val codeKind: CodeKind
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(
                        RESPONSE_FIELDS[0],
                        codeKind.marshaller()
                )
            }
        }

        companion object {
            /**
             * The codeKind field takes its code argument from the $code variable; the false flag
             * marks the field as non-optional, which the `!!` in invoke relies on.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject(
                            "codeKind", "codeKind", mapOf(
                            "code" to mapOf(
                                    "kind" to "Variable",
                        "variableName" to "code"
                            )
                    ), false, null
                    )
            )

            operator fun invoke(reader: ResponseReader): Data {
                // If the response has no codeKind object, the `!!` throws instead of returning a
                // Data with a missing field.
                val codeKind = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                    CodeKind(reader)
                }!!
                return Data(codeKind)
            }
        }
    }

    data class CodeKind(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // __typename is written first, then the fragment writes its fields into the same
                // writer, so they sit beside __typename at one level, just as ...apiCodeKind is
                // spread inside codeKind in the document.
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val apiCodeKind: ApiCodeKind
        ) {
            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(apiCodeKind.marshaller)
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The fragment is read from the reader already positioned on codeKind, and a
                    // null result throws through the `!!`.
                    val apiCodeKind = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                        ApiCodeKind.map(reader)
                    }!!
                    return Fragments(apiCodeKind)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): CodeKind {
                // __typename is read before the fragment, and a missing value throws.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // Fragments reads from this same reader rather than from a nested object, because
                // the fragment's fields are spread directly into codeKind.
                val fragments = Fragments(reader)
                return CodeKind(
                        __typename = __typename,
                        fragments = fragments
                )
            }
        }
    }

    companion object {
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "codeKind"
        }

        private val OPERATION_DOCUMENT: String =
                QueryDocumentMinifier.minify("query codeKind(${'$'}code: String!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {\n" +
                "  codeKind(code: ${'$'}code) {\n" +
                "    __typename\n" +
                "    ...apiCodeKind\n" +
                "  }\n" +
                "}\n" +
                "fragment apiCodeKind on CodeKind {\n" +
                "  __typename\n" +
                "  entityId\n" +
                "  kind\n" +
                "}")
    }
}
