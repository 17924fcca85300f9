/*
 * Builds a GraphQL query for the products similar to one article, with the access token and city
 * passed through directives, and turns the response into nested Kotlin objects. The query object
 * gives Apollo its minified document, operation id, name and variables. The variables map and
 * VariablesMarshaller read the same three constructor properties, and both leave out article when
 * it is undefined. On a response, Data.parse reads productV2, which reads similar, which reads a
 * list of Data1, and each Data1 hands its JSON object to the ApiShortProduct fragment. The
 * marshallers walk the same tree the other way to write the data back out.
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
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import ru.ixvaza.app.fragment.ApiShortProduct
import ru.ixvaza.app.type.CustomType

/**
 * Article is an Input because the document declares it as a nullable ID. Token and cityId are
 * plain values because they are declared non-null (String! and ID!).
 */
data class GetSimilarProductsQuery(
  val article: Input<String>,
  val token: String,
  val cityId: String
) : GraphqlQuery<GetSimilarProductsQuery.Data, GetSimilarProductsQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  /**
   * Apollo's composer reads autoPersistQueries and withQueryDocument to decide whether the body
   * carries the operation id, the query text or both.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The wrapped type is Data itself, so the parsed data passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Apollo calls this with a reader on the response's data object, and parsing descends from
   * Data.parse.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader -> GetSimilarProductsQuery.Data.parse(responseReader)
  }

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * Built once per query instance, but valueMap reads the properties each time it is called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // With Input.absent() the map holds only token and cityId. An Input that is defined but holds
    // null still adds an article entry with a null value.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // Only an explicitly set article is sent
      if (article.defined) {
        result["article"] = article.value
      }
      result["token"] = token
      result["cityId"] = cityId
      return result
    }

    // Variables are written by VariablesMarshaller, not from valueMap, so any change to one must
    // also be made in the other.
    override fun marshaller(): InputFieldMarshaller =
        GetSimilarProductsQuery.VariablesMarshaller(this@GetSimilarProductsQuery)
  }

  data class Data(
    val productV2: ProductV2?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], productV2?.marshaller())
    }


    companion object {
      /**
       * productV2 is bound to the article variable. Its nullable flag (true) is why Data.productV2
       * may be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("productV2", "productV2", mapOf("article" to
          mapOf("kind" to "Variable", "variableName" to "article")), true, null))

      fun parse(reader: ResponseReader): Data {
        val productV2 = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
          ProductV2.parse(reader) }
        return Data(
          productV2 = productV2)
      }
    }
  }

  data class ProductV2(
    val __typename: String,
    val similar: Similar
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], similar.marshaller())
    }


    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("similar", "similar", null, false, null))

      fun parse(reader: ResponseReader): ProductV2 {
        // The field is declared non-null (false), so a missing __typename throws here through !!
        // instead of producing a partial object.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val similar = reader.readObject(RESPONSE_FIELDS[1]) { reader ->
          Similar.parse(reader) }!!
        return ProductV2(
          __typename = __typename,
          similar = similar
        )
      }
    }
  }

  data class Similar(
    val __typename: String,
    val data: List<Data1>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The writer's lambda receives the list as nullable, though data itself is never null here.
      writer.writeList(RESPONSE_FIELDS[1], data) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
    }


    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("data", "data", null, false, null))

      fun parse(reader: ResponseReader): Similar {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as an object. The !! on the list and the map over its items
        // mean that a null list or any single null element fails the whole parse.
        val data = reader.readList(RESPONSE_FIELDS[1]) { reader -> reader.readObject<Data1> {
          reader ->
          Data1.parse(reader) } }!!.map { it!! }
        return Similar(
          __typename = __typename,
          data = data
        )
      }
    }
  }

  data class Data1(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields are written into the same writer, next to __typename, because they
      // sit in the same JSON object in the response.
      fragments.marshaller().marshal(writer)
    }


    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      fun parse(reader: ResponseReader): Data1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Given the same reader, because the fragment's fields are inline in this object, not
        // nested under a key.
        val fragments = Fragments.parse(reader)
        return Data1(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiShortProduct: ApiShortProduct
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiShortProduct.marshaller)
      }


      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun parse(reader: ResponseReader): Fragments {
          // The same reader goes to ApiShortProduct.invoke. If no fragment comes back, the !!
          // makes the item's parse fail.
          val apiShortProduct = reader.readFragment<ApiShortProduct>(RESPONSE_FIELDS[0]) { reader ->
            ApiShortProduct.invoke(reader) }!!
          return Fragments(
            apiShortProduct = apiShortProduct)
        }
      }
    }
  }

  class VariablesMarshaller(
    private val query: GetSimilarProductsQuery
  ) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      if (query.article.defined) {
        // Article and cityId go through the custom ID scalar adapter and token is written as a
        // plain string, matching the types declared in the document's header. The order and names
        // must match those variable names.
        writer.writeCustom("article", CustomType.ID, query.article.value)
      }
      writer.writeString("token", query.token)
      writer.writeCustom("cityId", CustomType.ID, query.cityId)
    }

  }

  companion object {
    /**
     * Apollo reports this through operationId() for request bodies that leave out the query text,
     * so it goes together with QUERY_DOCUMENT below.
     */
    const val OPERATION_ID: String =
        "fd6d26cbca22673278affbbb2c0d09ab561a4aa4155a752684f1e6f932e144aa"

    /**
     * The ${'$'} sequences put literal dollar signs into the raw string, and trimMargin strips the
     * leading bars before the minifier compacts whitespace. Every fragment that is referenced,
     * nested ones included, is defined here, because the request sends the whole text as one
     * document.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query getSimilarProducts(${'$'}article: ID, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
        |  productV2(article: ${'$'}article) {
        |    __typename
        |    similar {
        |      __typename
        |      data {
        |        __typename
        |        ...apiShortProduct
        |      }
        |    }
        |  }
        |}
        |fragment apiShortProduct on ProductV2 {
        |  __typename
        |  article
        |  benefit
        |  canBuy
        |  canRequestPrice
        |  canShowPrice
        |  canSubscribe
        |  companyInfoV0 {
        |    __typename
        |    phoneHeaderForLink
        |  }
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
     * Must equal the operation name declared in the document's first line.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getSimilarProducts"
    }
  }
}
