/*
 * Turns the constructor values into one Apollo GraphQL call and reads the reply back into Data.
 * The variables object feeds both the request body and valueMap, QUERY_DOCUMENT declares the same
 * names, and responseFieldMapper hands the reply to Data.map, which builds LoginViaOpenId. The
 * token and cityId values go only to the @access and @city directives, while openIdToken becomes
 * the field's token argument.
 */
package ru.ixvaza.app.auth

import app.graphql.GraphqlMutation
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import ru.ixvaza.app.type.CustomType

/**
 * Apollo mutation that signs in with a token from an OpenID provider (Yandex ID, T-Bank ID) and
 * the nonce of the code the server issued for it (OpenIdCodeQuery); answers a token pair like
 * LoginViaOTPMutation.
 */
data class LoginViaOpenIdMutation(
    val openIdToken: String,
    val provider: String,
    val nonce: String,
    val publicUserId: Input<String>,
    val cityId: String,
    val token: String,
) : GraphqlMutation<LoginViaOpenIdMutation.Data, LoginViaOpenIdMutation.Data, Operation.Variables> {

    /**
     * Marked transient, and ignored by equals and hashCode, which use only the constructor
     * properties.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Writes the request variables, with ID values going through the CustomType.ID adapter; an
        // absent publicUserId leaves its key out, while a defined null is written as null.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("openIdToken", openIdToken)
            writer.writeString("provider", provider)
            writer.writeString("nonce", nonce)
            if (publicUserId.defined) writer.writeCustom("publicUserId", CustomType.ID, publicUserId.value)
            writer.writeCustom("cityId", CustomType.ID, cityId)
            writer.writeString("token", token)
        }

        // Mirrors marshaller key for key and in the same order; the LinkedHashMap keeps that
        // insertion order.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            put("openIdToken", openIdToken)
            put("provider", provider)
            put("nonce", nonce)
            if (publicUserId.defined) put("publicUserId", publicUserId.value)
            put("cityId", cityId)
            put("token", token)
        }
    }

    /**
     * Apollo puts this id in the persisted-query part of the body when autoPersistQueries is on;
     * here it is a fixed name, not a hash of the document.
     */
    override fun operationId(): String = "loginViaOpenId"

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun variables(): Operation.Variables = variables

    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.map(it) }

    /**
     * withQueryDocument decides whether the document text goes into the JSON body, and
     * autoPersistQueries whether the operationId() entry does.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data(val loginViaOpenId: LoginViaOpenId?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELD, loginViaOpenId?.marshaller())
        }

        companion object {
            private val FIELD = ResponseField.forObject("loginViaOpenId", "loginViaOpenId", null, true, null)

            /**
             * readObject returns null for a null field, so map gives Data(null) and
             * LoginViaOpenId.map is not called.
             */
            fun map(reader: ResponseReader) = Data(reader.readObject(FIELD) { LoginViaOpenId.map(it) })
        }
    }

    data class LoginViaOpenId(val token: String, val refreshToken: String, val publicUserId: String) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], token)
            writer.writeString(FIELDS[1], refreshToken)
            // FIELDS is typed as plain ResponseField, so the custom-type entry needs this cast; it
            // holds only while index 2 stays the forCustomType field.
            writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, publicUserId)
        }

        companion object {
            /**
             * marshaller and map share this index order: token 0, refreshToken 1, publicUserId 2.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString("token", "token", null, false, null),
                ResponseField.forString("refreshToken", "refreshToken", null, false, null),
                ResponseField.forCustomType("publicUserId", "publicUserId", null, false, CustomType.ID, null),
            )

            /**
             * Each !! throws NullPointerException if the reply lacks that value, in line with all
             * three fields being declared non-optional.
             */
            fun map(reader: ResponseReader) = LoginViaOpenId(
                token = reader.readString(FIELDS[0])!!,
                refreshToken = reader.readString(FIELDS[1])!!,
                publicUserId = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
            )
        }
    }

    private companion object {
        // One instance: Apollo tracks a running call under its operation name.
        val OPERATION_NAME: OperationName = object : OperationName { override fun name() = "loginViaOpenId" }

        /**
         * ${'$'} puts a literal dollar sign in the raw string so GraphQL variables are not read as
         * Kotlin templates; minify runs once, as the companion is initialized, not on each
         * queryDocument() call.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify("""mutation loginViaOpenId(${'$'}openIdToken: String!, ${'$'}provider: OpenIdProviderEnum!, ${'$'}nonce: String!, ${'$'}publicUserId: ID, ${'$'}cityId: ID!, ${'$'}token: String!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
  loginViaOpenId(token: ${'$'}openIdToken, provider: ${'$'}provider, nonce: ${'$'}nonce, publicUserId: ${'$'}publicUserId) {
    token
    refreshToken
    publicUserId
  }
}""")
    }
}
