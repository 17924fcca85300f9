/*
 * Describes one GraphQL query that fetches a product's review counts and rating breakdown for a
 * given article, and maps the response into nested Kotlin objects. The query class holds three
 * input strings, writes them as request variables, and hands the request body to Apollo's
 * composer. When a response arrives, responseFieldMapper starts at Data.fromResponse, which
 * descends through ProductV2 into Reviews and Rating. Each of those reads its own __typename and
 * then passes the same reader to a Fragments holder, which is parsed by an external fragment type.
 * The marshaller methods walk the same tree in the same order to write it back, and every class
 * compares by value.
 */
package ru.ixvaza.app.product.rating

import app.graphql.GraphqlQuery
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import app.api.fragment.ProductReviews
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import okio.ByteString
import ru.ixvaza.app.fragment.ApiProductRating
import ru.ixvaza.app.type.CustomType

/**
 * Built from article, token and cityId. All three are non-null and feed both the request variables
 * and equals/hashCode, so two instances with the same three strings count as the same operation.
 */
class GetProductRatingAllInfoQuery(
  val article: String,
  val token: String,
  val cityId: String
) : GraphqlQuery<GetProductRatingAllInfoQuery.Data, GetProductRatingAllInfoQuery.Data, Operation.Variables> {
  /**
   * Marked transient so Java serialization of the query skips this anonymous object. It reads the
   * enclosing instance's properties each time marshaller or valueMap is called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // article and cityId go through the ID custom scalar adapter, while token is written as a
        // plain string, matching the ID! and String! types declared in the query document.
        writer.writeCustom("article", CustomType.ID, article)
        writer.writeString("token", token)
        writer.writeCustom("cityId", CustomType.ID, cityId)
      }
    }

    // Returns a new map on each call with the same three keys the marshaller writes, so both views
    // of the variables must be kept in step.
    override fun valueMap(): Map<String, Any> {
      val map = mutableMapOf<String, Any>()
      map["article"] = article
      map["token"] = token
      map["cityId"] = cityId
      return map
    }
  }

  /**
   * Delegates entirely to Apollo's composer, passing this operation along with the two flags and
   * the scalar adapters unchanged.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      this,
      autoPersistQueries,
      withQueryDocument,
      scalarTypeAdapters
  )

  override fun operationId(): String = operationId

  /**
   * Entry point for parsing: Apollo hands the root reader here, and the whole tree is built from
   * Data.fromResponse downward.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.fromResponse(responseReader)
  }

  override fun queryDocument(): String = queryDocument

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetProductRatingAllInfoQuery) return false

    if (article != other.article) return false
    if (token != other.token) return false
    if (cityId != other.cityId) return false

    return true
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Folds the same three fields that equals compares using the 31 multiplier, so equal queries
   * hash equally; for example, after two steps the value is 31 * article.hashCode() +
   * token.hashCode().
   */
  override fun hashCode(): Int {
    var result = article.hashCode()
    result = 31 * result + token.hashCode()
    result = 31 * result + cityId.hashCode()
    return result
  }

  /**
   * The raw and wrapped data types are both Data, so the parsed value is returned as is, null
   * included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = operationName

  override fun toString(): String = "GetProductRatingAllInfoQuery(article=$article, token=$token, cityId=$cityId)"

  companion object {
    const val operationId: String =
        "100d3ec4a3e39e055f2c871b0e167c6acc3027baaff94e03d4aac285cc173b0a"

    private val queryDocument: String = QueryDocumentMinifier.minify(
        """
    |query getProductRatingAllInfo(${'$'}article: ID!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
    |  productV2(article: ${'$'}article) {
    |    __typename
    |    reviews {
    |      __typename
    |      ...apiProductReviews
    |    }
    |    rating {
    |      __typename
    |      ...apiProductRating
    |    }
    |  }
    |}
    |fragment apiProductReviews on ProductReviews {
    |  __typename
    |  canAddReview
    |  total
    |  totalRecommendations
    |}
    |fragment apiProductRating on ProductRating {
    |  __typename
    |  average
    |  canRate
    |  total {
    |    __typename
    |    ...apiRatingTotal
    |  }
    |}
    |fragment apiRatingTotal on RatingTotal {
    |  __typename
    |  all
    |  value1
    |  value2
    |  value3
    |  value4
    |  value5
    |}
    """.trimMargin()
    )

    /**
     * Returned by name(); it is the same name as the query declared in queryDocument.
     */
    private val operationName: OperationName = object : OperationName {
      override fun name(): String = "getProductRatingAllInfo"
    }
  }

  /**
   * Root of the response. productV2 is nullable because its field is declared optional, so a null
   * product in the response yields Data(productV2 = null) instead of a failure.
   */
  class Data(
    val productV2: ProductV2?
  ) : Operation.Data {
    /**
     * A null productV2 passes a null marshaller, so the field is written as null.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(fields[0], productV2?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (productV2 != other.productV2) return false

      return true
    }

    override fun hashCode(): Int = productV2?.hashCode() ?: 0

    override fun toString(): String = "Data(productV2=$productV2)"

    companion object {
      /**
       * The article argument is given as a variable reference, so its value is resolved from the
       * query's variables rather than embedded here.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forObject(
              "productV2",
              "productV2",
              mapOf(
                  "article" to mapOf(
                      "kind" to "Variable",
                      "variableName" to "article"
                  )
              ),
              true,
              null
          )
      )

      fun fromResponse(reader: com.apollographql.apollo.api.internal.ResponseReader): Data {
        // readObject calls the lambda with a nested reader for the productV2 object; the shadowed
        // name reader refers to that nested one.
        val productV2 = reader.readObject<ProductV2>(fields[0]) { reader ->
          ProductV2.fromResponse(reader)
        }
        return Data(
            productV2 = productV2
        )
      }
    }
  }

  class ProductV2(
    val typename: String,
    val reviews: Reviews,
    val rating: Rating
  ) {
    /**
     * Writes the fields in the same order in which the fields array lists them and fromResponse
     * reads them: typename, reviews, rating.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], typename)
      writer.writeObject(fields[1], reviews.marshaller())
      writer.writeObject(fields[2], rating.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ProductV2) return false

      if (typename != other.typename) return false
      if (reviews != other.reviews) return false
      if (rating != other.rating) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + reviews.hashCode()
      result = 31 * result + rating.hashCode()
      return result
    }

    override fun toString(): String =
        "ProductV2(__typename=$typename, reviews=$reviews, rating=$rating)"

    companion object {
      /**
       * All three fields are declared non-optional (the false argument), which is why fromResponse
       * asserts each read with !!.
       */
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
              null),
          ResponseField.forObject(
              "reviews",
              "reviews",
              null,
              false,
              null
          ),
          ResponseField.forObject(
              "rating",
              "rating",
              null,
              false,
              null
          )
      )

      fun fromResponse(reader: com.apollographql.apollo.api.internal.ResponseReader): ProductV2 {
        // If any of these three values is null in the response, a NullPointerException is thrown
        // here rather than a partial ProductV2 being built.
        val __typename = reader.readString(fields[0])!!
        val reviews = reader.readObject<Reviews>(fields[1]) { reader ->
          Reviews.fromResponse(reader)
        }!!
        val rating = reader.readObject<Rating>(fields[2]) { reader ->
          Rating.fromResponse(reader)
        }!!
        return ProductV2(
            typename = __typename,
            reviews = reviews,
            rating = rating
        )
      }
    }
  }

  /**
   * Holds its own __typename plus the fields of the apiProductReviews fragment. Those fields sit
   * at the same JSON level and are parsed from the same reader.
   */
  class Reviews(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], typename)
      // Fragment fields are written into the same writer, not into a nested object, mirroring how
      // fromResponse reads them from the same reader.
      fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Reviews) return false

      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Reviews(__typename=$typename, fragments=$fragments)"

    /**
     * Holds the parsed ProductReviews fragment. It is required, so building it from a response
     * fails if the fragment could not be read.
     */
    class Fragments(
      val apiProductReviews: ProductReviews
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiProductReviews.marshaller())
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false

        if (apiProductReviews != other.apiProductReviews) return false

        return true
      }

      override fun hashCode(): Int = apiProductReviews.hashCode()

      override fun toString(): String = "Fragments(apiProductReviews=$apiProductReviews)"

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename","__typename", null)
        )

        fun fromResponse(reader: com.apollographql.apollo.api.internal.ResponseReader): Fragments {
          // readFragment uses the __typename descriptor and calls ProductReviews.fromResponse with
          // the current reader; a null result makes the !! below throw NullPointerException.
          val apiProductReviews = reader.readFragment<ProductReviews>(fields[0]) { reader ->
            ProductReviews.fromResponse(reader)
          }
          return Fragments(
              apiProductReviews = apiProductReviews!!
          )
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
              null),
          ResponseField.forString("__typename", "__typename", null, false,
              null)
      )

      /**
       * Reads __typename first, then passes the same reader to Fragments.fromResponse so the
       * fragment's fields are taken from this same object.
       */
      fun fromResponse(reader: com.apollographql.apollo.api.internal.ResponseReader): Reviews {
        val __typename = reader.readString(fields[0])!!
        val fragments = Fragments.fromResponse(reader)
        return Reviews(
            typename = __typename,
            fragments = fragments
        )
      }
    }
  }

  /**
   * Has the same shape as Reviews, but its fragment type is ApiProductRating, which is parsed with
   * parse and written with createMarshaller instead of fromResponse and marshaller.
   */
  class Rating(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], typename)
      fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Rating) return false

      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Rating(__typename=$typename, fragments=$fragments)"

    class Fragments(
      val apiProductRating: ApiProductRating
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiProductRating.createMarshaller())
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false

        if (apiProductRating != other.apiProductRating) return false

        return true
      }

      override fun hashCode(): Int = apiProductRating.hashCode()

      override fun toString(): String = "Fragments(apiProductRating=$apiProductRating)"

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename","__typename", null)
        )

        fun fromResponse(reader: com.apollographql.apollo.api.internal.ResponseReader): Fragments {
          // Follows the same pattern as the reviews fragment: the lambda receives the current
          // reader, and a null fragment makes the !! below throw.
          val apiProductRating = reader.readFragment<ApiProductRating>(fields[0]) { reader ->
            ApiProductRating.parse(reader)
          }
          return Fragments(
              apiProductRating = apiProductRating!!
          )
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
              null),
          ResponseField.forString("__typename", "__typename", null, false,
              null)
      )

      /**
       * The order matters, as in Reviews: __typename comes from fields[0], then the fragment is
       * read from the same reader.
       */
      fun fromResponse(reader: com.apollographql.apollo.api.internal.ResponseReader): Rating {
        val __typename = reader.readString(fields[0])!!
        val fragments = Fragments.fromResponse(reader)
        return Rating(
            typename = __typename,
            fragments = fragments
        )
      }
    }
  }
}
