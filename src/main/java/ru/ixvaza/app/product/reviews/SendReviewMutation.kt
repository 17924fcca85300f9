/*
 * Describes the sendReview GraphQL mutation, which submits a product review and reads back an
 * optional error. The constructor values become the operation's variables: valueMap lists them,
 * and VariablesMarshaller writes them into the request alongside the minified OPERATION_DOCUMENT.
 * Responses enter through DataMapper and descend Data, Product, AddReview, Error, with each parse
 * reading its own FIELDS array and handing sub-objects to a reader object. Each nested marshaller
 * writes the same fields back in the same order.
 */
package ru.ixvaza.app.product.reviews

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
import ru.ixvaza.app.type.ProductReviewPeriodEnum

data class SendReviewMutation(
    val article: String,
    val comment: String,
    val advantage: String,
    val defect: String,
    val recommend: Boolean,
    val period: ProductReviewPeriodEnum,
    val token: String,
    val cityId: String,
) : GraphqlMutation<SendReviewMutation.Data, SendReviewMutation.Data, Operation.Variables> {
    /**
     * Delegates body building to Apollo's composer, which takes the name, variables, document and
     * operation id from this object through the overrides below.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters,
    ): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters
        )

    override fun operationId(): String = "3927508de4e21d07a5ddb4494b112e5ca5c6f07a2f7e68b70c166e124362f743"

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    override fun queryDocument(): String = OPERATION_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Data serves as both the raw and the wrapped type, so the parsed value passes through
     * unchanged, null included.
     */
    override fun wrapData(data: Data?): Data? = data

    data class Error(
        val typename: String,
        val message: String?,
    ) {
        /**
         * Writes the fields in FIELDS order, mirroring parse; a null message is written as null.
         */
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], typename)
                writer.writeString(FIELDS[1], message)
            }

        companion object {
            /**
             * parse and marshaller both rely on this index order: 0 is __typename and 1 is
             * message. The fourth argument marks message as optional.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("message", "message", null, true, null)
            )

            fun parse(reader: ResponseReader): Error = run {
                // The !! throws if the response lacks __typename, because the field is declared
                // non-optional.
                val typename = reader.readString(FIELDS[0])!!
                val message = reader.readString(FIELDS[1])

                Error(typename, message)
            }
        }
    }

    /**
     * Result of addReview; error is null when the response carries no error object.
     */
    data class AddReview(
        val typename: String,
        val error: Error?,
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], typename)
                // A missing error gives writeObject a null marshaller rather than skipping the
                // field.
                writer.writeObject(FIELDS[1], error?.marshaller())
            }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("error", "error", null, true, null)
            )

            fun parse(reader: ResponseReader): AddReview = run {
                val typename = reader.readString(FIELDS[0])!!
                // readObject calls ErrorReader only when the object is present; a null error field
                // yields null.
                val error = reader.readObject(FIELDS[1], ErrorReader)

                AddReview(typename, error)
            }
        }
    }

    data class Product(
        val typename: String,
        val addReview: AddReview?,
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], typename)
                writer.writeObject(FIELDS[1], addReview?.marshaller())
            }

        companion object {
            /**
             * This argument map ties each addReview argument to a variable. pros comes from
             * advantage and cons from defect, so the server names differ from the Kotlin ones. The
             * keys and variable names must match the addReview call in OPERATION_DOCUMENT.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("addReview", "addReview", mapOf<String, Any>(
                "article" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "article"
                ), 
                "cons" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "defect"
                ), 
                "comment" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "comment"
                ), 
                "isRecommended" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "recommend"
                ), 
                "period" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "period"
                ), 
                "pros" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "advantage"
                )
                ), true, null)
            )

            fun parse(reader: ResponseReader): Product = run {
                val typename = reader.readString(FIELDS[0])!!
                val addReview = reader.readObject(FIELDS[1], AddReviewReader)

                Product(typename, addReview)
            }
        }
    }

    /**
     * Root of the response; product is nullable, so callers must handle a response that has no
     * product.
     */
    data class Data(
        val product: Product?,
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeObject(FIELDS[0], product?.marshaller())
            }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("product", "product", null, true, null))

            fun parse(reader: ResponseReader): Data = run {
                val product = reader.readObject(FIELDS[0], ProductReader)

                Data(product)
            }
        }
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            // linkedMapOf keeps insertion order, so the variables come out in the same order the
            // document declares them.
            val m = linkedMapOf<String, Any?>()
            m["article"] = this@SendReviewMutation.article
            m["comment"] = this@SendReviewMutation.comment
            m["advantage"] = this@SendReviewMutation.advantage
            m["defect"] = this@SendReviewMutation.defect
            m["recommend"] = this@SendReviewMutation.recommend
            // period is stored here as the enum itself, while VariablesMarshaller writes its
            // rawValue string.
            m["period"] = this@SendReviewMutation.period
            m["token"] = this@SendReviewMutation.token
            m["cityId"] = this@SendReviewMutation.cityId
            return m
        }

        override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@SendReviewMutation)
    }

    companion object {
        /**
         * The document is minified once, when the companion loads. The variable names declared in
         * it must match the keys in valueMap, VariablesMarshaller and the Product argument map.
         * ${'$'} yields a literal dollar sign that Kotlin would otherwise treat as a string
         * template.
         */
        private val OPERATION_DOCUMENT: String =
            QueryDocumentMinifier.minify("mutation sendReview(${'$'}article: ID!, ${'$'}comment: String!, ${'$'}advantage: String!, ${'$'}defect: String!, ${'$'}recommend: Boolean!, ${'$'}period: ProductReviewPeriodEnum!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {\n"
                        + "  product {\n"
                        + "    __typename\n"
                        + "    addReview(article: ${'$'}article, cons: ${'$'}defect, comment: ${'$'}comment, isRecommended: ${'$'}recommend, period: ${'$'}period, pros: ${'$'}advantage) {\n"
                        + "      __typename\n"
                        + "      error {\n"
                        + "        __typename\n"
                        + "        message\n"
                        + "      }\n"
                        + "    }\n"
                        + "  }\n"
                        + "}")

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "sendReview"
        }
    }
}
