/*
 * Describes one GraphQL query for a catalog section listing with checkbox and range filters
 * applied, and turns its reply into typed objects. The query object carries five variables. The
 * Apollo runtime calls variables() and composeRequestBody to send them with the operation id or
 * the minified document, then uses responseFieldMapper to read the reply. Reading goes top-down:
 * Data reads the optional catalog object, Catalog reads its __typename, and Fragments reads the
 * same object again as the apiListingBaseInfo fragment. Each nested type has a marshaller that
 * writes the parsed values back in that same order.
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
import com.apollographql.apollo.api.internal.ResponseWriter

import okio.ByteString

import ru.ixvaza.app.fragment.ApiListingBaseInfo
import ru.ixvaza.app.type.CheckboxFilterInput
import ru.ixvaza.app.type.CustomType

import input.RangeFilterInput

data class CatalogListingBaseInfoWithFiltersQuery(
    val sectionId: String,
    val checkboxFilters: List<CheckboxFilterInput?>,
    val rangeFilters: List<RangeFilterInput?>,
    val token: String,
    val cityId: String
) : GraphqlQuery<CatalogListingBaseInfoWithFiltersQuery.Data, CatalogListingBaseInfoWithFiltersQuery.Data, Operation.Variables>
{
  @Transient
  private val variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // IDs go through the ID custom type so the configured scalar adapter encodes them, while
          // token is written as a plain String.
          writer.writeCustom("sectionId", CustomType.ID, sectionId)
          // Each list item is written through its own marshaller. A null item becomes a null
          // entry, so the list keeps its length: [a, null] is sent as two entries.
          writer.writeList("checkboxFilters") { listItemWriter ->
            for (_item in checkboxFilters) {
              listItemWriter.writeObject(_item?.marshaller())
            }
          }
          writer.writeList("rangeFilters") { listItemWriter ->
            for (_item in rangeFilters) {
              listItemWriter.writeObject(_item?.marshaller())
            }
          }
          writer.writeString(
              "token", token)
          writer.writeCustom(
              "cityId", CustomType.ID, cityId)
        }
      }
    }

    // Unlike the marshaller, this map holds the raw input lists, not their serialized form.
    override fun valueMap(): Map<String, Any> {
      return mutableMapOf<String, Any>().apply {
        put("sectionId", sectionId)
        put("checkboxFilters", checkboxFilters)
        put("rangeFilters", rangeFilters)
        put("token", token)
        put("cityId", cityId)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * Data is returned as is, because the query's data type and wrapped data type are the same.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * A new DataParser is made on each call, and it hands the reader to Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataParser()

  /**
   * Delegates wholly to Apollo, which uses the two flags to decide what goes into the body
   * alongside the variables.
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

  /**
   * Holds the catalog object: its __typename plus the fields read through the apiListingBaseInfo
   * fragment.
   */
  data class Catalog(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // The fragment writes into the same writer right after __typename, which mirrors the
          // read order in invoke.
          writer.writeString(FIELDS[0], __typename)
          fragments.marshaller().marshal(writer)
        }
      }
    }

    companion object {
      private val FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
              null),
          ResponseField.forString("__typename", "__typename", null, false,
              null)
      )

      /**
       * __typename is required, so the !! throws if the reader returns null. Fragments then reads
       * the same object from the same reader.
       */
      operator fun invoke(reader: ResponseReader): Catalog = reader.run {
        val __typename = readString(FIELDS[0])!!
        val fragments = Fragments(reader)
        Catalog(__typename, fragments)
      }
    }

    data class Fragments(
      val apiListingBaseInfo: ApiListingBaseInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(apiListingBaseInfo.marshaller())
          }
        }
      }

      companion object {
        private val FIELDS = arrayOf(
            ResponseField.forFragment(
                "__typename", "__typename", null
            )
        )

        /**
         * The fragment field is keyed on __typename. The !! means a null fragment result throws
         * instead of yielding a Catalog without its listing info.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val apiListingBaseInfo =
              reader.readFragment<ApiListingBaseInfo>(FIELDS[0]) { reader ->
                ApiListingBaseInfo.invoke(reader)
              }!!
          return Fragments(apiListingBaseInfo)
        }
      }
    }
  }

  /**
   * Root of the response. catalog is nullable because its field is declared optional below, so a
   * null catalog parses to Data(null).
   */
  data class Data(
    val catalog: Catalog?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // A null catalog writes a null object instead of calling a marshaller.
          writer.writeObject(FIELDS[0], catalog?.marshaller())
        }
      }
    }

    companion object {
      /**
       * Each catalog argument refers to a variable by name, so these names must match the keys put
       * into valueMap.
       */
      private val FIELDS = arrayOf(
          ResponseField.forObject("catalog", "catalog", mapOf(
            "sectionId" to mapOf(
            "kind" to "Variable",
            "variableName" to "sectionId"
        ),
            "checkboxFilters" to mapOf(
            "kind" to "Variable",
            "variableName" to "checkboxFilters"
        ),
            "rangeFilters" to mapOf(
            "kind" to "Variable",
            "variableName" to "rangeFilters"
        )
        ),
              true,
              null)
      )

      /**
       * readObject calls the lambda only for a non-null object; otherwise catalog stays null.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val catalog = reader.readObject<Catalog>(FIELDS[0]) { reader ->
          Catalog(reader)
        }
        return Data(catalog)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). As a constant it can be read without building a query.
     */
    const val OPERATION_ID: String =
        "4bdf1506254ea85a9d8204746e8ca62c2795a7afb160d398d8e525b33e7e50f2"

    /**
     * Minified once when the companion loads. All fragments listed after the query are sent with
     * it. The products selection asks for at most one item sorted by popularity, so the reply
     * carries that product's canBuy plus the total count.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query catalogListingBaseInfoWithFilters(${'$'}sectionId: ID!, ${'$'}checkboxFilters: [CheckboxFilterInput]!, ${'$'}rangeFilters: [RangeFilterInput]!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
        |  catalog(sectionId: ${'$'}sectionId, checkboxFilters: ${'$'}checkboxFilters, rangeFilters: ${'$'}rangeFilters) {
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

    /**
     * This name matches the query name in the document above.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "catalogListingBaseInfoWithFilters"
    }
  }
}
