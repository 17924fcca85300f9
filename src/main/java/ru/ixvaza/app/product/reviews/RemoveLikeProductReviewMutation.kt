/*
 * Builds a GraphQL mutation that asks the server to remove a vote from one product review and
 * reads back whether it worked. The three constructor arguments become the operation variables:
 * the document binds token to the @access directive, cityId to @city and reviewId to the
 * removeProductReviewVote argument. Requests are built by OperationRequestBodyComposer from this
 * object, the private variables object and the companion's minified document. Responses go through
 * responseFieldMapper into Data and then Product, each read by its companion invoke against a
 * RESPONSE_FIELDS array. Each marshaller writes those fields back in the same index order.
 */
package ru.ixvaza.app.product.reviews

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
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import ru.ixvaza.app.type.CustomType

class RemoveLikeProductReviewMutation(
    val reviewId: String,
    val token: String,
    val cityId: String
) : GraphqlMutation<RemoveLikeProductReviewMutation.Data, RemoveLikeProductReviewMutation.Data, Operation.Variables> {
    override fun name(): OperationName = RemoveLikeProductReviewMutation.OPERATION_NAME

    override fun queryDocument(): String = RemoveLikeProductReviewMutation.QUERY_DOCUMENT

    /**
     * Fixed identifier string returned for every instance, whatever the variable values are.
     */
    override fun operationId(): String = "e639290ebaad4d4731dcdba22c16b11614a9f531ce7b367d6e6ea5822d792c3f"

    /**
     * Returns the transient field declared below; it is set during construction, so it is ready
     * before any call.
     */
    override fun variables(): Operation.Variables = variables

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Identity wrapping, which is why both data type parameters are Data.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Each call returns a new mapper that hands the reader to Data's companion invoke.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data(responseReader)
    }

    override fun toString(): String =
            "RemoveLikeProductReviewMutation(reviewId=$reviewId, token=$token, cityId=$cityId)"

    /**
     * Mixes the same three fields that equals compares, using multiplier 31, so equal mutations
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = reviewId.hashCode()
        result = result * 31 + token.hashCode()
        result = result * 31 + cityId.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoveLikeProductReviewMutation) return false

        if (reviewId != other.reviewId) return false
        if (token != other.token) return false
        if (cityId != other.cityId) return false

        return true
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            // Keys must match the variable names declared in QUERY_DOCUMENT.
            result["reviewId"] = reviewId
            result["token"] = token
            result["cityId"] = cityId
            return result
        }

        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // Both ids are written as CustomType.ID to match the ID! types in the document,
                // while token is written as a plain string.
                writer.writeCustom("reviewId", CustomType.ID, reviewId)
                writer.writeString("token", token)
                writer.writeCustom("cityId", CustomType.ID, cityId)
            }
        }
    }

    data class Data(
        val product: Product?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // A null product gives a null marshaller, which is written as a null object.
                writer.writeObject(RESPONSE_FIELDS[0], product?.marshaller())
            }
        }

        companion object {
            /**
             * The product field takes no arguments and is nullable, as the true flag marks.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forObject("product", "product", null, true, null))

            operator fun invoke(reader: ResponseReader): Data {
                // The lambda builds a Product only when the response holds an object for this
                // field.
                val product = reader.readObject<Product>(RESPONSE_FIELDS[0]) { productReader -> Product(productReader) }
                return Data(product)
            }
        }
    }

    data class Product(
        val __typename: String,
        val removeProductReviewVote: Boolean?
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // Write order follows the RESPONSE_FIELDS indices used when reading.
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeBoolean(RESPONSE_FIELDS[1], removeProductReviewVote)
            }
        }

        companion object {
            /**
             * The vote field takes its reviewId argument from the reviewId variable rather than a
             * literal, and may be null.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forBoolean("removeProductReviewVote", "removeProductReviewVote",
                            mapOf("reviewId" to
                                    mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "reviewId"
                                    )
                                    ), true, null))

            operator fun invoke(reader: ResponseReader): Product =
                    Product(
                            reader.readString(RESPONSE_FIELDS[0])!!,
                            reader.readBoolean(RESPONSE_FIELDS[1])
                    )
        }
    }


    companion object {
        /**
         * Minified once, when the companion is initialized, and shared by every instance.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
    mutation removeLikeProductReview(${"$"}reviewId: ID!, ${"$"}token: String!, ${"$"}cityId: ID!) @access(token: ${"$"}token) @city(id: ${"$"}cityId) {
      product {
        __typename
        removeProductReviewVote(reviewId: ${"$"}reviewId)
      }
    }
    """.trimIndent())

        private val OPERATION_NAME: OperationName = object : OperationName {
            // Must equal the operation name written in QUERY_DOCUMENT.
            override fun name(): String = "removeLikeProductReview"
        }
    }
}
