/*
 * Defines a GraphQL query that looks up one product by its EAN or its article, with an access
 * token and a city id passed as query directives. The caller builds the query from those four
 * values. Its variables feed the request body built by composeRequestBody. The response is read
 * into Data, ProductV2 and Name in nested order, and each class's marshaller can write the same
 * shape back out. Each FIELDS array is shared by that class's reader and writer, so their indices
 * must stay in the same order.
 */
package ru.ixvaza.app.barcode

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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

data class GetProductFromBarcodeQuery(
    val ean: Input<String>,
    val article: Input<String>,
    val token: String,
    val cityId: String,
) : GraphqlQuery<GetProductFromBarcodeQuery.Data, GetProductFromBarcodeQuery.Data, Operation.Variables> {

    companion object {
        /**
         * The $ean variable is typed String, while $article is typed ID. That is why the
         * marshaller writes article through the ID custom type but ean as a plain string.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query getProductFromBarcode(\$ean: String, \$article: ID, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n" +
                    "  productV2(ean: \$ean, article: \$article) {\n" +
                    "    __typename\n" +
                    "    article\n" +
                    "    id\n" +
                    "    name {\n" +
                    "      __typename\n" +
                    "      default\n" +
                    "    }\n" +
                    "    slug\n" +
                    "  }\n" +
                    "}"
        )
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getProductFromBarcode"
        }
    }

    /**
     * Declared in the class body, so it is left out of the data class's equals, hashCode and copy.
     * Only the four constructor values define a query's identity.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // Optional variables are written only when their Input is defined, so an undefined
                // one is left out of the request entirely.
                if (ean.defined) {
                    writer.writeString("ean", ean.value)
                }
                if (article.defined) {
                    writer.writeCustom("article", CustomType.ID, article.value)
                }
                // Token and cityId are required by the query (String! and ID!), so they are always
                // written.
                writer.writeString("token", token)
                writer.writeCustom("cityId", CustomType.ID, cityId)
            }
        }

        // Must list the same keys as marshaller. For example, ean defined as "123" and article
        // undefined gives a map with ean, token and cityId but no article key. Unlike the
        // marshaller, article goes in raw, with no ID adapter.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also {
            if (ean.defined) {
                it["ean"] = ean.value
            }
            if (article.defined) {
                it["article"] = article.value
            }
            it["token"] = token
            it["cityId"] = cityId
        }
    }

    override fun operationId(): String {
        return "2e977d9fec5e682cc062f957b209a48691a249e11eff76be97a9a69e9d899387"
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters,
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.fromResponse(responseReader)
    }

    /**
     * The parsed Data is returned unchanged, so the query's result type is the same Data class.
     */
    override fun wrapData(data: Data?): Data? = data

    data class Data(
        val productV2: ProductV2?,
    ) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // If productV2 is null, a null object is written, which mirrors a lookup that
                // found no product.
                writer.writeObject(FIELDS[0], productV2?.marshaller())
            }
        }

        companion object {
            /**
             * The argument map marks ean and article as taken from the operation's variables of
             * the same names. The true flag makes productV2 optional, so a missing product reads
             * as null.
             */
            private val FIELDS: Array<ResponseField> =
                arrayOf(
                    ResponseField.forObject(
                        "productV2",
                        "productV2",
                        mutableMapOf(
                            "ean" to mutableMapOf(
                                "kind" to "Variable",
                                "variableName" to "ean"
                            ),
                            "article" to mutableMapOf(
                                "kind" to "Variable",
                                "variableName" to "article"
                            ),
                        ),
                        true,
                        null
                    )
                )

            fun fromResponse(reader: ResponseReader): Data {
                // The lambda runs only when the response holds an object. Otherwise productV2
                // stays null and Data(null) is returned.
                val productV2 = reader.readObject(FIELDS[0]) {
                    ProductV2.fromResponse(it)
                }
                return Data(productV2)
            }
        }
    }

    data class ProductV2(
        val __typename: String,
        val article: String,
        val id: String,
        val name: Name,
        val slug: String,
    ) {

        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                // Article and id are declared as ID custom types, so they need the casts to
                // CustomTypeField. These casts match the forCustomType entries at FIELDS[1] and
                // FIELDS[2].
                writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, article)
                writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, id)
                writer.writeObject(FIELDS[3], name.marshaller())
                writer.writeString(FIELDS[4], slug)
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> =
                arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType(
                        "article",
                        "article",
                        null,
                        false,
                        CustomType.ID,
                        null
                    ),
                    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                    ResponseField.forObject("name", "name", null, false, null),
                    ResponseField.forString("slug", "slug", null, false, null)
                )

            /**
             * Every field here is non-null in FIELDS. The !! on each read throws a
             * NullPointerException if the response leaves one out, instead of building a partial
             * ProductV2.
             */
            fun fromResponse(reader: ResponseReader): ProductV2 {
                val typename = reader.readString(FIELDS[0])!!
                val article = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
                val id = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
                // A nested reader is passed to Name.fromResponse. The !! rejects a product whose
                // name object is absent.
                val name = reader.readObject(FIELDS[3]) {
                    Name.fromResponse(it)
                }!!
                val slug = reader.readString(FIELDS[4])!!
                return ProductV2(
                    typename, article, id, name,
                    slug
                )
            }
        }
    }

    /**
     * The Kotlin property default_ is bound to the response key "default" only through FIELDS[1].
     * Renaming the property does not change the key it is read from.
     */
    data class Name(
        val __typename: String,
        val default_: String,
    ) {

        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                writer.writeString(FIELDS[1], default_)
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename", "__typename", null, false, null
                ),
                ResponseField.forString(
                    "default", "default", null, false, null
                )
            )

            /**
             * Both strings are required, so a missing __typename or default fails with a
             * NullPointerException at that read.
             */
            fun fromResponse(reader: ResponseReader): Name {
                val typename = reader.readString(FIELDS[0])!!
                val defaultValue = reader.readString(FIELDS[1])!!
                return Name(
                    typename,
                    defaultValue
                )
            }
        }
    }
}
