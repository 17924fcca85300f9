/*
 * Describes one GraphQL search request and its typed response: the request carries a text query,
 * three lists of filter inputs, a token and a city ID, and the response returns the available
 * filters and a product total. The constructor values feed a Variables object, whose marshaller
 * writes them into the request and whose valueMap exposes them by name. composeRequestBody hands
 * the whole query, including QUERY_DOCUMENT and operationId, to OperationRequestBodyComposer. On
 * the way back, DataMapper calls Data.parse, which reads Search, Filter, Fragments, Products and
 * Pagination in nesting order. Each of these types also has a marshaller that writes it back in
 * the same order, using its own positional FIELDS array.
 */
package ru.ixvaza.app.search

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
import com.apollographql.apollo.api.internal.ResponseWriter
import input.RangeFilterInput
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import okio.ByteString
import ru.ixvaza.app.fragment.ApiFilter
import ru.ixvaza.app.type.CheckboxFilterInput
import ru.ixvaza.app.type.CustomType
import ru.ixvaza.app.type.ImageFilterInput

class SearchFiltersQuery(
  val query: String,
  val imageFilters: List<ImageFilterInput>,
  val checkboxFilters: List<CheckboxFilterInput>,
  val rangeFilters: List<RangeFilterInput>,
  val token: String,
  val cityId: String
) : GraphqlQuery<SearchFiltersQuery.Data, SearchFiltersQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object :  Operation.Variables() {
    // Writes each variable under the name declared in QUERY_DOCUMENT's variable list. Each list is
    // written element by element, with every input object supplying its own marshaller. cityId
    // goes through CustomType.ID, so the scalar adapter registered for ID decides how it is
    // encoded.
    override fun marshaller(): InputFieldMarshaller = object :
        InputFieldMarshaller {
      override fun marshal(
        writer: InputFieldWriter
      ) {
        writer.writeString("query", query)
        writer.writeList("imageFilters") { listItemWriter ->
          imageFilters.forEach { _item ->
            listItemWriter.writeObject(_item?.marshaller())
          }
        }
        writer.writeList("checkboxFilters") { listItemWriter ->
          checkboxFilters.forEach { _item ->
            listItemWriter.writeObject(_item?.marshaller())
          }
        }
        writer.writeList("rangeFilters") { listItemWriter ->
          rangeFilters.forEach { _item ->
            listItemWriter.writeObject(_item?.marshaller())
          }
        }
        writer.writeString("token", token)
        writer.writeCustom("cityId", CustomType.ID, cityId)
      }
    }

    // Holds the raw Kotlin values, such as the input-object lists themselves rather than their
    // marshalled form, keyed exactly as the marshaller names them.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["query"] = query
      result["imageFilters"] = imageFilters
      result["checkboxFilters"] = checkboxFilters
      result["rangeFilters"] = rangeFilters
      result["token"] = token
      result["cityId"] = cityId
      return result
    }
  }

  /**
   * Delegates entirely to the library composer; the two flags decide whether the request body
   * carries the persisted-query identifier, the document text, or both.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Fixed identifier for this exact document, used when automatic persisted queries are on, so it
   * belongs with QUERY_DOCUMENT and is not derived at run time.
   */
  override fun operationId(): String = "29e7f2e3d703fa5b359bb71e8561e1c36afba00cbf156448ae0d9cb389aab483"

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Compares all six constructor values, so two separately built queries with the same inputs are
   * equal; hashCode below combines the same six fields.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SearchFiltersQuery) return false
    if (query != other.query) return false
    if (imageFilters != other.imageFilters) return false
    if (checkboxFilters != other.checkboxFilters) return false
    if (rangeFilters != other.rangeFilters) return false
    if (token != other.token) return false
    if (cityId != other.cityId) return false
    return true
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Folds the six hashes in constructor order, multiplying by 31 at each step: with a query hash
   * of 2 and an imageFilters hash of 5, the running result after two steps is 31*2+5 = 67.
   * Reordering the steps changes the value but not its agreement with equals.
   */
  override fun hashCode(): Int {
    var result = query.hashCode()
    result = 31 * result + imageFilters.hashCode()
    result = 31 * result + checkboxFilters.hashCode()
    result = 31 * result + rangeFilters.hashCode()
    result = 31 * result + token.hashCode()
    result = 31 * result + cityId.hashCode()
    return result
  }

  /**
   * Returns the parsed Data unchanged, because the response type and the caller-facing type are
   * both Data.
   */
  override fun wrapData(`data`: SearchFiltersQuery.Data?): SearchFiltersQuery.Data? =
      data

  override fun name(): OperationName = OPERATION_NAME

  override fun toString(): String =
      "SearchFiltersQuery(query=$query, imageFilters=$imageFilters, checkboxFilters=$checkboxFilters, rangeFilters=$rangeFilters, token=$token, cityId=$cityId)"

  /**
   * Response root; search is declared non-null, so parse refuses a response without it.
   */
  data class Data(
    val search: Search
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(FIELDS[0], search.marshaller)
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("search", "search", mapOf<String, Any>(
            "query" to mapOf(
                "kind" to "Variable",
                "variableName" to "query"
            ),
            "imageFilters" to mapOf(
                "kind" to "Variable",
                "variableName" to "imageFilters"
            ),
            "checkboxFilters" to mapOf(
                "kind" to "Variable",
                "variableName" to "checkboxFilters"
            ),
            "rangeFilters" to mapOf(
                "kind" to "Variable",
                "variableName" to "rangeFilters"
            ),
            "pagination" to mapOf<String, Any>(
              "offset" to "0",
              "limit" to "10000000"
            )
          ), false, null)
      )

      /**
       * The !! turns a null search into a NullPointerException instead of a partial Data.
       */
      fun parse(reader: ResponseReader): Data = Data(
        search = reader.readObject(FIELDS[0]) { _reader -> Search(_reader) }!!
      )
    }
  }

  /**
   * Mirrors the search selection: filters is required and products may be null, matching the false
   * and true nullability flags in FIELDS.
   */
  data class Search(
    val __typename: String,
    val filters: List<Filter>,
    val products: Products?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        // Each element writes itself through its Filter marshaller; a null list is handled by the
        // safe call, so nothing is written for it.
        writer.writeList(FIELDS[1], filters) { list, _listItemWriter ->
          list?.forEach { _item ->
            _listItemWriter.writeObject(_item.marshaller)
          }
        }
        writer.writeObject(FIELDS[2], products?.marshaller)
        }
      }

    companion object {
      /**
       * Positions 0 to 2 are shared by invoke and marshaller, so reordering entries changes which
       * field each index reads or writes.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("filters", "filters", null, false, null),
        ResponseField.forObject("products", "products", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Search {
        return reader.run {
          val __typename = readString(FIELDS[0])!!
          // Both the list and every element are forced non-null, so one null filter entry makes
          // the whole parse throw.
          val filters = readList(FIELDS[1]) { listItemReader ->
            listItemReader.readObject { it -> Filter(it) }
          }!!.map { it!! }

          // products is optional, so no !! here and a null value is kept as null.
          val products = readObject(FIELDS[2]) {
            Products(it)
          }

          Search(
            __typename = __typename,
            filters = filters,
            products = products
          )
        }
      }
    }
  }

  /**
   * Leaf of products; holds the required total integer read from products.pagination.
   */
  data class Pagination(
    val __typename: String,
    val total: Int
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeInt(FIELDS[1], total)
        }
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("total", "total", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Pagination = reader.run {
        val __typename = readString(FIELDS[0])!!
        // A missing or null total throws instead of defaulting to zero.
        val total = readInt(FIELDS[1])!!

        Pagination(
          __typename = __typename,
          total = total
        )
      }
    }
  }

  /**
   * Wraps the required pagination object, so a Products value is never built without one.
   */
  data class Products(
    val __typename: String,
    val pagination: Pagination
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        writer.writeObject(FIELDS[1], pagination.marshaller)
        }
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("pagination", "pagination", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Products = reader.run {
        val __typename = readString(FIELDS[0])!!
        // pagination is declared non-null in FIELDS, and the !! enforces that while reading.
        val pagination = readObject(FIELDS[1]) {
          Pagination(it)
        }!!

        Products(
          __typename = __typename,
          pagination = pagination
        )
      }
    }
  }

  /**
   * Filter keeps __typename itself and defers every other field to Fragments, because the fields
   * selected for a filter come from the apiFilter spread.
   */
  data class Filter(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        fragments.marshaller.marshal(writer)
        }
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        // Entry for the fragment spreads of this object
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments is read from this same reader, not from a nested object, because the fragment's
       * fields sit directly on the filter object.
       */
      operator fun invoke(reader: ResponseReader): Filter = reader.run {
        val __typename = readString(FIELDS[0])!!
        val fragments = Fragments(this)

        Filter(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    /**
     * Wraps the ApiFilter fragment data. Filter's marshaller calls this marshaller on the same
     * writer, so the fragment fields land beside __typename.
     */
    data class Fragments(
      val apiFilter: ApiFilter
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(this@Fragments.apiFilter.marshaller())
          }
        }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * readFragment uses the forFragment entry, and ApiFilter.map builds the result from the
         * same reader. The !! means a filter whose fragment yields null aborts the parse.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val apiFilter = readFragment(FIELDS[0]) { it ->
            ApiFilter.map(it)
          }!!

          Fragments(
            apiFilter = apiFilter
          )
        }
      }
    }
  }

  /**
   * The mapper returned by responseFieldMapper; each call creates a new instance, and it only
   * forwards to Data.parse.
   */
  class DataMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.parse(responseReader)
  }

  companion object {
    // Minified GraphQL document sent with the request
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          "query searchFilters(\$query: String!, \$imageFilters: [ImageFilterInput]!, \$checkboxFilters: [CheckboxFilterInput]!, \$rangeFilters: [RangeFilterInput]!, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n  search(query: \$query, imageFilters: \$imageFilters, checkboxFilters: \$checkboxFilters, rangeFilters: \$rangeFilters, pagination: {offset: 0, limit: 10000000}) {\n    __typename\n    filters {\n      __typename\n      ...apiFilter\n    }\n    products {\n      __typename\n      pagination {\n        __typename\n        total\n      }\n    }\n  }\n}\nfragment apiFilter on FilterInterface {\n  __typename\n  name\n  code\n  descriptionHtml\n  descriptionApp\n  ...apiRangeFilter\n  ...apiCheckboxFilter\n  ...apiImageCategoryFilter\n}\nfragment apiRangeFilter on RangeFilter {\n  __typename\n  from\n  max\n  min\n  step\n  to\n  unit\n}\nfragment apiCheckboxFilter on CheckboxFilter {\n  __typename\n  options {\n    __typename\n    code\n    name\n    quantity\n    url\n    value\n  }\n}\nfragment apiImageCategoryFilter on ImageFilter {\n  __typename\n  options {\n    __typename\n    code\n    name\n    quantity\n    url\n    value\n    image {\n      __typename\n      ...apiImage\n    }\n  }\n}\nfragment apiImage on Image {\n  __typename\n  id\n  name\n  src\n  retinaSrc\n}"
    )

    /**
     * The returned name must equal the operation name declared in QUERY_DOCUMENT ("query
     * searchFilters").
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "searchFilters"
    }
  }
}
