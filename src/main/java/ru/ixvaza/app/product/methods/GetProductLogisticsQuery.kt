/*
 * Builds a GraphQL query that fetches a product's delivery and pickup logistics for an article,
 * city and access token, and maps the reply into typed objects. The query object supplies the
 * variables, request body, document text and response mapper to the Apollo runtime. Reading runs
 * down a tree: Data reads the nullable productV2 object, ProductV2 reads its __typename, and
 * Fragments hands the remaining fields to ApiProductLogisticInfo. The marshallers walk the same
 * tree in the other direction to write a response back out.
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
import kotlin.jvm.Transient
import okio.ByteString
import ru.ixvaza.app.fragment.ApiProductLogisticInfo
import ru.ixvaza.app.type.CustomType

/**
 * Equality and hashing use all three constructor values, so two queries built from the same inputs
 * compare equal.
 */
class GetProductLogisticsQuery(
  val article: Input<String>,
  val token: String,
  val cityId: String
) : GraphqlQuery<GetProductLogisticsQuery.Data, GetProductLogisticsQuery.Data, Operation.Variables> {
  /**
   * The variables object is excluded from Java serialization of the query.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val valueMap = mutableMapOf<String, Any?>()
      // The article is only sent when it was explicitly set
      if (article.defined) {
        valueMap["article"] = article.value
      }
      // Token and cityId are non-null and always sent, matching their required declarations in the
      // document.
      valueMap["token"] = token
      valueMap["cityId"] = cityId
      return valueMap
    }

    override fun marshaller(): InputFieldMarshaller {
      // The marshaller reads straight from the query rather than from valueMap, so both must apply
      // the same rule for article.
      return VariablesMarshaller(this@GetProductLogisticsQuery)
    }
  }

  override fun variables(): Operation.Variables = variables

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this,
      autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  override fun name(): OperationName = OPERATION_NAME
  override fun operationId(): String = OPERATION_ID
  override fun queryDocument(): String = QUERY_DOCUMENT
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
    ResponseFieldMapper.invoke { Data.invoke(it) }

  /**
   * The data type and the wrapped type are the same, so the result passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun toString(): String =
    "GetProductLogisticsQuery(article=$article, token=$token, cityId=$cityId)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetProductLogisticsQuery) return false
    if (article != other.article) return false
    if (token != other.token) return false
    if (cityId != other.cityId) return false
    return true
  }

  override fun hashCode(): Int {
    // This combines the same three fields that equals compares, using the usual 31 multiplier, so
    // hashCode stays consistent with equals.
    var result = article.hashCode()
    result = 31 * result + token.hashCode()
    result = 31 * result + cityId.hashCode()
    return result
  }

  class VariablesMarshaller(private val query: GetProductLogisticsQuery) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      if (query.article.defined) {
        // Article and cityId are written as the custom ID scalar, so the scalar adapters convert
        // them. Token is written as a plain string, matching the String and ID types in the
        // document.
        writer.writeCustom("article", CustomType.ID, query.article.value)
      }
      writer.writeString("token", query.token)
      writer.writeCustom("cityId", CustomType.ID, query.cityId)
    }
  }

  data class Data(
    val productV2: ProductV2?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.productV2?.marshaller())
    }

    companion object {
      /**
       * The productV2 field takes the article variable as its argument and is nullable. A missing
       * product therefore yields Data with productV2 set to null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("productV2", "productV2", mapOf(
              "article" to mapOf(
              "kind" to "Variable",
              "variableName" to "article"
        )), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        return Data(
          productV2 = reader.readObject<ProductV2>(RESPONSE_FIELDS[0]) { reader ->
            ProductV2.invoke(reader)
          }
        )
      }
    }
  }

  data class ProductV2(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ProductV2.__typename)
      this@ProductV2.fragments.marshaller().marshal(writer)
    }

    companion object {
      /**
       * Entry 0 supplies __typename. The fragment's own fields are read afterwards by Fragments
       * from the same reader.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): ProductV2 {
        // A null __typename throws a NullPointerException here, because the field is declared
        // non-null.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        return ProductV2(
          __typename = __typename,
          fragments = Fragments.invoke(reader)
        )
      }
    }

    data class Fragments(
      val apiProductLogisticInfo: ApiProductLogisticInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.apiProductLogisticInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Mapping is delegated to ApiProductLogisticInfo.map. If the fragment reads back as
          // null, the !! makes it throw instead of building a partial object.
          val string0 = reader.readFragment<ApiProductLogisticInfo>(RESPONSE_FIELDS[0]) { reader ->
            ApiProductLogisticInfo.map(reader)
          }!!
          return Fragments(
            apiProductLogisticInfo = string0
          )
        }
      }
    }
  }

  companion object {
    /**
     * This value is returned by operationId() as the operation's identifier.
     */
    const val OPERATION_ID: String = "974d0e8f9aeb69edbbf61645a8f573c2e85fa75576432489d4fae9110980f618"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query getProductLogistics(${'$'}article: ID, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
      |  productV2(article: ${'$'}article) {
      |    __typename
      |    ...apiProductLogisticInfo
      |  }
      |}
      |fragment apiProductLogisticInfo on ProductV2 {
      |  __typename
      |  logistics(cityId: ${'$'}cityId) {
      |    __typename
      |    ...apiProductLogistics
      |  }
      |}
      |fragment apiProductLogistics on ProductLogistics {
      |  __typename
      |  delivery {
      |    __typename
      |    ...apiProductLogisticsItem
      |  }
      |  pickup {
      |    __typename
      |    ...apiProductLogisticsItem
      |  }
      |}
      |fragment apiProductLogisticsItem on ProductLogisticsItem {
      |  __typename
      |  code
      |  date
      |  id
      |  name
      |  price
      |}
      """.trimMargin()
    )

    /**
     * This name must match the operation name getProductLogistics declared in the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getProductLogistics"
    }
  }
}
