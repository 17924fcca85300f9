/*
 * Builds the GraphQL request that fetches the accessories of one product and maps the JSON
 * response into a tree of immutable Kotlin classes. The query object gives the Apollo runtime its
 * document, operation name, id and variables, and composeRequestBody hands the whole object to
 * OperationRequestBodyComposer, which reads them from the overrides. Parsing runs top-down from
 * responseFieldMapper. Data reads productV2, which reads a list of Accessory; each Accessory holds
 * a Products page whose Data1 items carry the shared ApiUpsaleProduct fragment. Each class writes
 * its fields back in the order of its FIELDS array, so FIELDS, invoke and marshaller must change
 * together.
 */
package ru.ixvaza.app.product.methods

import app.graphql.GraphqlQuery
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import okio.ByteString
import ru.ixvaza.app.fragment.ApiUpsaleProduct
import ru.ixvaza.app.type.CustomType

/**
 * The query takes three inputs. article is wrapped in Input so a caller can leave it out entirely,
 * while token and cityId are always sent. Equality, hashing and toString at the end of the class
 * are derived from these three values only.
 */
class GetProductAccessoriesQuery(
    val article: Input<String>,
    val token: String,
    val cityId: String
) : GraphqlQuery<GetProductAccessoriesQuery.Data, GetProductAccessoriesQuery.Data, Operation.Variables> {
    // Request variables; "article" is only sent when it was set.
    @Transient
    private val variables = object : Operation.Variables() {
        // Writes the variables in the order article, token, cityId. article and cityId are written
        // as the ID custom scalar, so the scalarTypeAdapters passed to composeRequestBody decide
        // how they are encoded.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { _writer ->
            if (this@GetProductAccessoriesQuery.article.defined) {
                _writer.writeCustom("article", CustomType.ID, this@GetProductAccessoriesQuery.article.value)
            }
            _writer.writeString("token", this@GetProductAccessoriesQuery.token)
            _writer.writeCustom("cityId", CustomType.ID, this@GetProductAccessoriesQuery.cityId)
        }

        // Must mirror marshaller, with the same keys and the same rule for article. With article
        // absent, token "t" and cityId "1", the map is {token=t, cityId=1}.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            if (this@GetProductAccessoriesQuery.article.defined) {
                result["article"] = article.value
            }
            result["token"] = token
            result["cityId"] = cityId
            return result
        }
    }

    /**
     * Passes this whole object, so the composer takes the name, variables, document and id from
     * the overrides below. Changing any of them changes the request body.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Fixed id string for the operation. It is returned as it stands and is not computed from
     * QUERY_DOCUMENT here.
     */
    override fun operationId() = "06d14e30d4d3e85ae067ab6366e159ced85a2571b898fb6c807cb508c409972a"

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    /**
     * Entry point for parsing: the reader sits on the response's data object, and Data.invoke
     * builds the whole tree from it.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }

    /**
     * Data and the wrapped type are the same class here, so the parsed result is returned
     * unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun name(): OperationName = OPERATION_NAME

    /**
     * productV2 is null when the response has no product for the given article, since its field is
     * declared optional.
     */
    class Data(
        val productV2: ProductV2?
    ) : Operation.Data {
        /**
         * Writes productV2 back as a nested object, or null when absent, using the same
         * ResponseField the reader used.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], this@Data.productV2?.marshaller())
        }

        override fun toString(): String {
            return "Data(productV2=$productV2)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Data

            if (productV2 != other.productV2) return false

            return true
        }

        override fun hashCode(): Int {
            return productV2?.hashCode() ?: 0
        }

        companion object {
            /**
             * The argument map refers to the variable named article instead of a literal value,
             * matching productV2(article: $article) in QUERY_DOCUMENT.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("productV2", "productV2", mapOf(
                        "article" to mapOf(
                        "kind" to "Variable",
                                "variableName" to "article"
                    )
                ), true, null)

            )

            /**
             * readObject runs the lambda with a reader scoped to the productV2 object and yields
             * null when that field is null.
             */
            operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): Data {
                return Data(
                    productV2 = reader.readObject(FIELDS[0]) { readerProductV2 -> ProductV2.invoke(readerProductV2) }
                )
            }
        }
    }

    /**
     * typename and accessories are both declared non-optional, so invoke rejects a response that
     * is missing either.
     */
    class ProductV2(
        val typename: String,
        val accessories: List<Accessory>
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(ProductV2.FIELDS[0], typename)
            // Each accessory is written as its own object through its own marshaller, keeping the
            // list order.
            writer.writeList(ProductV2.FIELDS[1], this.accessories) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
        }

        override fun toString(): String {
            return "ProductV2(__typename=$typename, accessories=$accessories)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ProductV2

            if (typename != other.typename) return false
            if (accessories != other.accessories) return false

            return true
        }

        /**
         * Standard 31-based combination. With a typename hash of 2 and a list hash of 5, the
         * result is 31*2+5 = 67. Objects that are equal under equals hash alike because both
         * methods use the same two fields.
         */
        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + accessories.hashCode()
            return result
        }


        companion object {
            /**
             * invoke and marshaller both use these entries by index, so the array order is part of
             * both.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("accessories", "accessories", null, false, null)
            )

            /**
             * The !! operators throw NullPointerException if the server sends null for __typename,
             * for the accessories list or for any element of it. readList hands each element's
             * reader to readObject to build an Accessory.
             */
            operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): ProductV2 {
                return ProductV2(
                    typename = reader.readString(ProductV2.FIELDS[0])!!,
                    accessories = reader.readList(ProductV2.FIELDS[1]) { readerAccessory -> readerAccessory.readObject { reader -> Accessory.invoke(reader) } }!!.map { it!! }
                )
            }
        }
    }

    /**
     * One accessory group of the product; its products field is the requested page of items.
     */
    class Accessory(
        val typename: String,
        val products: Products
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], typename)
            writer.writeObject(FIELDS[1], products.marshaller())
        }

        override fun toString(): String {
            return "Accessory(__typename=$typename, products=$products)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Accessory

            if (typename != other.typename) return false
            if (products != other.products) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + products.hashCode()
            return result
        }

        companion object {
            /**
             * The pagination argument is a literal, not a variable, so every request asks for the
             * same page: limit 8 from offset 0. This must match the products(...) call in
             * QUERY_DOCUMENT, or the field description and the sent query disagree.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject(
                    "products",
                    "products",
                    mapOf(
                        "pagination" to mapOf(
                            "limit" to "8",
                            "offset" to "0"
                        )
                    ),
                    false,
                    null
                )
            )

            /**
             * products is required, so a null products object makes the !! throw.
             */
            operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): Accessory {
                return Accessory(
                    typename = reader.readString(FIELDS[0])!!,
                    products = reader.readObject(FIELDS[1]) { readerProducts -> Products.invoke(readerProducts) }!!
                )
            }
        }
    }

    /**
     * A page of products from one accessory group; data keeps the server's order.
     */
    class Products(
        val typename: String,
        val data: List<Data1>) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], typename)
            writer.writeList(FIELDS[1], data) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }

        }

        override fun toString(): String {
            return "Products(__typename=$typename, data=$data)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Products

            if (typename != other.typename) return false
            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + data.hashCode()
            return result
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("data", "data", null, false, null)
            )

            /**
             * Same null rules as ProductV2.invoke: a missing list or a null element throws.
             */
            operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): Products {
                return Products(
                    typename = reader.readString(FIELDS[0])!!,
                    data = reader.readList(FIELDS[1]) { readerData -> readerData.readObject { reader -> Data1.invoke(reader) } }!!.map { it!! }
                )
            }
        }
    }

    /**
     * fragments holds the fields of the apiUpsaleProduct fragment. Those fields sit in the same
     * JSON object as __typename, not in a nested one.
     */
    class Data1(
        val typename: String,
        val fragments: Fragments) {
        /**
         * The fragment marshaller writes into the same writer, so its fields land beside
         * __typename in the one object instead of under a key.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], typename)
            fragments.marshaller().marshal(writer)
        }

        override fun toString(): String {
            return "Data1(__typename=$typename, fragments=$fragments)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Data1

            if (typename != other.typename) return false
            if (fragments != other.fragments) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments.invoke gets this same reader, not a nested one, so the fragment reads its
             * fields from the Data1 object itself.
             */
            operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): Data1 {
                return Data1(
                    typename = reader.readString(FIELDS[0])!!,
                    fragments = Fragments.invoke(reader)
                )
            }
        }

        /**
         * Groups the fragment data spread into Data1; apiUpsaleProduct is its only member.
         */
        class Fragments(
            val apiUpsaleProduct: ApiUpsaleProduct
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(this@Fragments.apiUpsaleProduct.marshaller())
            }

            override fun toString(): String {
                return "Fragments(apiUpsaleProduct=$apiUpsaleProduct)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Fragments

                if (apiUpsaleProduct != other.apiUpsaleProduct) return false

                return true
            }

            override fun hashCode(): Int {
                return apiUpsaleProduct.hashCode()
            }

            companion object {
                /**
                 * A fragment field keyed on __typename; readFragment uses it to read the fragment
                 * from the current object.
                 */
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The !! throws if readFragment returns null, so every item in the data list must
                 * yield the fragment.
                 */
                operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): Fragments {
                    return Fragments(
                        apiUpsaleProduct = reader.readFragment(FIELDS[0]) { reader -> ApiUpsaleProduct.invoke(reader) }!!
                    )
                }

            }

        }
    }

    /**
     * Two queries with the same article, token and cityId are equal, which keeps equals consistent
     * with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetProductAccessoriesQuery) return false

        if (article != other.article) return false
        if (token != other.token) return false
        if (cityId != other.cityId) return false

        return true
    }

    /**
     * With article hash a, token hash b and cityId hash c, the result is 31*(31*a + b) + c.
     */
    override fun hashCode(): Int {
        var result = article.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + cityId.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetProductAccessoriesQuery(article=$article, token=$token, cityId=$cityId)"
    }

    companion object {
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query getProductAccessories(\$article: ID, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n" +
                "  productV2(article: \$article) {\n" +
                "    __typename\n" +
                "    accessories {\n" +
                "      __typename\n" +
                "      products(pagination: {limit: 8, offset: 0}) {\n" +
                "        __typename\n" +
                "        data {\n" +
                "          __typename\n" +
                "          ...apiUpsaleProduct\n" +
                "        }\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment apiUpsaleProduct on ProductV2 {\n" +
                "  __typename\n" +
                "  article\n" +
                "  benefit\n" +
                "  canBuy\n" +
                "  canRequestPrice\n" +
                "  canShowPrice\n" +
                "  canSubscribe\n" +
                "  id\n" +
                "  isVipService\n" +
                "  labels {\n" +
                "    __typename\n" +
                "    ...apiProductV2Label\n" +
                "  }\n" +
                "  media {\n" +
                "    __typename\n" +
                "    listing {\n" +
                "      __typename\n" +
                "      default {\n" +
                "        __typename\n" +
                "        ...apiImage\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "  name {\n" +
                "    __typename\n" +
                "    ...apiProductName\n" +
                "  }\n" +
                "  personalOffer {\n" +
                "    __typename\n" +
                "    ...apiProductPersonalOffer\n" +
                "  }\n" +
                "  price {\n" +
                "    __typename\n" +
                "    ...apiProductPrice\n" +
                "  }\n" +
                "  section {\n" +
                "    __typename\n" +
                "    ...apiProductSection\n" +
                "  }\n" +
                "  status {\n" +
                "    __typename\n" +
                "    ...apiProductStatus\n" +
                "  }\n" +
                "}\n" +
                "fragment apiProductV2Label on ProductLabel {\n" +
                "  __typename\n" +
                "  items {\n" +
                "    __typename\n" +
                "    ...apiProductV2LabelItem\n" +
                "  }\n" +
                "  name\n" +
                "  type\n" +
                "}\n" +
                "fragment apiProductV2LabelItem on ProductLabelItem {\n" +
                "  __typename\n" +
                "  description\n" +
                "  name\n" +
                "  url\n" +
                "}\n" +
                "fragment apiProductName on ProductName {\n" +
                "  __typename\n" +
                "  default\n" +
                "  full\n" +
                "  fullWithoutSection\n" +
                "  pseudo\n" +
                "  spare\n" +
                "  section\n" +
                "}\n" +
                "fragment apiProductPersonalOffer on ProductPersonalOffer {\n" +
                "  __typename\n" +
                "  discounts {\n" +
                "    __typename\n" +
                "    ...apiProductPersonalOfferDiscount\n" +
                "  }\n" +
                "  price\n" +
                "}\n" +
                "fragment apiProductPersonalOfferDiscount on ProductPersonalOfferDiscount {\n" +
                "  __typename\n" +
                "  amount\n" +
                "  name\n" +
                "}\n" +
                "fragment apiProductPrice on ProductPrice {\n" +
                "  __typename\n" +
                "  default\n" +
                "  marketing\n" +
                "  old\n" +
                "}\n" +
                "fragment apiProductSection on Section {\n" +
                "  __typename\n" +
                "  code\n" +
                "  id\n" +
                "  name\n" +
                "}\n" +
                "fragment apiProductStatus on ProductStatus {\n" +
                "  __typename\n" +
                "  id\n" +
                "  name\n" +
                "  type\n" +
                "}\n" +
                "fragment apiImage on Image {\n" +
                "  __typename\n" +
                "  id\n" +
                "  name\n" +
                "  src\n" +
                "  retinaSrc\n" +
                "}"
        )

        /**
         * The name must equal the operation name in QUERY_DOCUMENT, getProductAccessories.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name() = "getProductAccessories"
        }
    }
}
