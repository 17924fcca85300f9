/*
 * Defines the catalogFilters GraphQL query for the Apollo client: the constructor values become
 * request variables, and the nested data classes parse the JSON response into typed objects. A
 * request uses variables, queryDocument or operationId, and composeRequestBody. The response
 * enters through responseFieldMapper, which calls Data.parse, and each nested parse then reads its
 * own FIELDS array in turn: Catalog, Filter with its ApiFilter fragment, Products and Pagination.
 * Each class also has a marshaller that writes the same fields in the same order, so a parsed tree
 * can be written back in the shape it was read.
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
import input.RangeFilterInput
import okio.ByteString
import ru.ixvaza.app.fragment.ApiFilter
import ru.ixvaza.app.type.CheckboxFilterInput
import ru.ixvaza.app.type.CustomType

/**
 * All five constructor values are required by the query signature, which declares ID!, String! and
 * non-null lists. Because they are the data-class properties, they also decide equals, hashCode
 * and copy.
 */
data class CatalogFiltersQuery(
  val sectionId: String,
  val checkboxFilters: List<CheckboxFilterInput>,
  val rangeFilters: List<RangeFilterInput>,
  val token: String,
  val cityId: String
) : GraphqlQuery<CatalogFiltersQuery.Data, CatalogFiltersQuery.Data, Operation.Variables> {
  /**
   * A fixed identifier for this operation, kept as an opaque constant. Apollo can send it with or
   * instead of the query text when persisted queries are used.
   */
  override fun operationId(): String = "824504e630e7051071b9e88cc6b625081a2871e843c1f9e114fd687c1177a024"

  override fun variables(): Operation.Variables = variables

  /**
   * Delegates to Apollo's composer with this operation. The two flags decide whether the body
   * carries the full query text, the persisted-query identifier, or both.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries,
     withQueryDocument, scalarTypeAdapters)

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped result type, so the parsed value passes through
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The entry point for response parsing: Apollo hands over a reader positioned at the root "data"
   * object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader -> Data.parse(responseReader) }

  override fun name(): OperationName = OPERATION_NAME

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Returns the raw values, so list items stay as CheckboxFilterInput and RangeFilterInput
    // objects and are not converted to maps here.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["sectionId"] = sectionId
      result["checkboxFilters"] = checkboxFilters
      result["rangeFilters"] = rangeFilters
      result["token"] = token
      result["cityId"] = cityId
      return result
    }

    // Writes the variables in the wire format. Each list item serializes itself through its own
    // marshaller, and item order is kept as given.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // sectionId and cityId are written through the ID custom type rather than as plain
        // strings, matching the ID! declarations in the query.
        writer.writeCustom("sectionId", CustomType.ID, sectionId)
        writer.writeList("checkboxFilters") { listItemWriter ->
          checkboxFilters.forEach {
            listItemWriter.writeObject(it?.marshaller())
          }
        }
        writer.writeList("rangeFilters") { listItemWriter ->
          rangeFilters.forEach {
            listItemWriter.writeObject(it?.marshaller())
          }
        }
        // token and cityId are not catalog arguments; the query document passes them to the
        // @access and @city directives on the operation.
        writer.writeString("token", token)
        writer.writeCustom("cityId", CustomType.ID, cityId)
      }
    }
  }

  /**
   * The root of the response. catalog is nullable, so a response without it still parses into a
   * Data holding null.
   */
  data class Data(
    val catalog: Catalog?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller{ writer ->
      writer.writeObject(FIELDS[0], catalog?.marshaller)
    }

    companion object {
      /**
       * The argument maps point at variables by name, so for example sectionId refers to the
       * sectionId value in valueMap rather than a literal. The true flag marks the field as
       * optional.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("catalog", "catalog", mapOf<String,
          Any?>("sectionId" to mapOf<String,
           Any?>("kind" to "Variable", "variableName" to "sectionId"),
               "checkboxFilters" to mapOf<String,
                   Any?>("kind" to "Variable", "variableName" to "checkboxFilters"),
               "rangeFilters" to mapOf<String,
                   Any?>("kind" to "Variable", "variableName" to "rangeFilters")), true, null)
      )

      fun parse(reader: ResponseReader): Data {
        val catalog = reader.readObject(FIELDS[0]) { responseReader -> Catalog.parse(responseReader) }
        return Data(
          catalog = catalog
        )
      }
    }
  }

  data class Catalog(
    val __typename: String,
    val filters: List<Filter>,
    val products: Products?
  ) {
    /**
     * Writes fields in the order they are declared in FIELDS, matching parse, so the written
     * output has the same shape as the response.
     */
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller{ writer ->
        writer.writeString(FIELDS[0], __typename)
        writer.writeList(FIELDS[1], filters) { value, listItemWriter ->
          value?.forEach {
            listItemWriter.writeObject(it.marshaller)
          }
        }
        writer.writeObject(FIELDS[2], products?.marshaller)
      }

    companion object {
      /**
       * The products arguments are fixed literals, not variables: offset 0, limit 0, sorted by
       * POPULARITY DESC. Only pagination is selected beneath them.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("filters", "filters", null, false, null),
        ResponseField.forObject("products", "products", mapOf<String,
            Any?>("pagination" to mapOf<String, Any?>("offset" to "0", "limit" to "0"),
                "sortBy" to mapOf<String,
                    Any?>("field" to "POPULARITY", "order" to "DESC")), true, null)
      )

      /**
       * __typename and filters must be present. A missing value makes the !! throw a
       * NullPointerException, which stops parsing of the whole response. products may be null.
       */
      fun parse(reader: ResponseReader): Catalog {
        val __typename = reader.readString(FIELDS[0])!!
        // Each list element is parsed as a Filter and then forced non-null. A single null entry in
        // the filters array therefore fails the parse.
        val filters =
            reader.readList(FIELDS[1]) { list ->
              list.readObject { it -> Filter.parse(it) }
            }!!.map { it!! }
        val products = reader.readObject(FIELDS[2]) { responseReader ->
            Products.parse(responseReader)
        }
        return Catalog(
          __typename = __typename,
          filters = filters,
          products = products
        )
      }
    }
  }

  /**
   * A filter of any concrete type. Its type-specific fields are held in the ApiFilter fragment
   * rather than in direct properties.
   */
  data class Filter(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun parse(reader: ResponseReader): Filter {
        val __typename = reader.readString(FIELDS[0])!!
        // The fragment is read from the same reader as __typename, because the fragment's fields
        // sit on the same filter object rather than in a nested one.
        val fragments = Fragments.parse(reader)
        return Filter(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiFilter: ApiFilter
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller{ writer ->
          writer.writeFragment(apiFilter.marshaller())
        }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * readFragment hands the reader to ApiFilter.map. A null result is forced with !!, so a
         * filter that yields no fragment throws.
         */
        fun parse(reader: ResponseReader): Fragments {
          val apiFilter = reader.readFragment(FIELDS[0]) { responseReader ->
            ApiFilter.map(responseReader)
          }!!
          return Fragments(
            apiFilter = apiFilter
          )
        }
      }
    }
  }

  /**
   * Holds only pagination data, because the query selects no product items under products.
   */
  data class Products(
    val __typename: String,
    val pagination: Pagination
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller{ writer ->
        writer.writeString(FIELDS[0], __typename)
        writer.writeObject(FIELDS[1], pagination.marshaller)
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("pagination", "pagination", null, false, null)
      )

      fun parse(reader: ResponseReader): Products {
        val __typename = reader.readString(FIELDS[0])!!
        // pagination is declared non-null, so a missing object throws here instead of producing a
        // Products with no pagination.
        val pagination = reader.readObject(FIELDS[1]) { responseReader ->
            Pagination.parse(responseReader)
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
    /**
     * Writes __typename and then total, the same two fields that parse reads.
     */
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller{ writer ->
        writer.writeString(FIELDS[0], __typename)
        writer.writeInt(FIELDS[1], total)
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("total", "total", null, false, null)
      )

      /**
       * total must be present. A missing or null value throws, because Pagination has no nullable
       * form.
       */
      fun parse(reader: ResponseReader): Pagination {
        val __typename = reader.readString(FIELDS[0])!!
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
     * Returns the name that appears in the query document as "query catalogFilters", so both
     * identify the same operation.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "catalogFilters"
    }

    /**
     * The text is minified once, when the companion object is initialized, and it carries every
     * fragment it uses. apiFilter spreads apiRangeFilter, apiCheckboxFilter and
     * apiImageCategoryFilter, so all three type-specific field sets are requested in every query.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query catalogFilters(${'$'}sectionId: ID!, ${'$'}checkboxFilters: [CheckboxFilterInput]!, ${'$'}rangeFilters: [RangeFilterInput]!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {\n"
        +
        "  catalog(sectionId: ${'$'}sectionId, checkboxFilters: ${'$'}checkboxFilters, rangeFilters: ${'$'}rangeFilters) {\n"
        +
        "    __typename\n"
        +
        "    filters {\n"
        +
        "      __typename\n"
        +
        "      ...apiFilter\n"
        +
        "    }\n"
        +
        "    products(pagination: {offset: 0, limit: 0}, sortBy: {field: POPULARITY, order: DESC}) {\n"
        +
        "      __typename\n"
        +
        "      pagination {\n"
        +
        "        __typename\n"
        +
        "        total\n"
        +
        "      }\n"
        +
        "    }\n"
        +
        "  }\n"
        +
        "}\n"
        +
        "fragment apiFilter on FilterInterface {\n"
        +
        "  __typename\n"
        +
        "  name\n"
        +
        "  code\n"
        +
        "  descriptionHtml\n"
        +
        "  descriptionApp\n"
        +
        "  ...apiRangeFilter\n"
        +
        "  ...apiCheckboxFilter\n"
        +
        "  ...apiImageCategoryFilter\n"
        +
        "}\n"
        +
        "fragment apiRangeFilter on RangeFilter {\n"
        +
        "  __typename\n"
        +
        "  from\n"
        +
        "  max\n"
        +
        "  min\n"
        +
        "  step\n"
        +
        "  to\n"
        +
        "  unit\n"
        +
        "}\n"
        +
        "fragment apiCheckboxFilter on CheckboxFilter {\n"
        +
        "  __typename\n"
        +
        "  options {\n"
        +
        "    __typename\n"
        +
        "    code\n"
        +
        "    name\n"
        +
        "    quantity\n"
        +
        "    url\n"
        +
        "    value\n"
        +
        "  }\n"
        +
        "}\n"
        +
        "fragment apiImageCategoryFilter on ImageFilter {\n"
        +
        "  __typename\n"
        +
        "  options {\n"
        +
        "    __typename\n"
        +
        "    code\n"
        +
        "    name\n"
        +
        "    quantity\n"
        +
        "    url\n"
        +
        "    value\n"
        +
        "    image {\n"
        +
        "      __typename\n"
        +
        "      ...apiImage\n"
        +
        "    }\n"
        +
        "  }\n"
        +
        "}\n"
        +
        "fragment apiImage on Image {\n"
        +
        "  __typename\n"
        +
        "  id\n"
        +
        "  name\n"
        +
        "  src\n"
        +
        "  retinaSrc\n"
        +
        "}")
  }
}
