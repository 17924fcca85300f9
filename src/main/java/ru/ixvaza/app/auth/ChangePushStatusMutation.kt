/*
 * Apollo GraphQL mutation that sends the isEnabled push flag, with token and cityId passed through
 * the @access and @city directives, and parses the returned user record. The three constructor
 * values feed both the variables object sent with the request and equals/hashCode. On the request
 * side, composeRequestBody hands this operation to Apollo's composer, which reads queryDocument,
 * operationId, name and variables. On the response side, responseFieldMapper builds Data, which
 * reads an optional ChangePushStatus. Each FIELDS array is indexed by position in both the read
 * and write paths, so its order must follow the selection set.
 */
package ru.ixvaza.app.auth

import app.graphql.GraphqlMutation

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import okio.ByteString
import ru.ixvaza.app.type.CustomType

class ChangePushStatusMutation(
    val isEnabled: Boolean,
    val token: String,
    val cityId: String
) : GraphqlMutation<ChangePushStatusMutation.Data, ChangePushStatusMutation.Data, Operation.Variables> {
    /**
     * The two flags decide whether the persisted-query id, the full document text, or both go into
     * the body.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    /**
     * Constant id Apollo can send in place of the document text when persisted queries are used.
     */
    override fun operationId(): String {
        return "47de2ef0498d5a88c31ad69b4ef7c339135aa603dffeb766170c8b97a75d4c8f"
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader -> Data.fromResponse(responseReader) }
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Returns data unchanged, because the operation's data type and its wrapped type are both
     * Data.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Equality covers exactly the three variables, so two mutations with the same values compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ChangePushStatusMutation) {
            return false
        }

        if (isEnabled != other.isEnabled) {
            return false
        }

        if (token != other.token) {
            return false
        }

        if (cityId != other.cityId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Folds the three values with factor 31, and isEnabled counts as 1 or 0: with isEnabled
        // true, the sum is (31 + token.hashCode()) * 31 + cityId.hashCode(), and with false the
        // leading 31 drops to 0.
        return (((if (isEnabled) 1 else 0) * 31 + token.hashCode()) * 31) + cityId.hashCode()
    }

    override fun toString(): String {
        return "ChangePushStatusMutation(isEnabled=$isEnabled, token=$token, cityId=$cityId)"
    }

    /**
     * User record returned by the mutation; only __typename and id are required, and the other
     * five fields may be null.
     */
    class ChangePushStatus(
        val __typename: String,
        val id: String,
        val name: String?,
        val lastName: String?,
        val email: String?,
        val login: String?,
        val phone: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                // id is declared with CustomType.ID, so it is written through writeCustom with the
                // same field cast that fromResponse uses to read it.
                writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                writer.writeString(FIELDS[2], name)
                writer.writeString(FIELDS[3], lastName)
                writer.writeString(FIELDS[4], email)
                writer.writeString(FIELDS[5], login)
                writer.writeString(FIELDS[6], phone)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is ChangePushStatus) {
                return false
            }

            if (__typename != other.__typename) {
                return false
            }

            if (id != other.id) {
                return false
            }

            if (name != other.name) {
                return false
            }

            if (lastName != other.lastName) {
                return false
            }

            if (email != other.email) {
                return false
            }

            if (login != other.login) {
                return false
            }

            if (phone != other.phone) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // Each nullable field adds 0 when null, so the hash matches equals, which compares the
            // same seven fields.
            return (((((((__typename.hashCode() * 31 + id.hashCode()) * 31
                    + (name?.hashCode() ?: 0)) * 31
                    + (lastName?.hashCode() ?: 0)) * 31
                    + (email?.hashCode() ?: 0)) * 31
                    + (login?.hashCode() ?: 0)) * 31
                    + (phone?.hashCode() ?: 0)))
        }

        override fun toString(): String {
            return "ChangePushStatus(" +
                "__typename=" + __typename + ", " +
                "id=" + id + ", " +
                "name=" + name + ", " +
                "lastName=" + lastName + ", " +
                "email=" + email + ", " +
                "login=" + login + ", " +
                "phone=" + phone + ')'
        }

        companion object {
            /**
             * Positions 0 to 6 are __typename, id, name, lastName, email, login and phone; the
             * boolean argument marks the field optional. Only id uses the custom ID scalar.
             */
            private val FIELDS = arrayOf(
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
                ),
                ResponseField.forString(
                    "name",
                    "name",
                    null,
                    true,
                    null
                ),
                ResponseField.forString(
                    "lastName",
                    "lastName",
                    null,
                    true,
                    null
                ),
                ResponseField.forString(
                    "email",
                    "email",
                    null,
                    true,
                    null
                ),
                ResponseField.forString(
                    "login",
                    "login",
                    null,
                    true,
                    null
                ),
                ResponseField.forString(
                    "phone",
                    "phone",
                    null,
                    true,
                    null
                )
            )

            /**
             * The !! on __typename and id throws NullPointerException if the reader returns null,
             * matching their non-optional declaration in FIELDS.
             */
            fun fromResponse(reader: ResponseReader) = ChangePushStatus(
                __typename = reader.readString(FIELDS[0])!!,
                id = reader.readCustomType(FIELDS[1] as ResponseField.CustomTypeField)!!,
                name = reader.readString(FIELDS[2]),
                lastName = reader.readString(FIELDS[3]),
                email = reader.readString(FIELDS[4]),
                login = reader.readString(FIELDS[5]),
                phone = reader.readString(FIELDS[6])
            )
        }
    }

    /**
     * Response root; changePushStatus is null when the server returns no object, because its field
     * is declared optional.
     */
    class Data(val changePushStatus: ChangePushStatus?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(FIELDS[0], changePushStatus?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is Data) {
                return false
            }

            if (changePushStatus != other.changePushStatus) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return (changePushStatus?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "Data(changePushStatus=$changePushStatus)"
        }

        companion object {
            /**
             * The argument map tells Apollo that the field's isEnabled argument takes the
             * operation variable of the same name.
             */
            private val FIELDS = arrayOf(
                ResponseField.forObject(
                    "changePushStatus",
                    "changePushStatus",
                    mapOf(
                        "isEnabled" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "isEnabled"
                        )
                    ),
                    true,
                    null
                )
            )

            fun fromResponse(reader: ResponseReader): Data = Data(
                changePushStatus = reader.readObject(FIELDS[0]) { ChangePushStatus.fromResponse(it) }
            )
        }
    }

    companion object {
        /**
         * Minified once per class load. ${"$"} produces a literal dollar sign, because a bare $
         * would start a Kotlin string template. Token and cityId appear only in the directives,
         * not as field arguments.
         */
        private val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "mutation changePushStatus(${"$"}isEnabled: Boolean!, ${"$"}token: String!, ${"$"}cityId: ID!) @access(token: ${"$"}token) @city(id: ${"$"}cityId) {\n" +
                "  changePushStatus(isEnabled: ${"$"}isEnabled) {\n" +
                "    __typename\n" +
                "    id\n" +
                "    name\n" +
                "    lastName\n" +
                "    email\n" +
                "    login\n" +
                "    phone\n" +
                "  }\n" +
                "}"
        )

        /**
         * Must match the operation name written in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name() = "changePushStatus"
        }
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeBoolean("isEnabled", isEnabled)
            writer.writeString("token", token)
            writer.writeCustom("cityId", CustomType.ID, cityId)
        }

        // Each call returns a new map holding the same three values that the marshaller writes.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["isEnabled"] = isEnabled
            result["token"] = token
            result["cityId"] = cityId
            return result
        }
    }
}
