/*
 * Wraps a GraphQL mutation for the Apollo client that sends a token and a city ID and reads back
 * one generated ID string. The variables object gives the inputs to the request as a marshaller
 * and as a plain map. composeRequestBody hands this operation, with its name, minified document
 * and variables, to OperationRequestBodyComposer. Responses go through responseFieldMapper into
 * Data.map, which reads the same FIELDS entry that Data's marshaller writes.
 */
package app.publicuser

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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import okio.ByteString
import ru.ixvaza.app.type.CustomType

data class GeneratePublicUserIdMutation(val token: String, val cityId: String) :
    GraphqlMutation<GeneratePublicUserIdMutation.Data, GeneratePublicUserIdMutation.Data, Operation.Variables> {
    /**
     * Marked transient so Java serialization of this data class skips the anonymous variables
     * object.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    writer.writeString("token", token)
                    // cityId goes out as the custom ID scalar, so the ScalarTypeAdapters given to
                    // composeRequestBody control its encoding; token is written as a plain string.
                    writer.writeCustom("cityId", CustomType.ID, cityId)
                }
            }
        }

        // Keys here must match the names written by the marshaller above and the $token and
        // $cityId placeholders in the query document.
        override fun valueMap(): Map<String, Any?> {
            val valueMap: MutableMap<String, Any?> = mutableMapOf()
            valueMap["token"] = token
            valueMap["cityId"] = cityId
            return valueMap
        }
    }

    override fun operationId(): String = "e28404cdf87321190ba35c0234fd9abd667aaa000f23a2d00e1f81d443e5db1f"

    override fun name(): OperationName = OPERATION_NAME

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is used as both the raw and the wrapped result type, so it passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data(val generatePublicUserId: String) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // FIELDS has a single entry; the cast is needed because the array is typed as
                    // plain ResponseField.
                    writer.writeCustom(FIELDS[0] as ResponseField.CustomTypeField, generatePublicUserId)
                }
            }
        }

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forCustomType(
                    "generatePublicUserId", "generatePublicUserId", null, false,
                    CustomType.ID, null
                )
            )

            fun map(reader: ResponseReader): Data {
                return Data(
                    generatePublicUserId = (reader.readCustomType(FIELDS[0] as ResponseField.CustomTypeField))!!
                )
            }
        }
    }

    companion object {
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "generatePublicUserId"
        }
        /**
         * The document is minified once when the companion loads, and the directives pass the two
         * variables as token and id.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier
            .minify("mutation generatePublicUserId(\$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  generatePublicUserId\n}")
    }
}
