/*
 * Builds one GraphQL mutation that sends a phone number, auth id and one-time code and reads back
 * a token, refresh token and public user id. On the request side, the constructor properties flow
 * through the variables object and VariablesMarshaller into the body that
 * OperationRequestBodyComposer builds around the minified QUERY_DOCUMENT. On the reply side,
 * DataMapper hands the reader to Data.map, which reads the nullable loginViaOTP object and passes
 * its reader to LoginViaOTP.fromResponse. Each reply class shares one fields array between its
 * reader and its marshaller, so reading and writing stay aligned by index.
 */
package ru.ixvaza.app.auth

import com.apollographql.apollo.api.internal.InputFieldWriter
import app.graphql.GraphqlMutation

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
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
import com.apollographql.apollo.api.internal.ResponseWriter
import java.util.LinkedHashMap
import okio.ByteString
import ru.ixvaza.app.type.CustomType

class LoginViaOTPMutation(
    val phone: String,
    val authId: String,
    val code: String,
    val isMobileApp: Input<Boolean>,
    val cityId: String,
    val token: String,
    val publicUserId: Input<String>
) : GraphqlMutation<LoginViaOTPMutation.Data, LoginViaOTPMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object: Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@LoginViaOTPMutation)

        // LinkedHashMap keeps insertion order, so keys appear in the same order
        // VariablesMarshaller writes them. For example, with isMobileApp undefined and
        // publicUserId defined, the keys are phone, authId, code, cityId, token, publicUserId.
        override fun valueMap(): Map<String, Any?> {
            return LinkedHashMap<String, Any?>().apply {
                put("phone", phone)
                put("authId", authId)
                put("code", code)
                // optional inputs are sent only when they were explicitly defined
                if (isMobileApp.defined)
                    // A defined Input can still hold null, in which case the key is present with a
                    // null value rather than left out.
                    put("isMobileApp", isMobileApp.value)
                put("cityId", cityId)
                put("token", token)
                if (publicUserId.defined)
                    put("publicUserId", publicUserId.value)
            }
        }
    }


    override fun operationId(): String = "5c884af3e3624ad06097451c6b1f566ce4e8a03ab222cf423f6cc82d2f74aa76"

    /**
     * The library composer pulls the name, variables and, when withQueryDocument is true, the
     * query document from this object.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    override fun variables(): Operation.Variables = variables

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * No wrapping is needed, so the parsed Data, null included, is returned as is.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Root of the reply. loginViaOTP is null when the server returns no such object, since its
     * field is declared optional.
     */
    class Data(
        val loginViaOTP: LoginViaOTP?
    ) : Operation.Data {
        companion object {
            /**
             * The argument map mirrors the field call in QUERY_DOCUMENT, with each argument naming
             * its variable. cityId and token are absent because they only feed directives. The
             * true flag marks the field as nullable.
             */
            private val fields = arrayOf(
                ResponseField.forObject(
                    "loginViaOTP", "loginViaOTP", mapOf(
                        Pair("phone", mapOf(Pair("kind", "Variable"), Pair("variableName", "phone"))),
                        Pair("authId", mapOf(Pair("kind", "Variable"), Pair("variableName", "authId"))),
                        Pair("code", mapOf(Pair("kind", "Variable"), Pair("variableName", "code"))),
                        Pair("isMobileApp", mapOf(Pair("kind", "Variable"), Pair("variableName", "isMobileApp"))),
                        Pair("publicUserId", mapOf(Pair("kind", "Variable"), Pair("variableName", "publicUserId")))
                ), true, null)
            )

            /**
             * Reads the single root field and delegates the nested object to
             * LoginViaOTP.fromResponse. A null object gives a Data whose loginViaOTP is null.
             */
            fun map(reader: ResponseReader) : Data {
                return Data(
                    loginViaOTP = reader.readObject(fields[0]) { LoginViaOTP.fromResponse(it) }
                )
            }
        }

        override fun marshaller(): ResponseFieldMarshaller = object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // A null loginViaOTP is written as a null object, which matches what map accepts.
                writer.writeObject(fields[0], loginViaOTP?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (loginViaOTP != other.loginViaOTP) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field hashes to 0, so two empty Data objects are equal and share a hash.
            val result = loginViaOTP?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "Data(loginViaOTP=$loginViaOTP)"
        }
    }

    /**
     * All four reply fields are required. publicUserId is read through the ID custom scalar but
     * kept as a String.
     */
    class LoginViaOTP(
        val typename: String,
        val token: String,
        val refreshToken: String,
        val publicUserId: String
    ) {
        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("token", "token", null, false, null),
                ResponseField.forString("refreshToken", "refreshToken", null, false, null),
                ResponseField.forCustomType("publicUserId", "publicUserId", null, false, CustomType.ID, null)
            )

            /**
             * Fields are read by index in the order of the fields array. Each !! throws
             * NullPointerException if the reply leaves a required field null.
             */
            fun fromResponse(reader: ResponseReader) : LoginViaOTP {
                return LoginViaOTP(
                    typename = reader.readString(fields[0])!!,
                    token = reader.readString(fields[1])!!,
                    refreshToken = reader.readString(fields[2])!!,
                    publicUserId = reader.readCustomType<String>(fields[3] as ResponseField.CustomTypeField)!!
                )
            }
        }

        /**
         * Writes the four fields by the same indices fromResponse reads, so a change to the fields
         * array affects both directions alike.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(fields[0], typename)
                writer.writeString(fields[1], token)
                writer.writeString(fields[2], refreshToken)
                writer.writeCustom(fields[3] as ResponseField.CustomTypeField, publicUserId)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginViaOTP) return false

            if (typename != other.typename) return false
            if (token != other.token) return false
            if (refreshToken != other.refreshToken) return false
            if (publicUserId != other.publicUserId) return false

            return true
        }

        /**
         * Combines the four fields with the usual 31 multiplier in declaration order, matching the
         * fields equals compares.
         */
        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + token.hashCode()
            result = 31 * result + refreshToken.hashCode()
            result = 31 * result + publicUserId.hashCode()
            return result
        }

        override fun toString(): String {
            return "LoginViaOTP(__typename=$typename, token=$token, refreshToken=$refreshToken, publicUserId=$publicUserId)"
        }
    }

    /**
     * Two mutations are equal only when all seven inputs match, with the two Input wrappers
     * compared by their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginViaOTPMutation) return false

        if (phone != other.phone) return false
        if (authId != other.authId) return false
        if (code != other.code) return false
        if (isMobileApp != other.isMobileApp) return false
        if (cityId != other.cityId) return false
        if (token != other.token) return false
        if (publicUserId != other.publicUserId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = phone.hashCode()
        result = 31 * result + authId.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + isMobileApp.hashCode()
        result = 31 * result + cityId.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + publicUserId.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginViaOTPMutation(phone=$phone, authId=$authId, code=$code, isMobileApp=$isMobileApp, cityId=$cityId, token=$token, publicUserId=$publicUserId)"
    }

    companion object {
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "loginViaOTP"
        }
        /**
         * Minified once when the companion initializes and shared by every instance. cityId and
         * publicUserId are declared as ID, matching the CustomType.ID writes in
         * VariablesMarshaller.
         */
        private val QUERY_DOCUMENT = QueryDocumentMinifier.minify("""mutation loginViaOTP(${'$'}phone: String!, ${'$'}authId: String!, ${'$'}code: String!, ${'$'}isMobileApp: Boolean, ${'$'}cityId: ID!, ${'$'}token: String!, ${'$'}publicUserId: ID) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
  loginViaOTP(phone: ${'$'}phone, authId: ${'$'}authId, code: ${'$'}code, isMobileApp: ${'$'}isMobileApp, publicUserId: ${'$'}publicUserId) {
    __typename
    token
    refreshToken
    publicUserId
  }
}""")
    }


    /**
     * Reads the mutation's properties each time marshal runs. Required inputs are always written,
     * and the optional ones only when defined. cityId and publicUserId go through the ID custom
     * type, while the rest are written as plain strings or a boolean.
     */
    private class VariablesMarshaller(private val mutation: LoginViaOTPMutation) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            writer.writeString("phone", mutation.phone)
            writer.writeString("authId", mutation.authId)
            writer.writeString("code", mutation.code)
            if (mutation.isMobileApp.defined)
                writer.writeBoolean("isMobileApp", mutation.isMobileApp.value)
            writer.writeCustom("cityId", CustomType.ID, mutation.cityId)
            writer.writeString("token", mutation.token)
            if (mutation.publicUserId.defined)
                writer.writeCustom("publicUserId", CustomType.ID, mutation.publicUserId.value)
        }
    }
    
    /**
     * Stateless bridge from the library's mapper interface to Data.map. A new instance is made on
     * every responseFieldMapper call.
     */
    private class DataMapper : ResponseFieldMapper<LoginViaOTPMutation.Data> {
        override fun map(responseReader: ResponseReader): LoginViaOTPMutation.Data = LoginViaOTPMutation.Data.map(responseReader)
    }
}
