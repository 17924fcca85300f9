/*
 * Builds the GraphQL request "searchBaseInfo" from a search string, a list of image filters, an
 * access token and a city id, and turns the server's reply into nested data classes. The runtime
 * takes variables() and composeRequestBody to send the request, then uses responseFieldMapper to
 * build Data. Data reads one Search, Search reads every Filter through the apiFilter fragment plus
 * an optional Products, and Products reads a Pagination that holds only the total count. In each
 * nested class the FIELDS order must match the reads in invoke and the writes in marshaller,
 * because both refer to fields by array index.
 */
package ru.ixvaza.app.search

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import ru.ixvaza.app.fragment.ApiFilter
import ru.ixvaza.app.type.CustomType
import ru.ixvaza.app.type.ImageFilterInput

/**
 * The four constructor values are the only per-request input, since the query text, id and name
 * are fixed in the companion object.
 */
data class SearchBaseInfoQuery (
  val query: String,
  val imageFilters: List<ImageFilterInput?>,
  val token: String,
  val cityId: String
) : GraphqlQuery<SearchBaseInfoQuery.Data, SearchBaseInfoQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Each call builds a new map of the raw values. imageFilters goes in as the list itself, nulls
    // included, without being marshalled.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
          put("query", query)
          put("imageFilters", imageFilters)
          put("token", token)
          put("cityId", cityId)
        }

    // Writes the variables into the request JSON. Null entries in imageFilters are written as null
    // objects, so a list [a, null] still gives two items.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
          writer.writeString("query", query)
          writer.writeList("imageFilters") { listItemWriter ->
            imageFilters.forEach { imageFilters ->
              listItemWriter.writeObject(if (imageFilters != null) imageFilters.marshaller() else null)
            }
          }
          writer.writeString("token", token)
          // cityId is written as the custom scalar ID, so it passes through the scalar adapters
          // given to composeRequestBody rather than being written as a plain string.
          writer.writeCustom("cityId", CustomType.ID, cityId)
        }
    }
  }

  /**
   * The document is minified once in the companion object and shared by all instances.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped result type here, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun operationId(): String = "2e01ea7d73481da2e3f62f219cfb535eca5c58f50c38825d6e07d907894d9f3a"

  /**
   * Called with a reader positioned at the response root. Each call builds a fresh Data through
   * Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    // Both flags and the adapters are passed unchanged to the library composer, which takes the
    // document, id, name and variables from this query.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  override fun name(): OperationName = OPERATION_NAME

  /**
   * @return an instance of [Operation.Variables] that contains variables for firing the GraphQL operation.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Root of the reply. It holds exactly one search result, which cannot be null.
   */
  data class Data(
    val search: Search
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller { writer ->
          writer.writeObject(FIELDS[0], search.marshaller())
          }
        }

    companion object {
      /**
       * The argument map mirrors the search call in the document. query and imageFilters refer to
       * variables, while pagination is given as the literal strings "0" and "10000000".
       */
      private val FIELDS = arrayOf(
              ResponseField.forObject("search", "search", mapOf<String, Any>(
          "query" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "query"),
          "imageFilters" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "imageFilters"),
          "pagination" to mapOf<String, Any>(
            "offset" to "0",
            "limit" to "10000000")), false, null))

      /**
       * The !! throws a NullPointerException if search is absent, which matches its non-optional
       * declaration (false) in FIELDS.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val search = reader.readObject<Search>(FIELDS[0]) {
              Search(it)
        }!!
        return Data(
          search = search
        )
      }
    }
  }

  data class Search(
    val __typename: String,
    val filters: List<Filter>,
    val products: Products?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
          writer.writeString(FIELDS[0], __typename)
          // The writer passes the list back as a nullable value, so the safe call skips writing
          // items when it is null.
          writer.writeList(FIELDS[1], filters) { value, listItemWriter ->
            value?.forEach {
              listItemWriter.writeObject(it.marshaller())
            }
          }
          // When products is null, null is passed as the marshaller and the field is written as
          // null.
          writer.writeObject(FIELDS[2], products?.marshaller())
        }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forList("filters", "filters", null, false, null),
              ResponseField.forObject("products", "products", null, true, null))

      operator fun invoke(reader: ResponseReader): Search {
        val __typename = reader.readString(FIELDS[0])!!
        // A missing list and any null element both throw through !!. An empty list gives an empty
        // filters list.
        val filters = reader.readList<Filter>(FIELDS[1]) { reader ->
          reader.readObject<Filter> {
            Filter(it)
          }
        }!!.map { it!! }
        val products = reader.readObject<Products>(FIELDS[2]) {
              Products(it)
        }
        return Search(
          __typename = __typename,
          filters = filters,
          products = products
        )
      }
    }
  }

  data class Filter(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
          writer.writeString(FIELDS[0], __typename)
          fragments.marshaller().marshal(writer)
        }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * The type name and the fragment data are read from the same object, so Fragments gets the
       * same reader and not a nested one.
       */
      operator fun invoke(reader: ResponseReader): Filter {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments(reader)
        return Filter(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiFilter: ApiFilter
    ) {
      /**
       * The fragment's fields are written straight into the filter object rather than under a
       * separate key.
       */
      fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller { writer ->
            writer.writeFragment(apiFilter.marshaller())}
        }


      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // readFragment hands the reader to ApiFilter.map, which reads the fragment's fields from
          // this same filter object. If it returns null, the !! below throws.
          val apiFilter = reader.readFragment<ApiFilter>(FIELDS[0]) {
                ApiFilter.map(it)
          }
          return Fragments(
            apiFilter = apiFilter!!
          )
        }
      }
    }
  }

  data class Products(
    val __typename: String,
    val pagination: Pagination
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
          writer.writeString(FIELDS[0], __typename)
          writer.writeObject(FIELDS[1], pagination.marshaller())
        }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forObject("pagination", "pagination", null, false, null))

      operator fun invoke(reader: ResponseReader): Products {
        val __typename = reader.readString(FIELDS[0])!!
        // Pagination is declared non-optional, so a missing object throws here even though the
        // enclosing Products may itself be null.
        val pagination = reader.readObject<Pagination>(FIELDS[1]) { reader ->
          Pagination(reader)
        }!!
        return Products(
          __typename = __typename,
          pagination = pagination
        )
      }
    }
  }

  data class Pagination(
    val __typename: String,
    val total: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
          writer.writeString(FIELDS[0], __typename)
          writer.writeInt(FIELDS[1], total)
        }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forInt("total", "total", null, false, null))

      operator fun invoke(reader: ResponseReader): Pagination {
        val __typename = reader.readString(FIELDS[0])!!
        // total is a required Int. A null value throws, and a count is only ever read, never
        // computed.
        val total = reader.readInt(FIELDS[1])!!
        return Pagination(
          __typename = __typename,
          total = total
        )
      }
    }
  }


  companion object {
    /**
     * trimMargin strips everything up to each "|", and ${'$'} puts a literal dollar sign into the
     * raw string so that Kotlin does not treat the variable names as templates. The document is
     * then minified before use.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |query searchBaseInfo(${'$'}query: String!, ${'$'}imageFilters: [ImageFilterInput]!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
        |  search(query: ${'$'}query, imageFilters: ${'$'}imageFilters, pagination: {offset: 0, limit: 10000000}) {
        |    __typename
        |    filters {
        |      __typename
        |      ...apiFilter
        |    }
        |    products {
        |      __typename
        |      pagination {
        |        __typename
        |        total
        |      }
        |    }
        |  }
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
        |fragment apiImage on Image {
        |  __typename
        |  id
        |  name
        |  src
        |  retinaSrc
        |}
        """.trimMargin()
        )

    /**
     * The name returned here is the same as the operation name written in the query document.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
        override fun name(): String = "searchBaseInfo"
        }
  }
}
