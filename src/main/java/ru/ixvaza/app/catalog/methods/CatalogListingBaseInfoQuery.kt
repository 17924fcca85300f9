/*
 * Builds a GraphQL request that fetches the base information for a catalog listing screen, along
 * with the Apollo plumbing needed to send it and parse its reply. The three constructor values
 * become request variables in a fixed order. The Apollo runtime calls `composeRequestBody`, which
 * combines the operation name, the query document and those variables. Replies come back through
 * `responseFieldMapper`, which passes them down through `Data`, then `Catalog`, then `Fragments`.
 * At the bottom, the `ApiListingBaseInfo` fragment is read from the same catalog object. Each
 * level's `marshaller` writes the parsed tree back out in the same shape.
 */
package ru.ixvaza.app.catalog.methods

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
import ru.ixvaza.app.fragment.ApiListingBaseInfo
import ru.ixvaza.app.type.CustomType

/**
 * Запрос для получения базовой информации для экрана листинга.
 */
data class CatalogListingBaseInfoQuery(val sectionId: String, val token: String, val cityId: String) : GraphqlQuery<CatalogListingBaseInfoQuery.Data, CatalogListingBaseInfoQuery.Data, Operation.Variables> {
  override fun operationId(): String {
    // The identifier is a fixed literal that nothing here computes from `QUERY_DOCUMENT`, so
    // editing the document does not change it; both must be updated together.
    return "8252c6c2d723fc3d82a9b7c7e446b2493bc025c1616d162e53f03a4c590a5a58"
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  override fun wrapData(data: Data?): Data? {
    // The raw and wrapped data types are both `Data`, so the parsed result is passed through
    // unchanged.
    return data
  }

  override fun variables(): Operation.Variables {
    return variableValues
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    // Each reply is turned into a `Data` by the companion `invoke`, which reads the nullable
    // `catalog` object.
    return ResponseFieldMapper.invoke { reader -> Data(reader) }
  }

  override fun name(): OperationName {
    return operationName
  }

  override fun composeRequestBody(
      autoPersistQueries: Boolean,
      withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    // The composer takes the name, document, operation id and variables from this instance. The
    // two flags decide whether the document text and the persisted-query extension go into the
    // body.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * This property is not a constructor parameter, so data-class `equals`, `hashCode` and `copy`
   * ignore it. A copied query builds its own variables object, which reads the copy's values.
   */
  @Transient
  private val variableValues: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return VariablesMarshaller(this@CatalogListingBaseInfoQuery)
    }

    override fun valueMap(): Map<String, Any> {
      // A `LinkedHashMap` keeps insertion order: sectionId, token, cityId. This matches both the
      // marshaller and the variable list in the document.
      val valueMap: MutableMap<String, Any> = LinkedHashMap<String, Any>()
      valueMap["sectionId"] = sectionId
      valueMap["token"] = token
      valueMap["cityId"] = cityId
      return valueMap
    }
  }

