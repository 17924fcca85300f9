/*
 * Builds a GraphQL query named hasProduct that looks up a product by article or EAN code, passing
 * an access token and a city id as directive arguments. The constructor values are the inputs, and
 * the variables object turns them into both a plain map and a marshalled form. article or ean is
 * left out when its Input is undefined. OperationRequestBodyComposer builds request bodies from
 * this operation, its minified document and its variables. On response, responseFieldMapper builds
 * Data, which reads the nullable productV2 object, whose own reader then takes its typename and
 * article.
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
import ru.ixvaza.app.type.CustomType

data class HasProductQuery (
    val article: Input<String>,
    val ean: Input<String>,
    val token: String,
    val cityId: String
) : GraphqlQuery<HasProductQuery.Data, HasProductQuery.Data, Operation.Variables> {
  @Transient
  private val variables = object : Operation.Variables() {
    // Builds the map in insertion order: article and ean first, each only when defined, and an
    // entry is added even when that defined value is null; then token and cityId, which are always
    // present.
    override fun valueMap(): Map<String, Any?> {
      val linkedHashMap: LinkedHashMap<String, Any?> = LinkedHashMap()
      if (article.defined) {
        linkedHashMap.put("article", article.value)
      }
      if (ean.defined) {
        linkedHashMap.put("ean", ean.value)
      }
      linkedHashMap.put("token", token)
      linkedHashMap.put("cityId", cityId)
      return linkedHashMap
    }

    // Writes the same fields for the request body; article and cityId go through the ID custom
    // type adapter while ean and token are written as plain strings, matching the ID and String
    // types declared in the query document.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        if (article.defined) {
          writer.writeCustom("article", CustomType.ID, article.value)
        }
        if (ean.defined) {
          writer.writeString("ean", ean.value)
        }
        
        writer.writeString("token", token)
        writer.writeCustom("cityId", CustomType.ID, cityId)
      }
    }
  }

  // Minified query document
  override fun queryDocument(): String = QUERY_DOCUMENT

  // Persisted operation id
  override fun operationId(): String = "a8a36723cf53d61a8b022e993143644a3b8fc5e1444255493e68ab13cea8faa5"

  override fun variables(): Operation.Variables = variables

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Returns the response data unchanged, since the operation's data type and wrapped type are both
   * Data.
   */
  override fun wrapData(data: HasProductQuery.Data?): HasProductQuery.Data? = data

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<HasProductQuery.Data> = ResponseFieldMapper { reader -> Data(reader) }

  data class Data(
    val productV2: ProductV2?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer->
      writer.writeObject(FIELDS[0], productV2?.let { it.marshaller() })
    }

    companion object {
      /**
       * productV2 is marked optional by the true flag, and its arguments point at the article and
       * ean variables rather than fixed values.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("productV2", "productV2", mapOf(
            "article" to mapOf(
                "kind" to "Variable",
                "variableName" to "article"
            ),
            "ean" to mapOf(
                "kind" to "Variable",
                "variableName" to "ean"
            )
        ), true, null)
      )

      /**
       * Yields a Data whose productV2 is null when the response carries no product object.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val productV2 = reader.readObject(FIELDS[0]) { productReader -> ProductV2(productReader) }
        return Data(productV2)
      }
    }
  }

  class ProductV2(
    val typename: String,
    val article: String
  ) {
    /**
     * Writes typename then article in the order of FIELDS; the cast is needed because writeCustom
     * takes a CustomTypeField.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this.typename)
      writer.writeCustom((FIELDS[1] as ResponseField.CustomTypeField), this.article)
    }

    /**
     * Combines both fields with the multiplier 31, consistent with equals comparing the same two
     * fields.
     */
    override fun hashCode(): Int {
      var result = this.typename.hashCode()

      result = (result * 31) + this.article.hashCode()

      return result
    }

    override fun toString(): String = "ProductV2(__typename=$typename, article=$article)"

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is ProductV2) {
        return false
      }

      val condition1 = this.typename == other.typename
      val condition2 = this.article == other.article

      return condition1 && condition2
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null)
      )

      /**
       * Both fields are declared non-optional, so a missing value fails here with a
       * NullPointerException from the non-null assertion.
       */
      operator fun invoke(reader: ResponseReader): ProductV2 {
        val typename = reader.readString(FIELDS[0])!!
        return ProductV2(
          typename,
          reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
        )
      }
    }
  }

  companion object {
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "hasProduct"
    }

    /**
     * Minified once when the companion is initialised; token and cityId reach the server only
     * through the access and city directives on the operation, not through productV2's arguments.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query hasProduct(\$article: ID, \$ean: String, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n" +
            "  productV2(article: \$article, ean: \$ean) {\n" +
            "    __typename\n" +
            "    article\n" +
            "  }\n" +
            "}"
    )
  }
}
