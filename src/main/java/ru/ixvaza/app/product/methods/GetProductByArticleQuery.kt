/*
 * Builds one GraphQL query that fetches a product by its article for a given access token and
 * city, and turns the reply into typed Kotlin objects. The minified query text and the variables
 * taken from the three constructor values go out together. Article is optional, while token and
 * cityId are always sent. A reply enters through responseFieldMapper into Data, which reads the
 * nullable productV2 object. ProductV2 reads __typename and then hands the same reader to
 * Fragments, which builds an ApiProductCard; the marshallers walk the same path in reverse to
 * write the typed data back out.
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
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import okio.ByteString
import ru.ixvaza.app.fragment.ApiProductCard
import ru.ixvaza.app.type.CustomType

/**
 * Being a data class, two queries are equal exactly when article, token and cityId are equal. Data
 * is used both as the parsed response type and as the wrapped type, and wrapData passes it through
 * unchanged.
 */
data class GetProductByArticleQuery(
  val article: Input<String>,
  val token: String,
  val cityId: String
) : GraphqlQuery<GetProductByArticleQuery.Data, GetProductByArticleQuery.Data, Operation.Variables> {
  /**
   * Returned as a fixed string and never computed from QUERY_DOCUMENT here, so editing the query
   * text does not change this identifier.
   */
  override fun operationId(): String = "2ff696079313edf007b550c2231e95e40f66a33a7cae120cbb1374b89f7c1df4"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // "article" is sent only when the input was explicitly set
      if (article.defined) {
        result["article"] = article.value
      }
      result["token"] = token
      result["cityId"] = cityId
      return result
    }

    // Writes the same keys as valueMap. Article and cityId go out through the custom ID scalar and
    // token as a plain string, matching $article: ID, $token: String! and $cityId: ID! in the
    // document; with an absent article, only token and cityId are written.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      if (article.defined) {
        writer.writeCustom("article", CustomType.ID, article.value)
      }
      writer.writeString("token", token)
      writer.writeCustom("cityId", CustomType.ID, cityId)
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Each reply is parsed from the root reader by Data.invoke, so the fields read there must match
   * the root selection in QUERY_DOCUMENT.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
    Data.invoke(reader)
  }

  /**
   * Delegates body building to the library composer, which receives this query together with the
   * persisted-query and document flags unchanged.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  override fun wrapData(data: Data?): Data? = data

  data class Data(
    val productV2: ProductV2?
  ) : Operation.Data {
    /**
     * Writes fields[0]; when productV2 is null, the null marshaller is passed and the object is
     * written as null.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(fields[0], productV2?.marshaller())
    }

    companion object {
      /**
       * The arguments map tells the library that productV2 takes its article argument from the
       * variable named "article". The true flag marks the field as nullable.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forObject("productV2", "productV2", mapOf<String, Any>(
          "article" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "article"
          )), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // When the reply's productV2 is null, readObject yields null, no ProductV2 is built, and
        // Data holds null.
        val productV2 = readObject<ProductV2>(fields[0]) { reader1 ->
          ProductV2.fromReader(reader1)
        }
        Data(productV2)
      }
    }
  }

  data class ProductV2(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], __typename)
      // The fragment writes into the same writer, so the card's fields come out flat beside
      // __typename rather than nested.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun fromReader(reader: ResponseReader): ProductV2 = reader.run {
        // The !! throws a NullPointerException if the reply lacks __typename, since the field is
        // declared non-null.
        val __typename = readString(fields[0])!!
        // Passes the same reader, not a nested one, because fragment fields sit in the same JSON
        // object as __typename.
        val fragments1 = Fragments.invoke(reader)
        ProductV2(__typename, fragments1)
      }
    }

    data class Fragments(
      val apiProductCard: ApiProductCard
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiProductCard.marshaller)
      }

      companion object {
        /**
         * The fragment field is created with null conditions, so the library applies no type
         * condition to it.
         */
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The !! makes a missing fragment throw instead of producing a ProductV2 without its
          // card.
          val apiProductCard = readFragment<ApiProductCard>(fields[0]) { reader1 ->
            ApiProductCard.invoke(reader1)
          }!!
          Fragments(apiProductCard)
        }
      }
    }
  }

  companion object {
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query getProductByArticle(${"\$"}article: ID, ${"\$"}token: String!, ${"\$"}cityId: ID!) @access(token: ${"\$"}token) @city(id: ${"\$"}cityId) {\n  productV2(article: ${"\$"}article) {\n    __typename\n    ...apiProductCard\n  }\n}\nfragment apiProductCard on ProductV2 {\n  __typename\n  article\n  benefit\n  bestCredit {\n    __typename\n    ...apiBestCredit\n  }\n  bonus {\n    __typename\n    default\n    marketing\n  }\n  brand {\n    __typename\n    ...apiProductBrand\n  }\n  canBuy\n  canPayOnline\n  canRequestPrice\n  canShowPrice\n  canSubscribe\n  companyInfoV0 {\n    __typename\n    phoneHeaderForLink\n  }\n  hasVirtualFitting\n  id\n  isArchive\n  isGiftBonusCard\n  isHero\n  isService\n  isSpare\n  isVipService\n  labels {\n    __typename\n    ...apiProductV2Label\n  }\n  media {\n    __typename\n    ...apiProductMedia\n  }\n  name {\n    __typename\n    ...apiProductName\n  }\n  needPrepaymentForDelivery\n  needPrepaymentForPreorder\n  price {\n    __typename\n    ...apiProductPrice\n  }\n  rating {\n    __typename\n    ...apiProductRating\n  }\n  reviews {\n    __typename\n    ...apiProductReviews\n  }\n  section {\n    __typename\n    ...apiProductSection\n  }\n  slug\n  specifications {\n    __typename\n    ...apiProductShortSpecifications\n  }\n  status {\n    __typename\n    ...apiProductStatus\n  }\n  personalOffer {\n    __typename\n    ...apiProductPersonalOffer\n  }\n  companyInfoV0 {\n    __typename\n    phoneHeaderForLink\n  }\n}\nfragment apiBestCredit on ProductBestCredit {\n  __typename\n  monthPayment\n  type\n}\nfragment apiProductBrand on Brand {\n  __typename\n  code\n  id\n  image {\n    __typename\n    ...apiImage\n  }\n  name\n  slug\n}\nfragment apiImage on Image {\n  __typename\n  id\n  name\n  src\n  retinaSrc\n}\nfragment apiProductV2Label on ProductLabel {\n  __typename\n  items {\n    __typename\n    ...apiProductV2LabelItem\n  }\n  name\n  type\n}\nfragment apiProductV2LabelItem on ProductLabelItem {\n  __typename\n  description\n  name\n  url\n}\nfragment apiProductMedia on ProductV2Media {\n  __typename\n  gallery {\n    __typename\n    ...apiProductGalleryImage\n  }\n  interior {\n    __typename\n    ...apiProductGalleryImage\n  }\n  listing {\n    __typename\n    default {\n      __typename\n      ...apiImage\n    }\n    transparent {\n      __typename\n      ...apiImage\n    }\n  }\n  video {\n    __typename\n    ...apiProductVideo\n  }\n  view3d {\n    __typename\n    ...apiImage\n  }\n}\nfragment apiProductGalleryImage on ProductGalleryImage {\n  __typename\n  large {\n    __typename\n    ...apiImage\n  }\n  medium {\n    __typename\n    ...apiImage\n  }\n  thumbnail {\n    __typename\n    ...apiImage\n  }\n}\nfragment apiProductVideo on YoutubeVideo {\n  __typename\n  duration\n  height\n  id\n  width\n}\nfragment apiProductName on ProductName {\n  __typename\n  default\n  full\n  fullWithoutSection\n  pseudo\n  spare\n  section\n}\nfragment apiProductPrice on ProductPrice {\n  __typename\n  default\n  marketing\n  old\n}\nfragment apiProductRating on ProductRating {\n  __typename\n  average\n  canRate\n  total {\n    __typename\n    ...apiRatingTotal\n  }\n}\nfragment apiRatingTotal on RatingTotal {\n  __typename\n  all\n  value1\n  value2\n  value3\n  value4\n  value5\n}\nfragment apiProductReviews on ProductReviews {\n  __typename\n  canAddReview\n  total\n  totalRecommendations\n}\nfragment apiProductSection on Section {\n  __typename\n  code\n  id\n  name\n}\nfragment apiProductShortSpecifications on ProductV2Specifications {\n  __typename\n  short {\n    __typename\n    name\n    value\n  }\n}\nfragment apiProductStatus on ProductStatus {\n  __typename\n  id\n  name\n  type\n}\nfragment apiProductPersonalOffer on ProductPersonalOffer {\n  __typename\n  discounts {\n    __typename\n    ...apiProductPersonalOfferDiscount\n  }\n  price\n}\nfragment apiProductPersonalOfferDiscount on ProductPersonalOfferDiscount {\n  __typename\n  amount\n  name\n}")

    /**
     * The returned name must match the operation name inside QUERY_DOCUMENT, so the two have to
     * change together.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getProductByArticle"
    }
  }
}