  /**
   * `catalog` is nullable because its response field is marked optional, so an unknown section
   * yields `Data(null)` rather than an error.
   */
  data class Data(val catalog: Catalog?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], catalog?.marshaller())
    }

    companion object {
      /**
       * The `catalog` field takes one argument, `sectionId`, bound to the query variable of the
       * same name rather than to a literal value.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("catalog","catalog", mapOf("sectionId" to mapOf("kind" to "Variable", "variableName" to "sectionId")), true, null))

      operator fun invoke(reader: ResponseReader): Data {
        // `readObject` calls the nested reader only when the field is present; otherwise `catalog`
        // stays null.
        val catalog = reader.readObject<Catalog>(RESPONSE_FIELDS[0]) { reader2 -> Catalog(reader2) }
        return Data(catalog)
      }
    }
  }

  /**
   * Маппинг запроса графКью.
   */
  private class VariablesMarshaller(private val query: CatalogListingBaseInfoQuery) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      // Both identifiers go through the `ID` custom scalar adapter, matching `ID!` in the
      // document. `token` is a plain `String!`.
      writer.writeCustom("sectionId", CustomType.ID, query.sectionId)
      writer.writeString("token", query.token)
      writer.writeCustom("cityId", CustomType.ID, query.cityId)
    }
  }

  /**
   * Результат запроса графКью.
   */
  data class Catalog(
      val __typename: String,
      val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment writes into the same writer, so its fields sit beside `__typename` at the
      // catalog level rather than under a nested key.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename","__typename", null,false,null),
          ResponseField.forString("__typename","__typename", null,false,null))

      operator fun invoke(reader: ResponseReader): Catalog {
        // `__typename` is declared non-optional, and a null value throws `NullPointerException`
        // here.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // `Fragments` reuses the catalog's reader instead of moving into a child object, because
        // the spread fragment's fields belong to the catalog itself.
        val fragments = Fragments(reader)
        return Catalog(__typename, fragments)
      }
    }

    /**
     * Информация для запроса графКью.
     */
    data class Fragments(
        val apiListingBaseInfo: ApiListingBaseInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiListingBaseInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename","__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // If the fragment cannot be read, the `!!` throws and parsing of the whole reply fails
          // instead of producing a partial `Catalog`.
          val apiListingBaseInfo = reader.readFragment<ApiListingBaseInfo>(RESPONSE_FIELDS[0]) {reader2 -> ApiListingBaseInfo(reader2)}!!
          return Fragments(apiListingBaseInfo)
        }
      }
    }
  }

  /**
   * `QUERY_DOCUMENT` is minified once, when the companion initializes. Its `products` selection
   * asks for one popularity-sorted item, so the reply holds at most one product's `canBuy` plus
   * the total count. It is not a product list. The filter, image and tag fragments it spreads are
   * all declared inside the same string.
   */
  companion object {
    /**
     * The returned name must equal the operation name in `QUERY_DOCUMENT`,
     * "catalogListingBaseInfo", because the request body carries both.
     */
    private val operationName: OperationName = object : OperationName {
      override fun name(): String {
        return "catalogListingBaseInfo"
      }
    }

    /**
     * Строка для запроса графКью.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query catalogListingBaseInfo(${'$'}sectionId: ID!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
        |  catalog(sectionId: ${'$'}sectionId) {
        |    __typename
        |    ...apiListingBaseInfo
        |  }
        |}
        |fragment apiListingBaseInfo on Catalog {
        |  __typename
        |  banner {
        |    __typename
        |    ...apiCatalogListingBanner
        |  }
        |  section {
        |    __typename
        |    id
        |    name
        |  }
        |  url
        |  title
        |  filters {
        |    __typename
        |    ...apiFilter
        |  }
        |  tags {
        |    __typename
        |    ...apiListingTag
        |  }
        |  products(pagination: {limit: 1, offset: 0}, sortBy: {field: POPULARITY, order: ASC}) {
        |    __typename
        |    data {
        |      __typename
        |      canBuy
        |    }
        |    pagination {
        |      __typename
        |      total
        |    }
        |  }
        |  catalogPersonalBanner(isSummerSaleAvailable: false) {
        |    __typename
        |    image {
        |      __typename
        |      ...apiImage
        |    }
        |    url
        |    urlKind {
        |      __typename
        |      ...apiCodeKind
        |    }
        |  }
        |}
        |fragment apiCatalogListingBanner on CatalogBanner {
        |  __typename
        |  id
        |  images {
        |    __typename
        |    large {
        |      __typename
        |      ...apiImage
        |    }
        |    medium {
        |      __typename
        |      ...apiImage
        |    }
        |    small {
        |      __typename
        |      ...apiImage
        |    }
        |  }
        |  url
        |}
        |fragment apiImage on Image {
        |  __typename
        |  id
        |  name
        |  src
        |  retinaSrc
        |}
        |fragment apiFilter on FilterInterface {
        |  __typename
        |  name
        |  code
        |  descriptionHtml
        |  descriptionApp
        |  ...apiRangeFilter
        |  ...apiCheckboxFilter
        |  ...apiImageCategoryFilter
        |}
        |fragment apiRangeFilter on RangeFilter {
        |  __typename
        |  from
        |  max
        |  min
        |  step
        |  to
        |  unit
        |}
        |fragment apiCheckboxFilter on CheckboxFilter {
        |  __typename
        |  options {
        |    __typename
        |    code
        |    name
        |    quantity
        |    url
        |    value
        |  }
        |}
        |fragment apiImageCategoryFilter on ImageFilter {
        |  __typename
        |  options {
        |    __typename
        |    code
        |    name
        |    quantity
        |    url
        |    value
        |    image {
        |      __typename
        |      ...apiImage
        |    }
        |  }
        |}
        |fragment apiListingTag on TagV2 {
        |  __typename
        |  catalog {
        |    __typename
        |    filters {
        |      __typename
        |      code
        |      from
        |      to
        |      options
        |    }
        |    isActive
        |    sectionId
        |  }
        |  id
        |  name
        |  url
        |}
        |fragment apiCodeKind on CodeKind {
        |  __typename
        |  entityId
        |  kind
        |}
        """.trimMargin()
    )
  }
}
