/*
 * Describes a GraphQL query that requests the popularProductsV2 list, scoped by a token and a city
 * id, through Apollo's operation contract via GraphqlQuery. The two constructor arguments become
 * the query variables: marshaller() and valueMap() expose them, and the @access and @city
 * directives in the query text reference them. When a response arrives, responseFieldMapper()
 * passes the reader to Data, which builds one PopularProductsV2 per list element. Each
 * PopularProductsV2 reads its __typename and then, through Fragments, an ApiShortProduct from the
 * same reader. Every nested type also has a marshaller() that writes the same fields back, picking
 * them from its private FIELDS array.
 */
package ru.ixvaza.app.main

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
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import okio.ByteString
import ru.ixvaza.app.fragment.ApiShortProduct
import ru.ixvaza.app.type.CustomType

class PopularProductsQuery(
  val token: String,
  val cityId: String
) : GraphqlQuery<PopularProductsQuery.Data, PopularProductsQuery.Data, Operation.Variables> {
  /**
   * Kept out of Java serialization; the variables are rebuilt from token and cityId, which stay
   * serialized.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // The names written here must match $token and $cityId in QUERY_DOCUMENT, or the server
          // sees unbound variables.
          writer.writeString("token", token)
          // Written through the ID custom scalar adapter because the query declares $cityId as
          // ID!, while $token is a plain String!.
          writer.writeCustom("cityId", CustomType.ID, cityId)
        }
      }
    }

    // Holds the same two entries as marshaller(). Both values are non-null Strings, so the map
    // never contains nulls despite its declared Any? type.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any>()
      result["token"] = token
      result["cityId"] = cityId
      return result
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Delegates to Apollo's composer with this operation, so the body's name, id, document and
   * variables come from the overrides in this class.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun operationId(): String = OPERATION_ID

  /**
   * Each response is parsed by Data.invoke, which throws if the list or any element is missing.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data.invoke(it)
  }

  /**
   * Returns the parsed Data unchanged. The annotation only silences the warning for overriding a
   * deprecated member.
   */
  @Suppress("DEPRECATION")
  override fun wrapData(data: Data?): Data? = data

  override fun toString(): String = "PopularProductsQuery(token=$token, cityId=$cityId)"

  /**
   * Uses the same two fields as equals(). For example, if token hashes to 1 and cityId to 2, the
   * result is 31 * 1 + 2 = 33.
   */
  override fun hashCode(): Int {
    var result = token.hashCode()
    result = 31 * result + cityId.hashCode()
    return result
  }

  /**
   * Two queries are equal when both token and cityId match, which keeps this consistent with
   * hashCode().
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PopularProductsQuery) return false

    if (token != other.token) return false
    if (cityId != other.cityId) return false

    return true
  }

  data class PopularProductsV2(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename first and then the fragment fields, the same order in which invoke() reads
     * them.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], this.__typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename",
            null, false, null),
      ResponseField.forString("__typename", "__typename",
            null, false, null)
      )

      /**
       * Reads the type name before the fragment from the same reader. A null __typename fails at
       * the non-null assertion.
       */
      operator fun invoke(reader: ResponseReader): PopularProductsV2 {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return PopularProductsV2(__typename, fragments)
      }
    }

    data class Fragments(
      val apiShortProduct: ApiShortProduct
    ) {
      /**
       * Delegates the whole write to the ApiShortProduct marshaller, so every fragment field comes
       * from that type.
       */
      fun marshaller(): ResponseFieldMarshaller =
          ResponseFieldMarshaller {
        it.writeFragment(this.apiShortProduct.marshaller)
      }

      companion object {
        private val FIELDS = arrayOf(
      ResponseField.forFragment("__typename", "__typename",
        null)
      )

        /**
         * Parses the fragment through ApiShortProduct.invoke. If the reader returns no fragment,
         * the assertion throws, so every item must carry apiShortProduct data.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val apiShortProduct = reader.readFragment(FIELDS[0]) { ApiShortProduct.invoke(it) }!!
          return Fragments(apiShortProduct)
        }
      }
    }
  }

  data class Data(
    val popularProductsV2: List<PopularProductsV2>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // A null list writes no items, because forEach runs only on a non-null list.
      it.writeList(FIELDS[0], this.popularProductsV2) { items, itemWriter ->
            items?.forEach { itemWriter.writeObject(it.marshaller()) }
          }
    }

    companion object {
      private val FIELDS = arrayOf(
      ResponseField.forList("popularProductsV2",
            "popularProductsV2", null, false, null)
      )

      /**
       * An absent list throws at the first assertion, and a null element throws at the second. An
       * empty list yields Data with an empty list.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val popularProductsV2 = reader.readList(FIELDS[0]) {
          it.readObject { PopularProductsV2.invoke(it) }
        }!!.map { it!! }
        return Data(popularProductsV2)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId() and handed to the request body composer together with the
     * document.
     */
    const val OPERATION_ID: String =
        "8c4df7b0a98d85e3989e0d14735b1dc0c9557493a42ee1740df40beb902e3a8a"

    /**
     * Minified once, when the companion object initializes. The query name, the variable names and
     * the fragment list here must agree with OPERATION_NAME, the variables marshaller and the
     * readers above.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          "query popularProducts(\$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n" +
          "  popularProductsV2 {\n" +
          "    __typename\n" +
          "    ...apiShortProduct\n" +
          "  }\n" +
          "}\n" +
          "fragment apiShortProduct on ProductV2 {\n" +
          "  __typename\n" +
          "  article\n" +
          "  benefit\n" +
          "  canBuy\n" +
          "  canRequestPrice\n" +
          "  canShowPrice\n" +
          "  canSubscribe\n" +
          "  companyInfoV0 {\n" +
          "    __typename\n" +
          "    phoneHeaderForLink\n" +
          "  }\n" +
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
     * Its name must equal the name of the query declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "popularProducts"
    }
  }
}
