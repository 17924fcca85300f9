/*
 * Defines an Apollo GraphQL query that fetches a product's description by article, sending the
 * article, an access token and a city id as variables. The query object gives Apollo its operation
 * id, minified document and variables, and OperationRequestBodyComposer builds the request body
 * from them. On response, DataMapper passes the reader to Data.fromResponse, which descends into
 * ProductV2, then Description, then Fragments, where the ApiProductDescription fragment is mapped.
 * Each model's marshaller walks the same tree back out, writing fields in the order of its
 * RESPONSE_FIELDS array.
 */
package ru.ixvaza.app.product.description

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import app.api.fragment.ApiProductDescription
import okio.ByteString
import ru.ixvaza.app.type.CustomType

/**
 * Queries built from the same article, token and cityId compare equal and produce the same hash,
 * so two such instances act as one value.
 */
class GetProductDescriptionQuery(
    val article: String,
    val token: String,
    val cityId: String
) : GraphqlQuery<GetProductDescriptionQuery.Data, GetProductDescriptionQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data is used as both the raw and the wrapped type parameter, so the parsed data is returned
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  /**
   * Both flags are passed unchanged to Apollo's composer, which combines them with operationId(),
   * queryDocument() and variables() to build the body.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
          scalarTypeAdapters)

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is GetProductDescriptionQuery) {
      return false
    }

    val query = other
    return article == query.article && token == query.token && cityId == query.cityId
  }

  override fun hashCode(): Int {
    // For property hashes a, t and c the result is 31*(31*a + t) + c, so a=1, t=2, c=3 gives 31*33
    // + 3 = 1026; Int overflow wraps around silently.
    return (31 * ((31 * article.hashCode()) + token.hashCode())) + cityId.hashCode()
  }

  override fun toString(): String {
    return "GetProductDescriptionQuery(article=${this.article}, token=${this.token}, cityId=${this.cityId})"
  }

  class Data(
    val productV2: ProductV2?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller =
        ResponseFieldMarshaller {
          // When productV2 is null, a null marshaller is passed and the field is written as null.
          it.writeObject(RESPONSE_FIELDS[0], productV2?.marshaller())
        }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Data) {
        return false
      }

      val data = other
      return productV2 == data.productV2
    }

    override fun hashCode(): Int {
      return productV2?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "Data(productV2=${productV2})"
    }

    companion object {
      /**
       * productV2 is marked optional (true), and its article argument is taken from the variable
       * named "article", the same key that variables.valueMap() fills.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("productV2", "productV2", mapOf(
              "article" to mapOf(
                "kind" to "Variable",
                "variableName" to "article"
              )
            ), true, null)
      )

      @JvmStatic
      fun fromResponse(reader: ResponseReader): Data {
        // readObject yields null for a missing or null field, so no !! is applied here, which
        // matches the nullable productV2 property.
        val productV2 = reader.readObject<ProductV2>(RESPONSE_FIELDS[0]) { reader ->
          ProductV2.fromResponse(reader)
        }

        return Data(productV2)
      }
    }
  }

  class ProductV2(
    val __typename: String,
    val description: Description
  ) {
    /**
     * Fields are written at indices 0 and 1, the same positions fromResponse reads, which keeps
     * reading and writing symmetric.
     */
    fun marshaller() = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeObject(RESPONSE_FIELDS[1], description.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ProductV2) {
        return false
      }

      val productv2 = other
      return __typename == productv2.__typename && description == productv2.description
    }

    override fun hashCode(): Int {
      return (31 * __typename.hashCode()) + description.hashCode()
    }

    override fun toString(): String {
      return "ProductV2(__typename=${this.__typename}, description=${this.description})"
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("description", "description", null, false, null)
      )

      @JvmStatic
      fun fromResponse(reader: ResponseReader): ProductV2 {
        // Both fields are declared non-optional (false), and the !! throws a NullPointerException
        // if the response still lacks either one.
        val typename = reader.readString(RESPONSE_FIELDS[0])!!

        val description = reader.readObject<Description>(RESPONSE_FIELDS[1]) { reader ->
          Description.fromResponse(reader)
        }!!

        return ProductV2(typename, description)
      }
    }
  }

  class Description(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller() = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // Fragment fields are written into the same writer rather than under a nested key, so they
      // sit beside __typename in the description object.
      fragments.marshaller().marshal(it)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Description) {
        return false
      }

      val description = other
      return __typename == description.__typename && fragments == description.fragments
    }

    override fun hashCode(): Int {
      return (31 * __typename.hashCode()) + fragments.hashCode()
    }

    override fun toString(): String {
      return "Description(__typename=${this.__typename}, fragments=${this.fragments})"
    }

    companion object DescriptionFactory {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      @JvmStatic
      fun fromResponse(reader: ResponseReader): Description {
        val typename = reader.readString(RESPONSE_FIELDS[0])!!

        // Fragments reads from the same reader as the description object, so the fragment mapper
        // sees that object's fields directly.
        val fragments = Fragments.fromResponse(reader)

        return Description(typename, fragments)
      }
    }

    class Fragments(
        val apiProductDescription: ApiProductDescription
    ) {
      fun marshaller() = ResponseFieldMarshaller {
        it.writeFragment(apiProductDescription.marshaller())
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) {
          return true
        }
        if (other !is Fragments) {
          return false
        }

        val fragments = other
        return apiProductDescription == fragments.apiProductDescription
      }

      override fun hashCode(): Int {
        return apiProductDescription.hashCode()
      }

      override fun toString(): String {
        return "Fragments(apiProductDescription=${this.apiProductDescription})"
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        @JvmStatic
        fun fromResponse(reader: ResponseReader): Fragments {
          val apiProductDescription = reader.readFragment<ApiProductDescription>(RESPONSE_FIELDS[0]) { reader ->
            ApiProductDescription.map(reader)
          }!!

          return Fragments(apiProductDescription)
        }
      }
    }
  }

  /**
   * Stateless adapter that responseFieldMapper() creates on each call; it only forwards the reader
   * to Data.fromResponse.
   */
  private class DataMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.fromResponse(responseReader)
  }

  companion object {
    /**
     * Fixed identifier that operationId() returns; the composer can send it alongside or instead
     * of the document, depending on the flags.
     */
    const val OPERATION_ID: String =
        "7e2e0697c38cb14ee435c7fe7e790f4127d26fddcf1d60de9767464aa984f958"

    /**
     * Minified once when the companion is initialised; the document declares article and cityId as
     * ID! and token as String!, and the variable marshaller below mirrors these types.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query getProductDescription(\$article: ID!, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  productV2(article: \$article) {\n    __typename\n    description {\n      __typename\n      ...apiProductDescription\n    }\n  }\n}\nfragment apiProductDescription on ProductDescription {\n  __typename\n  hasDescription\n  mobileAppHtml\n  type\n}"
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getProductDescription"
    }
  }

  /**
   * Excluded from Java serialization and built from the constructor properties; each valueMap()
   * call returns a new map, so a caller's changes to it never reach the query.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any> {
      val mutableMap = mutableMapOf<String, Any>()
      mutableMap["article"] = article
      mutableMap["token"] = token
      mutableMap["cityId"] = cityId
      return mutableMap
    }

    // These names must match $article, $token and $cityId in QUERY_DOCUMENT, and the two ID values
    // are written through whatever adapter scalarTypeAdapters holds for CustomType.ID.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      with(it) {
        writeCustom("article", CustomType.ID, article)
        writeString("token", token)
        writeCustom("cityId", CustomType.ID, cityId)
      }
    }
  }
}
