/*
 * Defines an Apollo GraphQL query that asks for the accessory groups of one product, selected by
 * article, with token and cityId sent both as variables and as @access/@city directive arguments.
 * The query object supplies the operation id, the minified document and the name, builds the
 * request body through OperationRequestBodyComposer, and exposes its inputs both through valueMap
 * and through VariablesMarshaller. Parsing runs top-down: GetProductAccessoriesFullQueryDataParser
 * calls Data.fromResponse, which reads productV2, which reads the accessories list. Each Accessory
 * reads its __typename and hands the rest to the ApiProductAccessories fragment parser. The
 * marshallers write the same tree back, and each class keeps its own RESPONSE_FIELDS array, which
 * its reader and writer both index by position.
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
import ru.ixvaza.app.fragment.ApiProductAccessories

/**
 * The three constructor values are the whole identity of a query: equals, hashCode and toString
 * use exactly these, and both variable views read them when they are called.
 */
class GetProductAccessoriesFullQuery(
  val article: Input<String>,
  val token: String,
  val cityId: String
) : GraphqlQuery<GetProductAccessoriesFullQuery.Data, GetProductAccessoriesFullQuery.Data,
    Operation.Variables> {
  /**
   * Returns the fixed OPERATION_ID; whether it or QUERY_DOCUMENT ends up in the body is decided by
   * the flags passed to composeRequestBody.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * autoPersistQueries and withQueryDocument choose whether the id, the document or both are
   * written, so this query does not assemble the body itself.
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

  /**
   * Data serves as both the raw and the wrapped result type, so wrapping is the identity and null
   * stays null.
   */
  override fun wrapData(data: GetProductAccessoriesFullQuery.Data?): GetProductAccessoriesFullQuery.Data? = data

  /**
   * A new parser is created on each call; it only forwards to Data.fromResponse.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<GetProductAccessoriesFullQuery.Data> =
      GetProductAccessoriesFullQueryDataParser()

  override fun variables(): Operation.Variables = variables

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Example: with an absent article, the map holds only "token" and "cityId". With an article
    // that is defined but null, it also holds "article" mapped to null.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // The article variable is sent only when it was explicitly set.
      if (article.defined) {
        result["article"] = article.value
      }
      result["token"] = token
      result["cityId"] = cityId
      return result
    }

    // Hands over the enclosing query rather than this map, so the marshaller applies the same
    // "defined" check to article.
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@GetProductAccessoriesFullQuery)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is GetProductAccessoriesFullQuery) {
      return false
    }
    // Input is compared with its own equals, so an absent article and a defined null article are
    // not assumed to be equal here.
    return article == other.article && token == other.token && cityId == other.cityId
  }

  override fun hashCode(): Int {
    var result = article.hashCode()
    // Standard 31-multiplier combination. The order article, token, cityId matters only for the
    // resulting value, not for consistency with equals.
    result = 31 * result + token.hashCode()
    result = 31 * result + cityId.hashCode()
    return result
  }

  override fun toString(): String =
      "GetProductAccessoriesFullQuery(article=$article, token=$token, cityId=$cityId)"

  /**
   * Root of the response. productV2 is nullable because its field is declared with optional =
   * true, so a missing product gives a null here rather than a parse failure.
   */
  class Data(
    val productV2: ProductV2?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller =
        ResponseFieldMarshaller {
          // A null productV2 writes a null object under the same field, so it round-trips.
          it.writeObject(RESPONSE_FIELDS[0], productV2?.marshaller())
        }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Data) {
        return false
      }
      return productV2 == other.productV2
    }

    override fun hashCode(): Int = productV2.hashCode()

    override fun toString(): String = "Data(productV2=$productV2)"

    companion object {
      /**
       * The argument map binds productV2's article argument to the variable named "article",
       * mirroring productV2(article: $article) in the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("productV2", "productV2", mapOf<String,
              Any>("article" to mapOf<String, Any>("kind" to "Variable", "variableName" to
              "article")), true, null)
      )

      /**
       * Reads a [Data] instance from [reader].
       */
      fun fromResponse(reader: ResponseReader): Data = reader.run {
        // readObject returns null when the field is null and otherwise parses the nested object
        // with a reader scoped to it.
        val productV2 = readObject<ProductV2>(RESPONSE_FIELDS[0]) { reader ->
          ProductV2.fromResponse(reader)
        }
        return GetProductAccessoriesFullQuery.Data(productV2 = productV2)
      }
    }
  }

  /**
   * Both fields are declared non-optional in RESPONSE_FIELDS, and fromResponse enforces that with
   * non-null assertions.
   */
  class ProductV2(
    val typename: String,
    val accessories: List<Accessory>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], typename)
      // Each accessory writes itself through its own marshaller. The null check on value only
      // guards the callback's nullable parameter.
      writer.writeList(RESPONSE_FIELDS[1], accessories) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ProductV2) {
        return false
      }
      return typename == other.typename && accessories == other.accessories
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + accessories.hashCode()
      return result
    }

    override fun toString(): String =
        "ProductV2(__typename=$typename, accessories=$accessories)"

    companion object {
      /**
       * Index 0 is __typename and index 1 is accessories; the marshaller and fromResponse depend
       * on this order.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("accessories", "accessories", null, false, null)
      )

      /**
       * Reads a [ProductV2] instance from [reader].
       */
      fun fromResponse(reader: ResponseReader): ProductV2 = reader.run {
        // The non-null assertion throws a NullPointerException if __typename is missing or null.
        val typename = readString(RESPONSE_FIELDS[0])!!
        // Both the list and every element are asserted non-null. A single null entry, for example
        // in [a, null], throws inside map instead of being dropped.
        val accessories = readList<Accessory>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Accessory> { reader ->
            Accessory.fromResponse(reader)
          }
        }!!.map { it!! }
        return GetProductAccessoriesFullQuery.ProductV2(
            typename = typename,
            accessories = accessories
        )
      }
    }
  }

  /**
   * One accessory group: its __typename plus the fields gathered by the apiProductAccessories
   * fragment.
   */
  class Accessory(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], typename)
      // The fragment writes into the same writer, so its fields end up at the same object level as
      // __typename, not nested under a key.
      fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Accessory) {
        return false
      }
      return typename == other.typename && fragments == other.fragments
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Accessory(__typename=$typename, fragments=$fragments)"

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads an [Accessory] instance from [reader].
       */
      fun fromResponse(reader: ResponseReader): Accessory = reader.run {
        val typename = readString(RESPONSE_FIELDS[0])!!
        // Fragments are read from the same reader as __typename, because a fragment spread adds
        // fields to this object instead of opening a nested one.
        val fragments = Fragments.fromResponse(reader)
        return GetProductAccessoriesFullQuery.Accessory(
            typename = typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds the parsed ApiProductAccessories fragment, which is always non-null here because
     * fromResponse asserts it.
     */
    class Fragments(
      val apiProductAccessories: ApiProductAccessories
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        // marshaller is read as a property of ApiProductAccessories and passed to writeFragment as
        // is.
        it.writeFragment(apiProductAccessories.marshaller)
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) {
          return true
        }
        if (other !is Fragments) {
          return false
        }
        return apiProductAccessories == other.apiProductAccessories
      }

      override fun hashCode(): Int = apiProductAccessories.hashCode()

      override fun toString(): String = "Fragments(apiProductAccessories=$apiProductAccessories)"

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reads a [Fragments] instance from [reader].
         */
        fun fromResponse(reader: ResponseReader): Fragments = reader.run {
          // The fragment field is keyed on __typename. The non-null assertion throws if the reader
          // returns null for the fragment.
          val apiProductAccessories = readFragment<ApiProductAccessories>(RESPONSE_FIELDS[0]) { reader ->
            ApiProductAccessories.parse(reader)
          }!!
          return GetProductAccessoriesFullQuery.Accessory.Fragments(apiProductAccessories =
              apiProductAccessories)
        }
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "bf3fa93ccd9e783ab89805486ada646f731e73552faae265f6b6178f40e2ce40"

    /**
     * Minified once, at class initialisation. ${'$'} yields a literal dollar sign for GraphQL
     * variables inside the Kotlin raw string. The text carries the query plus every fragment it
     * reaches through spreads, since the server needs all of them in one document.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        query getProductAccessoriesFull(${'$'}article: ID, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
          productV2(article: ${'$'}article) {
            __typename
            accessories {
              __typename
              ...apiProductAccessories
            }
          }
        }
        fragment apiProductAccessories on ProductV2AccessoriesGroup {
          __typename
          section {
            __typename
            ...apiProductSection
          }
          products {
            __typename
            data {
              __typename
              ...apiShortProduct
            }
          }
        }
        fragment apiProductSection on Section {
          __typename
          code
          id
          name
        }
        fragment apiShortProduct on ProductV2 {
          __typename
          article
          benefit
          canBuy
          canRequestPrice
          canShowPrice
          canSubscribe
          companyInfoV0 {
            __typename
            phoneHeaderForLink
          }
          id
          isVipService
          labels {
            __typename
            ...apiProductV2Label
          }
          media {
            __typename
            listing {
              __typename
              default {
                __typename
                ...apiImage
              }
            }
          }
          name {
            __typename
            ...apiProductName
          }
          personalOffer {
            __typename
            ...apiProductPersonalOffer
          }
          price {
            __typename
            ...apiProductPrice
          }
          section {
            __typename
            ...apiProductSection
          }
          status {
            __typename
            ...apiProductStatus
          }
        }
        fragment apiProductV2Label on ProductLabel {
          __typename
          items {
            __typename
            ...apiProductV2LabelItem
          }
          name
          type
        }
        fragment apiProductV2LabelItem on ProductLabelItem {
          __typename
          description
          name
          url
        }
        fragment apiProductName on ProductName {
          __typename
          default
          full
          fullWithoutSection
          pseudo
          spare
          section
        }
        fragment apiProductPersonalOffer on ProductPersonalOffer {
          __typename
          discounts {
            __typename
            ...apiProductPersonalOfferDiscount
          }
          price
        }
        fragment apiProductPersonalOfferDiscount on ProductPersonalOfferDiscount {
          __typename
          amount
          name
        }
        fragment apiProductPrice on ProductPrice {
          __typename
          default
          marketing
          old
        }
        fragment apiProductStatus on ProductStatus {
          __typename
          id
          name
          type
        }
        fragment apiImage on Image {
          __typename
          id
          name
          src
          retinaSrc
        }
        """.trimIndent()
    )

    /**
     * The value that name() returns; it matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getProductAccessoriesFull"
    }
  }
}
