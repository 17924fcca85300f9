/*
 * Builds a GraphQL request that fetches prices for a list of product articles, and turns the JSON
 * response into nested Kotlin data classes. The query object holds articles, token and cityId, and
 * the variables object and VariablesMarshaller write these values into the request body, which
 * composeRequestBody puts together. For the response, DataMapper calls Data.invoke. That call
 * descends through Products, Data1, Price and PersonalOffer, and each of these reads its fields by
 * index into its own FIELDS array. Each marshaller writes the same fields back in the same order,
 * so every FIELDS index must stay in step with the reader and writer code that uses it.
 */
package ru.ixvaza.app.product.methods

import app.graphql.GraphqlQuery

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
import app.api.fragment.ProductPrice
import okio.ByteString
import ru.ixvaza.app.fragment.ApiProductPersonalOffer
import ru.ixvaza.app.type.CustomType

class GetProductListPricesQuery(
  val articles: List<String>,
  val token: String,
  val cityId: kotlin.String
) : GraphqlQuery<GetProductListPricesQuery.Data, GetProductListPricesQuery.Data, Operation.Variables> {
  /**
   * Hands the work to Apollo's composer. The two flags decide whether the body carries
   * OPERATION_ID, the full QUERY_DOCUMENT, or both, and the variables are written through
   * VariablesMarshaller.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun operationId(): String = OPERATION_ID

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun toString(): String =
      "GetProductListPricesQuery(articles=$articles, token=$token, cityId=$cityId)"

  /**
   * Mixes the three fields with the usual 31 multiplier, so two queries that equals treats as the
   * same, with matching articles, token and cityId, also give the same hash.
   */
  override fun hashCode(): Int {
    var result = articles.hashCode()
    result = 31 * result + token.hashCode()
    result = 31 * result + cityId.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetProductListPricesQuery) return false
    if (articles != other.articles) return false
    if (token != other.token) return false
    if (cityId != other.cityId) return false
    return true
  }

  /**
   * Returns the single variables object made when the query was constructed. Its contents still
   * come from the query's properties at the time each call is made.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * The wrapped type and the data type are the same Data class here, so the parsed result passes
   * through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@GetProductListPricesQuery)

    // Builds a new map on each call, keyed by the variable names that QUERY_DOCUMENT declares, so
    // callers may change it without affecting the query.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["articles"] = articles
      result["token"] = token
      result["cityId"] = cityId
      return result
    }
  }

  data class Data(
    val products: Products
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(FIELDS[0], products.marshaller())
    }

    companion object {
      /**
       * Declares products as a non-null object whose articles argument refers to the query's
       * articles variable rather than to a literal value.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("products", "products", mapOf<String, Any>(
            "articles" to mapOf<String, Any>(
              "kind" to "Variable", 
              "variableName" to "articles"
            )), false, null)
      )

      /**
       * The cast fails with an exception if products is missing, because the field is declared
       * non-null.
       */
      operator fun invoke(responseReader: ResponseReader): Data = responseReader.readObject(FIELDS[0]) { reader ->
        Products(reader)
      }.let { Data(products = it as Products) }

    }
  }

  data class Products(
    val typename: String,
    val data: List<Data1>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], typename)
      // Writes each Data1 through its own marshaller. An empty data list gives an empty array.
      writer.writeList(FIELDS[1], data) { list, listItemWriter -> list?.forEach { listItem -> listItemWriter.writeObject(listItem.marshaller()) } }
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null), 
          ResponseField.forList("data", "data", null, false, null)
      )

      operator fun invoke(responseReader: ResponseReader): Products {
        val typename = responseReader.readString(FIELDS[0])!!
        // Both !! operators make a missing data list, or a null entry in it, throw instead of
        // producing a partial list.
        val data = responseReader.readList(FIELDS[1]) { listItemReader -> listItemReader.readObject { reader -> Data1(reader) } }!!.map { it!! }
        return Products(
          typename = typename,
          data = data
        )
      }
    }
  }

  /**
   * Holds one priced product. Only benefit and personalOffer may be null, which matches the true
   * nullability flags at FIELDS[1] and FIELDS[3].
   */
  data class Data1(
    val typename: String,
    val benefit: Int?,
    val price: Price,
    val personalOffer: PersonalOffer?,
    val article: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], typename)
      writer.writeInt(FIELDS[1], benefit)
      writer.writeObject(FIELDS[2], price.marshaller())
      writer.writeObject(FIELDS[3], personalOffer?.marshaller())
      // The cast is needed because FIELDS holds plain ResponseField entries, and article goes
      // through the scalar adapter registered for CustomType.ID.
      writer.writeCustom(FIELDS[4] as ResponseField.CustomTypeField, article)
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null), 
          ResponseField.forInt("benefit", "benefit", null, true, null), 
          ResponseField.forObject("price", "price", null, false, null), 
          ResponseField.forObject("personalOffer", "personalOffer", null, true, null), 
          ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null)
      )

      operator fun invoke(responseReader: ResponseReader): Data1 {
        val typename = responseReader.readString(FIELDS[0])!!
        val benefit = responseReader.readInt(FIELDS[1])
        // Price is non-null, so the cast throws if the response leaves it out.
        val price = responseReader.readObject(FIELDS[2]) { reader ->
          Price(reader)
        }.let { it as Price }

        // personalOffer is optional and may be absent
        val personalOffer = responseReader.readObject(FIELDS[3]) { reader ->
          PersonalOffer(reader)
        }

        // The value passes through the ID adapter, and the cast to String throws if it comes back
        // null.
        val article = responseReader.readCustomType<String>(FIELDS[4] as ResponseField.CustomTypeField) as String
        return Data1(
          typename = typename,
          benefit = benefit,
          price = price,
          personalOffer = personalOffer,
          article = article
        )
      }
    }
  }

  data class Price(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], typename)
      // The fragment writes into the same writer, so its fields sit beside __typename in one
      // object instead of being nested.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename is read first. The same reader is then passed to Fragments, so the fragment's
       * fields are taken from this same price object.
       */
      operator fun invoke(reader: ResponseReader): Price {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments(reader)
        return Price(
          typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiProductPrice: ProductPrice
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiProductPrice.marshaller())
      }

      companion object {
        val FIELDS: Array<ResponseField> = arrayOf(
		ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Reads the fragment's fields from the current object through ProductPrice.mapper. A
          // null result makes the cast throw.
          val apiProductPrice = reader.readFragment(FIELDS[0]) { reader ->
            ProductPrice.mapper.invoke(reader)
          }.let { it as ProductPrice }

          return Fragments(
            apiProductPrice = apiProductPrice
          )
        }
      }
    }
  }

  data class PersonalOffer(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], typename)
      // The same flattening as in Price: the offer fragment's fields are written directly into
      // this object.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * PersonalOffer is reached only when the offer object is present, because readObject skips
       * the lambda for a null field and Data1 then keeps null.
       */
      operator fun invoke(reader: ResponseReader): PersonalOffer {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments(reader)
        return PersonalOffer(
          typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiProductPersonalOffer: ApiProductPersonalOffer
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiProductPersonalOffer.createMarshaller())
      }

      companion object {
        val FIELDS: Array<ResponseField> = arrayOf(
		ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Once an offer object exists, its fragment is required, and !! throws if parsing
          // returns null.
          val apiProductPersonalOffer = reader.readFragment(FIELDS[0]) { reader ->
            ApiProductPersonalOffer.parse(reader)
          }!!

          return Fragments(
            apiProductPersonalOffer = apiProductPersonalOffer
          )
        }
      }
    }
  }

  /**
   * Serves as the parsing entry point. responseFieldMapper returns a new instance on each call,
   * and that instance keeps no state.
   */
  private class DataMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }

  // Writes the query variables into the request body
  private class VariablesMarshaller(
    private val query: GetProductListPricesQuery
  ) : InputFieldMarshaller {
    /**
     * The write types follow the declarations in QUERY_DOCUMENT: each article and cityId go out as
     * ID through the custom adapter, and token as a plain String.
     */
    override fun marshal(writer: InputFieldWriter) {
      writer.writeList("articles", { listItemWriter -> query.articles.forEach { item -> listItemWriter.writeCustom(CustomType.ID, item) } })
      writer.writeString("token", query.token)
      writer.writeCustom("cityId", CustomType.ID, query.cityId)
    }
  }

  companion object {
    /**
     * The ${'$'} escapes put a literal dollar sign into the raw string, trimMargin removes the
     * leading bars, and the minifier compacts the whitespace. The three fragment definitions are
     * included so that the spreads inside the query resolve.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query getProductListPrices(${'$'}articles: [ID!]!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
        |  products(articles: ${'$'}articles) {
        |    __typename
        |    data {
        |      __typename
        |      benefit
        |      price {
        |        __typename
        |        ...apiProductPrice
        |      }
        |      personalOffer {
        |        __typename
        |        ...apiProductPersonalOffer
        |      }
        |      article
        |    }
        |  }
        |}
        |fragment apiProductPrice on ProductPrice {
        |  __typename
        |  default
        |  marketing
        |  old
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
        """.trimMargin()
    )

    /**
     * Returned by operationId() and used as this operation's identifier when persisted queries are
     * sent without the document.
     */
    const val OPERATION_ID: String =
        "462e424655f59e9c0c2ccfabae45d938049e877008222e81b67f89b8fecc239c"

    /**
     * Returns the same name that the query declares in QUERY_DOCUMENT.
     */
    val OPERATION: OperationName = object : OperationName {
      override fun name(): String = "getProductListPrices"
    }
  }
}
