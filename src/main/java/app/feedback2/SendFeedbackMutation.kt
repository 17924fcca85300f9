/*
 * Describes the sendFeedback GraphQL mutation for the Apollo runtime. The constructor values
 * become the operation's variables, and these are serialized into the request body along with the
 * minified query text or the operation id. token and cityId reach the server through the @access
 * and @city directives. The other six values are arguments of the sendFeedback field. The reply is
 * parsed by responseFieldMapper into Data, which holds one required Boolean.
 */
package app.feedback2

import app.graphql.GraphqlMutation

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

import okio.ByteString

import ru.ixvaza.app.type.CustomType
import ru.ixvaza.app.type.SendFeedbackSubjectInput

/**
 * Every value is required by the query, so none can be left out.
 */
class SendFeedbackMutation(
    val email: String,
    val message: String,
    val name: String,
    val order: String,
    val phone: String,
    val subject: SendFeedbackSubjectInput,
    val token: String,
    val cityId: String
) : GraphqlMutation<SendFeedbackMutation.Data, SendFeedbackMutation.Data, Operation.Variables> {

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds a new map on every call, keyed by the variable names in QUERY_DOCUMENT. Unlike
        // marshaller, it keeps subject as the typed object.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["email"] = email
            this["message"] = message
            this["name"] = name
            this["order"] = order
            this["phone"] = phone
            this["subject"] = subject
            this["token"] = token
            this["cityId"] = cityId
        }

        // Writes the request JSON variables. subject goes out as its rawValue string, and cityId
        // goes through the ID custom scalar, so scalarTypeAdapters decides how it is encoded.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("email", email)
            writer.writeString("message", message)
            writer.writeString("name", name)
            writer.writeString("order", order)
            writer.writeString("phone", phone)
            writer.writeString("subject", subject.rawValue)
            writer.writeString("token", token)
            writer.writeCustom("cityId", CustomType.ID, cityId)
        }
    }

    override fun variables(): Operation.Variables = variables

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    /**
     * Apollo passes a reader over the response data, and all parsing happens in Data.map.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        Data.map(it)
    }

    /**
     * Data is already the result type, so it passes through unchanged, including null.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Apollo's composer adds the query text only when withQueryDocument is true. It adds
     * operationId() as a persisted-query extension when autoPersistQueries is true.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    )

    /**
     * Equal only when all eight values match, so equal instances send identical variables.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendFeedbackMutation) return false

        if (email != other.email) return false
        if (message != other.message) return false
        if (name != other.name) return false
        if (order != other.order) return false
        if (phone != other.phone) return false
        if (subject !== other.subject) return false
        if (token != other.token) return false
        if (cityId != other.cityId) return false

        return true
    }

    /**
     * Folds the same eight values with the usual multiplier of 31, which keeps it consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + order.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + cityId.hashCode()
        return result
    }

    override fun toString(): String =
        "SendFeedbackMutation(" +
                "email=$email, " +
                "message=$message, " +
                "name=$name, " +
                "order=$order, " +
                "phone=$phone, " +
                "subject=$subject, " +
                "token=$token, " +
                "cityId=$cityId" +
                ")"

    /**
     * Holds the parsed reply, the Boolean that the server returned for sendFeedback.
     */
    class Data(
        val sendFeedback: Boolean
    ) : Operation.Data {
        /**
         * Writes under FIELDS[0], the same descriptor map() reads, so the value can be written and
         * read back.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeBoolean(FIELDS[0], sendFeedback)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (sendFeedback != other.sendFeedback) return false

            return true
        }

        override fun hashCode(): Int {
            // true hashes to 1 and false to 0, matching equals on the single field.
            return if (sendFeedback) 1 else 0
        }

        override fun toString(): String = "Data(" +
                "sendFeedback=$sendFeedback" +
                ")"

        companion object Companion {
            /**
             * Lists only the six field arguments, because token and cityId are sent through
             * directives. false marks the field as not optional.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forBoolean(
                    "sendFeedback",
                    "sendFeedback",
                    mapOf(
                        "email" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "email"
                        ),
                        "message" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "message"
                        ),
                        "name" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "name"
                        ),
                        "order" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "order"
                        ),
                        "phone" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "phone"
                        ),
                        "subject" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "subject"
                        )
                    ),
                    false,
                    null
                )
            )

            /**
             * readBoolean gives null when the field is missing or null, and then !! throws instead
             * of building a Data.
             */
            fun map(responseReader: ResponseReader): Data {
                return Data(
                    responseReader.readBoolean(FIELDS[0])!!
                )
            }
        }
    }

    companion object Companion {
        /**
         * Returned by operationId() and sent by the composer as the persisted-query id.
         */
        const val OPERATION_ID: String = "b16e6af047bdcc583033821c84903298555a8a5de9eca571938944ef47b59d85"

        /**
         * Minified once, when the companion is initialized. The \$ escapes stop Kotlin from
         * reading the variable names as string templates.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation sendFeedback(\$email: String!, \$message: String!, \$name: String!, \$order: String!, \$phone: String!, \$subject: SendFeedbackSubjectInput!, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  sendFeedback(email: \$email, message: \$message, name: \$name, order: \$order, phone: \$phone, subject: \$subject)\n}")

        /**
         * Returned by name(), and the composer sends it as the operationName.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "sendFeedback"
        }
    }
}
