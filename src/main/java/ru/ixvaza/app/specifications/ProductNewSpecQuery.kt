/*
 * Builds a GraphQL query that asks for one product's specifications by its article, passing the
 * token and city id as directive arguments, and turns the response into nested immutable data
 * classes. The three constructor values feed variables(), which exposes them both as a map and
 * through an InputFieldMarshaller; composeRequestBody hands the whole operation to Apollo's
 * OperationRequestBodyComposer. On the way back, DataMapper calls Data.fromResponse, which
 * descends through ProductV2, Specifications, Full and Detail, each reading its fields in
 * RESPONSE_FIELDS order, while each marshaller writes them back in that same order. Every
 * RESPONSE_FIELDS index must stay aligned with its reads, its writes and the selection set in
 * QUERY_DOCUMENT.
 */
package ru.ixvaza.app.specifications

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
import ru.ixvaza.app.type.CustomType
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import okio.ByteString

/**
 * The nested lambdas re-declare reader and value with the same names as the enclosing ones, so the
 * shadowing warnings are suppressed.
 */
@Suppress("NAME_SHADOWING")
data class ProductNewSpecQuery(
    val article: String,
    val token: String,
    val cityId: String
) : GraphqlQuery<ProductNewSpecQuery.Data, ProductNewSpecQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds a fresh map on every call, keyed by the same names the query declares as
        // $article, $token and $cityId; none of the values can be null because the constructor
        // parameters are non-null.
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["article"] = this@ProductNewSpecQuery.article
            result["token"] = this@ProductNewSpecQuery.token
            result["cityId"] = this@ProductNewSpecQuery.cityId
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    // article and cityId go out as the custom ID scalar and token as a plain
                    // String, matching the ID!, String! and ID! types declared in QUERY_DOCUMENT.
                    writer.writeCustom("article", CustomType.ID, this@ProductNewSpecQuery.article)
                    writer.writeString("token", this@ProductNewSpecQuery.token)
                    writer.writeCustom("cityId", CustomType.ID, this@ProductNewSpecQuery.cityId)
                }
            }
        }
    }

    /**
     * Fixed identifier handed to Apollo; nothing here derives it from QUERY_DOCUMENT, so editing
     * the query text leaves this value unchanged.
     */
    override fun operationId(): String = "8f22b28be149e23a1d6718a554e6bd4a084eec81053528bb36ae984f191ffcde"

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        // Both flags are passed through unchanged; this class adds nothing to the request body
        // beyond what the composer builds from its variables, document and name.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun variables(): Operation.Variables = variables

    /**
     * A new stateless mapper is returned each time, so callers may use it without sharing state.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    /**
     * Data serves as both the raw and the wrapped type, so the response data is returned as is.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun name(): OperationName = OPERATION_NAME

    data class Data(val productV2: ProductV2?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // When productV2 is null the marshaller argument is null too, which the field
                    // allows because it is declared optional.
                    writer.writeObject(RESPONSE_FIELDS[0], productV2?.marshaller())
                }
            }
        }

        companion object {
            /**
             * The argument map records article as a reference to the $article variable rather than
             * a literal value, mirroring productV2(article: $article) in the query.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "productV2", "productV2", mapOf<String, Any>(
                        "article" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "article"
                        )
                    ), true, null
                )
            )

            fun fromResponse(reader: ResponseReader): Data {
                val shadow = RESPONSE_FIELDS
                // readObject yields null when the product is absent, so Data can hold a null
                // productV2 and the nested parser is not run.
                val productV2 = reader.readObject(shadow[0])
                { reader ->
                    ProductV2.fromResponse(reader)
                }

                return Data(
                    productV2 = productV2
                )
            }
        }
    }

    /**
     * One product node; only its type name is required, and specifications may be missing.
     */
    data class ProductV2(
        val __typename: String,
        val specifications: Specifications?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], this@ProductV2.__typename)
                    writer.writeObject(RESPONSE_FIELDS[1], specifications?.marshaller())
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("specifications", "specifications", null, true, null)
            )

            fun fromResponse(reader: ResponseReader): ProductV2 {
                val shadow = RESPONSE_FIELDS
                // __typename is declared non-optional, so a missing value throws
                // NullPointerException here instead of producing a partial object.
                val __typename = reader.readString(shadow[0])!!
                val specifications = reader.readObject(RESPONSE_FIELDS[1])
                { reader ->
                    Specifications.fromResponse(reader)
                }

                return ProductV2(
                    __typename = __typename,
                    specifications = specifications
                )
            }
        }
    }

    /**
     * Sizes, weight and links stay as the raw strings the server sends; nothing here parses or
     * checks units, and full is the only required collection.
     */
    data class Specifications(
        val __typename: String,
        val barcode: String?,
        val country: String?,
        val full: List<Full>,
        val grossWeight: String?,
        val height: String?,
        val instructionUrl: String?,
        val length: String?,
        val schemeUrl: String?,
        val warranty: String?,
        val width: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], this@Specifications.__typename)
                    writer.writeString(RESPONSE_FIELDS[1], this@Specifications.barcode)
                    writer.writeString(RESPONSE_FIELDS[2], this@Specifications.country)
                    // full is non-null in this class, so value?. only guards the writer's nullable
                    // callback type; each group is written through its own marshaller.
                    writer.writeList(RESPONSE_FIELDS[3], this@Specifications.full) { value, listItemWriter ->
                        value?.forEach { value ->
                            listItemWriter.writeObject(value.marshaller())
                        }
                    }
                    writer.writeString(RESPONSE_FIELDS[4], this@Specifications.grossWeight)
                    writer.writeString(RESPONSE_FIELDS[5], this@Specifications.height)
                    writer.writeString(RESPONSE_FIELDS[6], this@Specifications.instructionUrl)
                    writer.writeString(RESPONSE_FIELDS[7], this@Specifications.length)
                    writer.writeString(RESPONSE_FIELDS[8], this@Specifications.schemeUrl)
                    writer.writeString(RESPONSE_FIELDS[9], this@Specifications.warranty)
                    writer.writeString(RESPONSE_FIELDS[10], this@Specifications.width)
                }
            }
        }

        companion object {
            /**
             * Indices 0 to 10 are used by position in both fromResponse and marshaller, so a field
             * inserted here shifts every later index in both places.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("barcode", "barcode", null, true, null),
                ResponseField.forString("country", "country", null, true, null),
                ResponseField.forList("full", "full", null, false, null),
                ResponseField.forString("grossWeight", "grossWeight", null, true, null),
                ResponseField.forString("height", "height", null, true, null),
                ResponseField.forString("instructionUrl", "instructionUrl", null, true, null),
                ResponseField.forString("length", "length", null, true, null),
                ResponseField.forString("schemeUrl", "schemeUrl", null, true, null),
                ResponseField.forString("warranty", "warranty", null, true, null),
                ResponseField.forString("width", "width", null, true, null)
            )

            fun fromResponse(reader: ResponseReader): Specifications {
                val shadow = RESPONSE_FIELDS
                val __typename = reader.readString(shadow[0])!!
                val barcode = reader.readString(RESPONSE_FIELDS[1])
                val country = reader.readString(RESPONSE_FIELDS[2])
                // The outer !! throws if full is absent, and value!! throws on any null item; for
                // example a list [A, null] fails the whole parse instead of dropping the null
                // entry.
                val full = reader.readList(RESPONSE_FIELDS[3])
                { reader ->
                    reader.readObject { reader ->
                        Full.fromResponse(reader)
                    }
                }!!.map { value ->
                    value!!
                }
                val grossWeight = reader.readString(RESPONSE_FIELDS[4])
                val height = reader.readString(RESPONSE_FIELDS[5])
                val instructionUrl = reader.readString(RESPONSE_FIELDS[6])
                val length = reader.readString(RESPONSE_FIELDS[7])
                val schemeUrl = reader.readString(RESPONSE_FIELDS[8])
                val warranty = reader.readString(RESPONSE_FIELDS[9])
                val width = reader.readString(RESPONSE_FIELDS[10])

                return Specifications(
                    __typename = __typename,
                    barcode = barcode,
                    country = country,
                    full = full,
                    grossWeight = grossWeight,
                    height = height,
                    instructionUrl = instructionUrl,
                    length = length,
                    schemeUrl = schemeUrl,
                    warranty = warranty,
                    width = width
                )
            }
        }
    }

    /**
     * One named group of specification rows; name may be absent, while the row list must exist.
     */
    data class Full(
        val __typename: String,
        val list: List<Detail>,
        val name: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], this@Full.__typename)
                    // Rows are written in list order, each through Detail's marshaller.
                    writer.writeList(RESPONSE_FIELDS[1], this@Full.list) { value, listItemWriter ->
                        value?.forEach { value ->
                            listItemWriter.writeObject(value.marshaller())
                        }
                    }
                    writer.writeString(RESPONSE_FIELDS[2], this@Full.name)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("list", "list", null, false, null),
                ResponseField.forString("name", "name", null, true, null)
            )

            fun fromResponse(reader: ResponseReader): Full {
                val shadow = RESPONSE_FIELDS
                val __typename = reader.readString(shadow[0])!!
                // Same strictness as full above: a missing list or any null row raises
                // NullPointerException and aborts the parse of the whole response.
                val list = reader.readList(RESPONSE_FIELDS[1])
                { reader ->
                    reader.readObject { reader ->
                        Detail.fromResponse(reader)
                    }
                }!!.map { value ->
                    value!!
                }
                val name = reader.readString(RESPONSE_FIELDS[2])

                return Full(
                    __typename = __typename,
                    list = list,
                    name = name
                )
            }
        }
    }

    /**
     * A single specification row with a required name and an optional value.
     */
    data class Detail(
        val __typename: String,
        val name: String,
        val value: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], this@Detail.__typename)
                    writer.writeString(RESPONSE_FIELDS[1], this@Detail.name)
                    writer.writeString(RESPONSE_FIELDS[2], this@Detail.value)
                }
            }
        }

        // Printed under the schema's type name "List"
        override fun toString(): String {
            return "List(__typename=$__typename, name=$name, value=$value)"
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("name", "name", null, false, null),
                ResponseField.forString("value", "value", null, true, null)
            )

            /**
             * Fields are read straight into the constructor in index order; name is required, so a
             * row without one throws, while value may be null.
             */
            fun fromResponse(reader: ResponseReader): Detail {
                val shadow = RESPONSE_FIELDS
                return Detail(
                    __typename = reader.readString(shadow[0])!!,
                    name = reader.readString(RESPONSE_FIELDS[1])!!,
                    value = reader.readString(RESPONSE_FIELDS[2])
                )
            }
        }
    }

    /**
     * Stateless entry point returned by responseFieldMapper; it starts the descent at Data.
     */
    class DataMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data {
            return Data.fromResponse(responseReader)
        }
    }

    companion object {
        /**
         * Returns productNewSpec, the same name the query document declares after the query
         * keyword.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "productNewSpec"
            }
        }

        /**
         * The \$ escapes stop Kotlin string templates, so $article, $token and $cityId reach the
         * server literally; the selection set lists fields in the same order as the
         * RESPONSE_FIELDS arrays, and the text is minified once when the companion object is
         * initialized.
         */
        private val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query productNewSpec(\$article: ID!, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n" +
                "  productV2(article: \$article) {\n" +
                "    __typename\n" +
                "    specifications {\n" +
                "      __typename\n" +
                "      barcode\n" +
                "      country\n" +
                "      full {\n" +
                "        __typename\n" +
                "        list {\n" +
                "          __typename\n" +
                "          name\n" +
                "          value\n" +
                "        }\n" +
                "        name\n" +
                "      }\n" +
                "      grossWeight\n" +
                "      height\n" +
                "      instructionUrl\n" +
                "      length\n" +
                "      schemeUrl\n" +
                "      warranty\n" +
                "      width\n" +
                "    }\n" +
                "  }\n" +
                "}"
        )
    }
}
