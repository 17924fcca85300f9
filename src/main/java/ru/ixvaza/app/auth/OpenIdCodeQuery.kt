/*
 * Fetches five optional strings for a provider and public user id through Apollo and reads them
 * back as OpenIdCode. The variables object writes the four constructor values to both the request
 * body and valueMap, QUERY_DOCUMENT declares them, and responseFieldMapper hands the reply to
 * Data.map. The token and cityId values go only to the @access and @city directives.
 */
package ru.ixvaza.app.auth

import app.graphql.GraphqlQuery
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
 * Apollo query for the OpenID code the server issues before a sign-in with a provider: the
 * client id, PKCE challenge, state, nonce and redirect address.
 */
data class OpenIdCodeQuery(
    val provider: String,
    val publicUserId: String,
    val cityId: String,
    val token: String,
) : GraphqlQuery<OpenIdCodeQuery.Data, OpenIdCodeQuery.Data, Operation.Variables> {

    /**
     * Transient, and ignored by equals and hashCode, which use only the four constructor values.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("provider", provider)
            // publicUserId is declared String! here, so it is written as a plain string, unlike
            // cityId, which goes through the ID adapter.
            writer.writeString("publicUserId", publicUserId)
            writer.writeCustom("cityId", CustomType.ID, cityId)
            writer.writeString("token", token)
        }

        // linkedMapOf builds a LinkedHashMap, so the keys stay in the order marshaller writes
        // them.
        override fun valueMap(): Map<String, Any?> =
            linkedMapOf("provider" to provider, "publicUserId" to publicUserId, "cityId" to cityId, "token" to token)
    }

    /**
     * A fixed name used as the persisted-query id, not a hash of the document.
     */
    override fun operationId(): String = "openIdCode"

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun variables(): Operation.Variables = variables

    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.map(it) }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data(val openIdCode: OpenIdCode?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELD, openIdCode?.marshaller())
        }

        companion object {
            private val FIELD = ResponseField.forObject("openIdCode", "openIdCode", null, true, null)

            /**
             * readObject yields null when openIdCode is null, and map then returns Data(null).
             */
            fun map(reader: ResponseReader) = Data(reader.readObject(FIELD) { OpenIdCode.map(it) })
        }
    }

    /**
     * All five values are nullable and declared optional, so a null in any of them still yields an
     * OpenIdCode.
     */
    data class OpenIdCode(
        val clientId: String?,
        val codeChallenge: String?,
        val state: String?,
        val nonce: String?,
        val redirectUri: String?,
    ) {
        /**
         * Pairs each value with FIELDS by index, so this list and FIELDS must name the same values
         * in the same order.
         */
        fun marshaller() = ResponseFieldMarshaller { writer ->
            listOf(clientId, codeChallenge, state, nonce, redirectUri).forEachIndexed { i, value -> writer.writeString(FIELDS[i], value) }
        }

        companion object {
            /**
             * Response name and field name are the same string, and the list order sets the
             * indices: clientId 0 through redirectUri 4.
             */
            private val FIELDS = listOf("clientId", "codeChallenge", "state", "nonce", "redirectUri")
                .map { ResponseField.forString(it, it, null, true, null) }

            fun map(reader: ResponseReader) = OpenIdCode(
                clientId = reader.readString(FIELDS[0]),
                codeChallenge = reader.readString(FIELDS[1]),
                state = reader.readString(FIELDS[2]),
                nonce = reader.readString(FIELDS[3]),
                redirectUri = reader.readString(FIELDS[4]),
            )
        }
    }

    private companion object {
        // One instance: Apollo tracks a running call under its operation name.
        val OPERATION_NAME: OperationName = object : OperationName { override fun name() = "openIdCode" }

        /**
         * ${'$'} keeps each GraphQL variable a literal dollar sign in the raw string; minify runs
         * once, as the companion is initialized.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify("""query openIdCode(${'$'}provider: OpenIdProviderEnum!, ${'$'}publicUserId: String!, ${'$'}cityId: ID!, ${'$'}token: String!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
  openIdCode(provider: ${'$'}provider, publicUserId: ${'$'}publicUserId) {
    clientId
    codeChallenge
    state
    nonce
    redirectUri
  }
}""")
    }
}
