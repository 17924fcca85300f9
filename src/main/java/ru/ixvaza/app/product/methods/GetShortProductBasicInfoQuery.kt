/*
 * Defines a GraphQL query that fetches short basic information for one product by its article, and
 * parses the answer into typed objects. A caller builds it from article, token and cityId. When
 * the request is built, those three values are turned into variables by the variables object and
 * VariablesWriter. A response is read in one chain: DataParser calls Data.fromResponse, then
 * ProductV2.fromResponse, then Fragments.fromResponse, which hands the product fields to
 * ApiShortProductBasicInfo. The marshaller methods walk the same tree in the same order to write
 * the data back out.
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
import okio.ByteString
import ru.ixvaza.app.fragment.ApiShortProductBasicInfo
import ru.ixvaza.app.type.CustomType

/**
 * Data-class equality and hashing use only article, token and cityId, because the variables
 * property is declared in the body rather than in the constructor.
 */
data class GetShortProductBasicInfoQuery(
  val article: String,
  val token: String,
  val cityId: String
) : GraphqlQuery<GetShortProductBasicInfoQuery.Data, GetShortProductBasicInfoQuery.Data,
    Operation.Variables> {
  override fun operationId(): String =
      "faa253c5138a6d43585b53481bfe3dcd84a2adb645448fcd909c8817634f4207"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parsed Data is returned unchanged, so the query's result type is its data type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataParser()

  /**
   * The composer reads this query's name, document, operation id and variables, and the two flags
   * decide which of these go into the body.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      this, autoPersistQueries, withQueryDocument, scalarTypeAdapters
      )

  data class Data(
    val productV2: ProductV2?
  ) : Operation.Data {
    // A null productV2 is written as null, which the field allows because it is declared optional.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(FIELDS[0], productV2?.marshaller())
    }

    companion object {
      /**
       * The argument map makes productV2's article argument resolve from the query variable of
       * that name rather than from a fixed value.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("productV2", "productV2", mapOf<String, Any>(
              "article" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "article"
              )
          ), true, null)
      )

      /**
       * readObject gives null when the response has null for productV2, and Data then holds null.
       */
      fun fromResponse(reader: ResponseReader): Data {
        val productV2 = reader.readObject<ProductV2>(Data.FIELDS[0]) { reader ->
          ProductV2.fromResponse(reader)
        }
        return Data(
            productV2 = productV2
        )
      }
    }
  }

  class DataParser : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.fromResponse(responseReader)
  }

  data class ProductV2(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * The fragment's fields are written into the same writer after __typename, in the same order
     * fromResponse reads them.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun fromResponse(reader: ResponseReader): ProductV2 {
        // The !! throws a NullPointerException if the response has no __typename.
        val __typename = reader.readString(FIELDS[0])!!
        // The fragment is read from the same reader, because its fields sit in the same JSON
        // object as __typename.
        val fragments = Fragments.fromResponse(reader)
        return ProductV2(
            __typename = __typename,
            fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiShortProductBasicInfo: ApiShortProductBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiShortProductBasicInfo.toMarshaller())
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        fun fromResponse(reader: ResponseReader): Fragments {
          // The !! throws if the fragment read gives null.
          val apiShortProductBasicInfo = reader.readFragment<ApiShortProductBasicInfo>(FIELDS[0]) { reader ->
            ApiShortProductBasicInfo.invoke(reader)
          }!!
          return Fragments(
              apiShortProductBasicInfo = apiShortProductBasicInfo
          )
        }
      }
    }
  }

  class VariablesWriter(
    private val query: GetShortProductBasicInfoQuery
  ) : InputFieldMarshaller {
    /**
     * article and cityId are written as the ID custom scalar and token as a plain string, which
     * matches the declared $article: ID!, $token: String! and $cityId: ID!.
     */
    override fun marshal(writer: InputFieldWriter) {
      writer.writeCustom("article", CustomType.ID, query.article)
      writer.writeString("token", query.token)
      writer.writeCustom("cityId", CustomType.ID, query.cityId)
    }
  }

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      // A new map is built on each call, so a caller that changes the returned map does not affect
      // later calls.
      val result = mutableMapOf<String, Any?>()
      result["article"] = article
      result["token"] = token
      result["cityId"] = cityId
      return result
    }

    override fun marshaller(): InputFieldMarshaller = VariablesWriter(this@GetShortProductBasicInfoQuery)
  }

  companion object {
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getShortProductBasicInfo"
    }

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query getShortProductBasicInfo(\$article: ID!, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  productV2(article: \$article) {\n    __typename\n    ...apiShortProductBasicInfo\n  }\n}\nfragment apiShortProductBasicInfo on ProductV2 {\n  __typename\n  benefit\n  media {\n    __typename\n    listing {\n      __typename\n      default {\n        __typename\n        ...apiImage\n      }\n    }\n  }\n  name {\n    __typename\n    ...apiProductName\n  }\n  price {\n    __typename\n    ...apiProductPrice\n  }\n  personalOffer {\n    __typename\n    ...apiProductPersonalOffer\n  }\n}\nfragment apiProductName on ProductName {\n  __typename\n  default\n  full\n  fullWithoutSection\n  pseudo\n  spare\n  section\n}\nfragment apiProductPrice on ProductPrice {\n  __typename\n  default\n  marketing\n  old\n}\nfragment apiProductPersonalOffer on ProductPersonalOffer {\n  __typename\n  discounts {\n    __typename\n    ...apiProductPersonalOfferDiscount\n  }\n  price\n}\nfragment apiProductPersonalOfferDiscount on ProductPersonalOfferDiscount {\n  __typename\n  amount\n  name\n}\nfragment apiImage on Image {\n  __typename\n  id\n  name\n  src\n  retinaSrc\n}"
        )
  }
}
