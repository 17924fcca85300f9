/*
 * Defines the getUpsaleProducts GraphQL query, which fetches the upsale groups of one product by
 * article, and turns the JSON response into nested data classes. Apollo builds the request from
 * operationId, queryDocument and the variables object through composeRequestBody. Parsing starts
 * in responseFieldMapper at Data.invoke and descends through ProductV2, Upsale, Item and Product
 * to the ApiUpsaleProduct fragment. At each level a marshaller writes back the same fields that
 * the reader reads. Both look fields up by index in that level's RESPONSE_FIELDS, so the array
 * order, the readers and the writers must change together.
 */
package ru.ixvaza.app.product.methods

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import ru.ixvaza.app.fragment.ApiUpsaleProduct
import ru.ixvaza.app.type.CustomType

data class GetUpsaleProductsQuery(
        val article: Input<String>,
        val token: String,
        val cityId: String
) : GraphqlQuery<GetUpsaleProductsQuery.Data, GetUpsaleProductsQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds the map from the properties each time it is called. For example, with an absent
        // article the map holds only token and cityId, while an article defined as null still adds
        // the "article" key with a null value.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            if (article.defined) {
                result["article"] = article.value
            }
            result["token"] = token
            result["cityId"] = cityId
            return result
        }

        // Writes the same keys in the same cases as valueMap. article and cityId are written as
        // the ID custom scalar, so the ScalarTypeAdapters given to composeRequestBody convert
        // them, and token is written as a plain string.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            if (article.defined) {
                writer.writeCustom("article", CustomType.ID, article.value)
            }
            writer.writeString("token", token)
            writer.writeCustom("cityId", CustomType.ID, cityId)
        }
    }

    /**
     * OperationRequestBodyComposer reads operationId, queryDocument, name and variables from this
     * operation. The two flags decide whether the body carries the persisted-query id, the full
     * document text, or both.
     */
    override fun composeRequestBody(
            autoPersistQueries: Boolean,
            withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters
    )

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Returns the parsed Data unchanged, because the first two type parameters of GraphqlQuery are
     * both Data.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * This is the only entry point for parsing. The mapper hands the root reader to Data.invoke,
     * and everything below is read recursively from there.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
        Data.invoke(responseReader)
    }

    companion object {
        const val OPERATION_ID: String =
                "a2efa1714100734c667cb69b9c7385f3fca4ef86530b730ef0fb315e76402f8d"
        /**
         * trimMargin strips each line up to the "|" margin, and ${'$'} emits a literal dollar sign
         * so that $article is not read as a Kotlin template. Every fragment spread in the
         * document, including nested ones such as apiImage inside apiUpsaleProduct, needs its
         * definition appended here, or the document is incomplete.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
    |query getUpsaleProducts(${'$'}article: ID, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
    |  productV2(article: ${'$'}article) {
    |    __typename
    |    upsale {
    |      __typename
    |      id
    |      name
    |      items {
    |        __typename
    |        product {
    |          __typename
    |          ...apiUpsaleProduct
    |        }
    |      }
    |    }
    |  }
    |}
    |fragment apiUpsaleProduct on ProductV2 {
    |  __typename
    |  article
    |  benefit
    |  canBuy
    |  canRequestPrice
    |  canShowPrice
    |  canSubscribe
    |  id
    |  isVipService
    |  labels {
    |    __typename
    |    ...apiProductV2Label
    |  }
    |  media {
    |    __typename
    |    listing {
    |      __typename
    |      default {
    |        __typename
    |        ...apiImage
    |      }
    |    }
    |  }
    |  name {
    |    __typename
    |    ...apiProductName
    |  }
    |  personalOffer {
    |    __typename
    |    ...apiProductPersonalOffer
    |  }
    |  price {
    |    __typename
    |    ...apiProductPrice
    |  }
    |  section {
    |    __typename
    |    ...apiProductSection
    |  }
    |  status {
    |    __typename
    |    ...apiProductStatus
    |  }
    |}
    |fragment apiProductV2Label on ProductLabel {
    |  __typename
    |  items {
    |    __typename
    |    ...apiProductV2LabelItem
    |  }
    |  name
    |  type
    |}
    |fragment apiProductV2LabelItem on ProductLabelItem {
    |  __typename
    |  description
    |  name
    |  url
    |}
    |fragment apiProductName on ProductName {
    |  __typename
    |  default
    |  full
    |  fullWithoutSection
    |  pseudo
    |  spare
    |  section
    |}
    |fragment apiProductPersonalOffer on ProductPersonalOffer {
    |  __typename
    |  discounts {
    |    __typename
    |    ...apiProductPersonalOfferDiscount
    |  }
    |  price
    |}
    |fragment apiProductPersonalOfferDiscount on ProductPersonalOfferDiscount {
    |  __typename
    |  amount
    |  name
    |}
    |fragment apiProductPrice on ProductPrice {
    |  __typename
    |  default
    |  marketing
    |  old
    |}
    |fragment apiProductSection on Section {
    |  __typename
    |  code
    |  id
    |  name
    |}
    |fragment apiProductStatus on ProductStatus {
    |  __typename
    |  id
    |  name
    |  type
    |}
    |fragment apiImage on Image {
    |  __typename
    |  id
    |  name
    |  src
    |  retinaSrc
    |}
    """.trimMargin()
        )
        /**
         * This name must match the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getUpsaleProducts"
        }
    }

    data class Data(
            val productV2: ProductV2?
    ) : Operation.Data {
        /**
         * productV2 is nullable, so a missing product is written as a null object, the mirror of
         * the nullable flag (true) in RESPONSE_FIELDS[0].
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], productV2?.marshaller)
        }

        companion object {
            /**
             * The argument map binds productV2's article argument to the variable named article
             * rather than to a literal value. The reader and cache keys therefore depend on the
             * current variables.
             */
            internal val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("productV2", "productV2", mapOf<String,
                            Any>("article" to mapOf<String, Any>("kind" to "Variable", "variableName"
                            to "article")), true, null)
            )

            /**
             * readObject returns null when the response has productV2 set to null, which yields
             * Data with a null productV2 instead of an error.
             */
            operator fun invoke(reader: ResponseReader): Data = reader.run {
                val productV2 = readObject<ProductV2>(RESPONSE_FIELDS[0]) { reader ->
                    ProductV2.invoke(reader)
                }
                Data(
                        productV2 = productV2
                )
            }
        }
    }

    data class ProductV2(
            val __typename: String,
            val upsale: List<Upsale>
    ) {
        /**
         * The getter builds a new marshaller on every access. It captures this instance's values
         * when it is created, and they are written only when the marshaller runs.
         */
        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeList(RESPONSE_FIELDS[1], upsale) { list, listItemWriter ->
                    list?.forEach { listItemWriter.writeObject(it.marshaller) }
                }
            }

        companion object {
            internal val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null , false, null),
                    ResponseField.forList("upsale", "upsale", null , false, null)
            )

            operator fun invoke(reader: ResponseReader): ProductV2 = reader.run {
                // The "!!" mirrors the non-null flag (false) on the field: a response with a
                // missing or null __typename fails with a NullPointerException.
                val __typename = readString(RESPONSE_FIELDS[0])!!
                // Both the list and each element must be non-null. For example, upsale [{...},
                // null] makes map { it!! } throw, so the whole response fails to parse rather than
                // dropping the entry.
                val upsale = readList<Upsale>(RESPONSE_FIELDS[1]) { listItemReader ->
                    listItemReader.readObject { reader ->
                        Upsale.invoke(reader)
                    }
                }!!.map { it!! }
                ProductV2(
                        __typename = __typename,
                        upsale = upsale
                )
            }
        }
    }

    data class Upsale(
            val __typename: String,
            val id: String,
            val name: String,
            val items: List<Item>
    ) {
        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // writeCustom only accepts a CustomTypeField. The cast holds because index 1 is
                // built with forCustomType, and it breaks if the array order changes.
                writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                writer.writeString(RESPONSE_FIELDS[2], name)
                writer.writeList(RESPONSE_FIELDS[3], items) { list, listItemWriter ->
                    list?.forEach { listItemWriter.writeObject(it.marshaller) }
                }
            }

        companion object {
            internal val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null , false, null),
                    ResponseField.forCustomType("id", "id", null , false,
                            CustomType.ID, null),
                    ResponseField.forString("name", "name", null , false, null),
                    ResponseField.forList("items", "items", null , false, null)
            )

            operator fun invoke(reader: ResponseReader): Upsale = reader.run {
                val __typename = readString(RESPONSE_FIELDS[0])!!
                // readCustomType uses the adapter registered for CustomType.ID to produce a
                // String. A null id fails the "!!" check.
                val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
                val name = readString(RESPONSE_FIELDS[2])!!
                // items has the same rule as upsale: a null list or a null item fails parsing.
                val items = readList<Item>(RESPONSE_FIELDS[3]) { listItemReader ->
                    listItemReader.readObject { reader ->
                        Item.invoke(reader)
                    }
                }!!.map { it!! }
                Upsale(
                        __typename = __typename,
                        id = id,
                        name = name,
                        items = items
                )
            }
        }
    }

    data class Item(
            val __typename: String,
            val product: Product
    ) {
        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // product is non-null, so its marshaller is written directly, without a null-safe
                // call.
                writer.writeObject(RESPONSE_FIELDS[1], product.marshaller)
            }

        companion object {
            internal val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null , false, null),
                    ResponseField.forObject("product", "product", null , false, null)
            )

            operator fun invoke(reader: ResponseReader): Item = reader.run {
                val __typename = readString(RESPONSE_FIELDS[0])!!
                // A null or missing product makes the "!!" throw, matching the non-null object
                // field.
                val product = readObject<Product>(RESPONSE_FIELDS[1]) { reader ->
                    Product.invoke(reader)
                }!!
                Item(
                        __typename = __typename,
                        product = product
                )
            }
        }
    }

    data class Product(
            val __typename: String,
            val fragments: Fragments
    ) {
        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The fragment fields are written into the same writer after __typename, so they
                // land flat in the product object rather than under a nested key.
                fragments.marshaller.marshal(writer)
            }

        companion object {
            internal val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null , false, null),
                    ResponseField.forString("__typename", "__typename", null , false, null)
            )

            operator fun invoke(reader: ResponseReader): Product = reader.run {
                val __typename = readString(RESPONSE_FIELDS[0])!!
                // Fragments.invoke gets the same reader as Product.invoke, so the fragment's
                // fields are read from the product object at the same level as __typename.
                val fragments = Fragments.invoke(reader)
                Product(
                        __typename = __typename,
                        fragments = fragments
                )
            }
        }

        data class Fragments(
                val apiUpsaleProduct: ApiUpsaleProduct
        ) {
            val marshaller: ResponseFieldMarshaller
                get() = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(apiUpsaleProduct.marshaller())
                }

            companion object {
                /**
                 * No type conditions are given to forFragment, so the fragment is read for every
                 * product regardless of its __typename.
                 */
                internal val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    // A null from readFragment fails the "!!" check, so each product must carry
                    // the apiUpsaleProduct fields.
                    val apiUpsaleProduct =
                            readFragment<ApiUpsaleProduct>(RESPONSE_FIELDS[0]) { reader ->
                        ApiUpsaleProduct.invoke(reader)
                    }!!
                    Fragments(
                            apiUpsaleProduct = apiUpsaleProduct
                    )
                }
            }
        }
    }
}
