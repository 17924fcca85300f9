/*
 * Defines a GraphQL mutation that votes for a product review, sending a review id, an access token
 * and a city id and reading back whether the vote was added. The request side is built from the
 * mutation's own fields: variables() hands out one stored Variables object, whose VariablesWriter
 * writes the typed values, and composeRequestBody passes the whole operation to
 * OperationRequestBodyComposer. The response side runs from DataMapper to Data.fromResponse and
 * then Product.fromResponse. Each of those reads fields by index from its RESPONSE_FIELDS array,
 * and its marshaller writes them back by the same indices.
 */
package ru.ixvaza.app.product.reviews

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
import okio.ByteString
import ru.ixvaza.app.type.CustomType

class SetLikeProductReviewMutation(
    val reviewId: String,
    val token: String,
    val cityId: String
) : GraphqlMutation<SetLikeProductReviewMutation.Data, SetLikeProductReviewMutation.Data, Operation.Variables> {

    /**
     * Returns the companion constant, so every instance shares one id whatever its variable values
     * are.
     */
    override fun operationId(): String = OPERATION_ID

    /**
     * The document text is minified once, when the companion object is initialised, rather than on
     * every call.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Whether the document text or persisted-query data goes into the body depends on the two
     * flags, and the composer reads the variables through variables().
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    /**
     * Data serves as both the raw and the wrapped type in the generic parameters, so the parsed
     * result is passed through unchanged, null included.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    /**
     * Kept out of Java serialization of the mutation, and built once per instance from the outer
     * object's properties.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = VariablesWriter(this@SetLikeProductReviewMutation)

        // The keys must match the $-variable names in QUERY_DOCUMENT, and a new mutable map is
        // returned on each call.
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["reviewId"] = this@SetLikeProductReviewMutation.reviewId
            result["token"] = this@SetLikeProductReviewMutation.token
            result["cityId"] = this@SetLikeProductReviewMutation.cityId
            return result
        }
    }

    /**
     * Two mutations are equal when reviewId, token and cityId all match, whatever instance they
     * are.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetLikeProductReviewMutation) return false

        if (reviewId != other.reviewId) return false
        if (token != other.token) return false
        if (cityId != other.cityId) return false

        return true
    }

    /**
     * Combines the same three fields in the same order as equals with the usual 31 multiplier, so
     * equal mutations hash equally.
     */
    override fun hashCode(): Int {
        var result = reviewId.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + cityId.hashCode()

        return result
    }

    override fun toString(): String = buildString {
        append("SetLikeProductReviewMutation(")
        append("reviewId=$reviewId")
        append(", ")
        append("token=$token")
        append(", ")
        append("cityId=$cityId")
        append(")")
    }

    class VariablesWriter(
        private val mutation: SetLikeProductReviewMutation
    ) : InputFieldMarshaller {

        override fun marshal(writer: InputFieldWriter) {
            // reviewId and cityId are written as CustomType.ID to match their ID! declarations,
            // while token is declared String! and is written as a plain string.
            val type = CustomType.ID
            writer.writeCustom("reviewId", type, mutation.reviewId)
            writer.writeString("token", mutation.token)
            writer.writeCustom("cityId", type, mutation.cityId)
        }
    }

    class Data(
        val product: Product?
    ) : Operation.Data {

        /**
         * A null product is written as a null object rather than being skipped.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], product?.marshaller())
        }

        companion object {
            /**
             * The single entry is the nullable object "product", and index 0 is used for both
             * reading and writing it.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("product", "product", null, true, null)
            )
            fun fromResponse(reader: ResponseReader): Data {
                return Data(reader.readObject(RESPONSE_FIELDS[0]) { r -> Product.fromResponse(r) })
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (product != other.product) return false

            return true
        }

        override fun hashCode(): Int {
            // A null product hashes to 0.
            val result = product?.hashCode() ?: 0

            return result
        }

        override fun toString(): String = buildString {
            append("Data(")
            append("product=$product")
            append(")")
        }
    }

    class Product(
        val __typename: String,
        val addProductReviewVote: Boolean?
    ) {

        /**
         * Writes in the same index order that fromResponse reads.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The vote result may be null, since the field is declared optional.
            writer.writeBoolean(RESPONSE_FIELDS[1], addProductReviewVote)
        }

        companion object {
            /**
             * Order matters here, because index 0 is __typename and index 1 is the vote field. The
             * argument map binds the field's reviewId argument to the operation variable reviewId
             * rather than to a literal.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("addProductReviewVote", "addProductReviewVote", mapOf(
                        "reviewId" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "reviewId"
                        )
                    ), true, null)
            )
            fun fromResponse(reader: ResponseReader): Product {
                return Product(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readBoolean(RESPONSE_FIELDS[1])
                )
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Product) return false

            if (__typename != other.__typename) return false
            if (addProductReviewVote != other.addProductReviewVote) return false

            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            // A null vote result contributes 0, so null and any other value give different hashes
            // for the same type name.
            result = 31 * result + (addProductReviewVote?.hashCode() ?: 0)

            return result
        }

        override fun toString(): String = buildString {
            append("Product(")
            append("__typename=$__typename")
            append(", ")
            append("addProductReviewVote=$addProductReviewVote")
            append(")")
        }
    }

    /**
     * The entry point for parsing, which always delegates to Data.fromResponse.
     */
    class DataMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data {
            return Data.fromResponse(responseReader)
        }
    }

    companion object {
        const val VERSION = 8

        private const val OPERATION_ID =
            "99acb1ff904a776d9a739ea4e39ccec807ea5be96cf66016f268fe96fb2d063d"

        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation setLikeProductReview(\$reviewId: ID!, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n" +
            "  product {\n" +
            "    __typename\n" +
            "    addProductReviewVote(reviewId: \$reviewId)\n" +
            "  }\n" +
            "}"
        )

        /**
         * Returns the same name as the mutation declared in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "setLikeProductReview"
        }
    }
}
