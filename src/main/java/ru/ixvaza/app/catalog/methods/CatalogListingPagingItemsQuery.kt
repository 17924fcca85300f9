/*
 * Builds a GraphQL query that asks for one page of a catalog section's products, narrowed by
 * checkbox and range filters, ordered by a sort field and direction, and scoped by an access token
 * and a city through directives. The nine constructor values reach the server through the
 * variables object, whose marshaller writes them into the request body while valueMap exposes the
 * same values as a plain map. A response is parsed top down: Data reads Catalog, Catalog reads
 * Products, and Products reads a list of Data1 items plus one Pagination, each through its
 * companion invoke. Every nested class also has a marshaller that writes its fields back by index
 * into its own RESPONSE_FIELDS array, as invoke reads them, so the array and both methods must
 * stay in step.
 */
package ru.ixvaza.app.catalog.methods

import app.graphql.GraphqlQuery

import app.api.fragment.ApiPagination
import input.RangeFilterInput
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
import ru.ixvaza.app.fragment.ApiListingProduct
import ru.ixvaza.app.type.CatalogProductsSortingFieldEnum
import ru.ixvaza.app.type.CheckboxFilterInput
import ru.ixvaza.app.type.CustomType
import ru.ixvaza.app.type.SortingOrderEnum

/**
 * Equality, hashCode and copy cover only the nine constructor values, so two queries with equal
 * arguments compare equal; the variables property lives in the class body and takes no part in
 * them.
 */
data class CatalogListingPagingItemsQuery(
  val sectionId: String,
  val offset: Int,
  val limit: Int,
  val sortType: CatalogProductsSortingFieldEnum,
  val sortOrder: SortingOrderEnum,
  val checkboxFilters: List<CheckboxFilterInput?>,
  val rangeFilters: List<RangeFilterInput?>,
  val token: String,
  val cityId: String
) : GraphqlQuery<CatalogListingPagingItemsQuery.Data, CatalogListingPagingItemsQuery.Data, Operation.Variables> {
  /**
   * Marked transient so Java serialization of the query skips this anonymous object, which holds
   * no values of its own and reads the enclosing query's properties when asked.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes the variables in the order the query document declares them; each name given to the
    // writer must match a $-name in QUERY_DOCUMENT, or the value will not bind to the declared
    // variable.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // sectionId and cityId go through the ID custom type, so the scalar adapter registered for
        // CustomType.ID decides how the string is encoded.
        writer.writeCustom("sectionId", CustomType.ID, sectionId)
        writer.writeInt("offset", offset)
        writer.writeInt("limit", limit)
        // Enums are sent as their rawValue strings here, while valueMap below keeps the enum
        // objects themselves.
        writer.writeString("sortType", sortType.rawValue)
        writer.writeString("sortOrder", sortOrder.rawValue)
        // Each filter writes itself through its own marshaller; a null element is handed on as a
        // null marshaller rather than skipped, so [a, null] still yields a two-entry list. The
        // document declares both lists as required lists of nullable items, so an empty list is
        // accepted but the list itself must be present.
        writer.writeList("checkboxFilters") { listItemWriter ->
          checkboxFilters.forEach { listItemWriter.writeObject(it?.marshaller()) }
        }
        writer.writeList("rangeFilters") { listItemWriter ->
          rangeFilters.forEach { listItemWriter.writeObject(it?.marshaller()) }
        }
        // token and cityId are not catalog arguments; the document feeds them to the @access and
        // @city directives on the whole operation.
        writer.writeString("token", token)
        writer.writeCustom("cityId", CustomType.ID, cityId)
      }
    }

    // Builds a new mutable map on every call, keyed by the same names as the marshaller but
    // holding raw values rather than encoded ones.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
      put("sectionId", sectionId)
      put("offset", offset)
      put("limit", limit)
      put("sortType", sortType)
      put("sortOrder", sortOrder)
      put("checkboxFilters", checkboxFilters)
      put("rangeFilters", rangeFilters)
      put("token", token)
      put("cityId", cityId)
    }
  }

  /**
   * Fixed identifier of this operation; when automatic persisted queries are on,
   * OperationRequestBodyComposer sends it as the persisted-query hash, so it has to stay matched
   * to the document text the server knows under it.
   */
  override fun operationId(): String =
      "bb7e33d53065fca99d4549fcf9cd3cc0b0b19ed3fb041c1a1a4208869717341e"

  /**
   * QUERY_DOCUMENT is minified once, when the companion object is initialized, so every call
   * returns the same string.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data is both the parsed and the exposed result type, so the parsed value passes through
   * unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Creates a new mapper on each call; it builds Data from the top-level reader, and Data in turn
   * walks the nested classes.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data(responseReader)
  }

  /**
   * Returns the single variables object created with this query, so it always reflects the
   * constructor arguments.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Delegates to the Apollo composer: withQueryDocument decides whether the document text is
   * included, autoPersistQueries whether operationId is attached, and scalarTypeAdapters encodes
   * the ID variables.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * catalog is nullable because its field is declared optional below, so a response with a null
   * catalog parses into Data(null) rather than failing.
   */
  data class Data(
    val catalog: Catalog?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // A null catalog passes a null marshaller and is written as a null object.
        writer.writeObject(RESPONSE_FIELDS[0], catalog?.marshaller())
      }
    }

    companion object {
      /**
       * The argument map refers to query variables by name ("kind" to "Variable"), mirroring the
       * catalog(...) arguments in the document; renaming a variable there requires renaming it
       * here.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("catalog", "catalog", mapOf<String, Any?>("sectionId" to mapOf<String, Any?>("kind"
                  to "Variable", "variableName" to "sectionId"), "checkboxFilters" to mapOf<String, Any?>("kind"
                  to "Variable", "variableName" to "checkboxFilters"), "rangeFilters" to mapOf<String, Any?>("kind"
                  to "Variable", "variableName" to "rangeFilters")), true, null)
      )

      /**
       * Reads the one catalog field and delegates its contents to Catalog; when the field is null,
       * readObject gives null without building a Catalog.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val catalog = reader.readObject<Catalog>(RESPONSE_FIELDS[0]) { reader1 ->
          Catalog(reader1)
        }
        return Data(catalog = catalog)
      }
    }
  }

  /**
   * Mirrors the catalog selection: type name and title are required, products may be absent.
   */
  data class Catalog(
    val __typename: String,
    val title: String,
    val products: Products?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], title)
        // A null products is written as a null object, as catalog is above.
        writer.writeObject(RESPONSE_FIELDS[2], products?.marshaller())
      }
    }

    companion object {
      /**
       * Variables are nested inside object arguments here: pagination takes offset and limit, and
       * sortBy maps field to sortType and order to sortOrder, as in the document's products(...)
       * call.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forObject("products", "products", mapOf<String, Any?>(
            "pagination" to mapOf<String, Any?>(
                "offset" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "offset"),
                "limit" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "limit")),
            "sortBy" to mapOf<String, Any?>(
                "field" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sortType"),
                "order" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sortOrder"))),
            true, null)
      )

      /**
       * Fields are read by index in array order; the !! on both strings means a null __typename or
       * title throws instead of producing a partial Catalog.
       */
      operator fun invoke(reader: ResponseReader): Catalog {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val title = reader.readString(RESPONSE_FIELDS[1])!!
        val products = reader.readObject<Products>(RESPONSE_FIELDS[2]) { reader1 ->
          Products(reader1)
        }
        return Catalog(__typename = __typename, title = title, products = products)
      }
    }
  }

  /**
   * One page of results: data holds the page's items and pagination carries the paging fragment
   * for it.
   */
  data class Products(
    val __typename: String,
    val data: List<Data1>,
    val pagination: Pagination
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // data is never null here, so value?.forEach only satisfies the writer callback's nullable
        // parameter; each item writes itself through Data1's marshaller.
        writer.writeList(RESPONSE_FIELDS[1], data) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it.marshaller()) }
        }
        writer.writeObject(RESPONSE_FIELDS[2], pagination.marshaller())
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("data", "data", null, false, null),
        ResponseField.forObject("pagination", "pagination", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Products {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Both the list and every element are required: readList(...)!! throws when data is null,
        // and map { it!! } throws on a null element, so data [item, null] fails rather than
        // yielding one item. An empty list passes and gives an empty page.
        val data = reader.readList<Data1>(RESPONSE_FIELDS[1]) { reader1 ->
          reader1.readObject<Data1> { reader2 ->
            Data1(reader2)
          }
        }!!.map { it!! }
        // pagination is required as well; a null value throws here.
        val pagination = reader.readObject<Pagination>(RESPONSE_FIELDS[2]) { reader1 ->
          Pagination(reader1)
        }!!
        return Products(__typename = __typename, data = data, pagination = pagination)
      }
    }
  }

  /**
   * One listing item: its __typename plus the apiListingProduct fragment read from the same
   * response object.
   */
  data class Data1(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The fragment's fields are written into the same writer right after __typename, not
        // nested under a separate key.
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      /**
       * invoke reads and the marshaller writes only index 0.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Data1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader as Data1, so the fragment sees the item's own
        // fields.
        val fragments = Fragments(reader)
        return Data1(__typename = __typename, fragments = fragments)
      }
    }

    data class Fragments(
      val apiListingProduct: ApiListingProduct
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(apiListingProduct.marshaller)
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * A null result from readFragment throws at the !!, so every item must carry the product
         * fragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          // The product is built through ApiListingProduct.fromReader rather than a constructor
          // call.
          val apiListingProduct = reader.readFragment<ApiListingProduct>(RESPONSE_FIELDS[0]) { reader1 ->
            ApiListingProduct.fromReader(reader1)
          }!!
          return Fragments(apiListingProduct = apiListingProduct)
        }
      }
    }
  }

  /**
   * Same shape as Data1, but carrying the apiPagination fragment, whose selection in the document
   * is limit, offset and total.
   */
  data class Pagination(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Pagination {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // As in Data1, the fragment is parsed from the Pagination object's own reader.
        val fragments = Fragments(reader)
        return Pagination(__typename = __typename, fragments = fragments)
      }
    }

    data class Fragments(
      val apiPagination: ApiPagination
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Writes the paging fragment's fields beside __typename in the same object.
          writer.writeFragment(apiPagination.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A null paging fragment throws here, since the fragment is required.
          val apiPagination = reader.readFragment<ApiPagination>(RESPONSE_FIELDS[0]) { reader1 ->
            ApiPagination(reader1)
          }!!
          return Fragments(apiPagination = apiPagination)
        }
      }
    }
  }

  companion object {
    /**
     * GraphQL requires a definition for every fragment spread, direct or nested, and rejects
     * fragments that are defined but unused, so adding or removing a spread means editing the
     * definitions below as well; the Kotlin classes parse only the top levels and hand product and
     * pagination fields to the fragment classes.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query catalogListingPagingItems(\$sectionId: ID!, \$offset: Int!, \$limit: Int!, \$sortType: CatalogProductsSortingFieldEnum!, \$sortOrder: SortingOrderEnum!, \$checkboxFilters: [CheckboxFilterInput]!, \$rangeFilters: [RangeFilterInput]!, \$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n" +
        "  catalog(sectionId: \$sectionId, checkboxFilters: \$checkboxFilters, rangeFilters: \$rangeFilters) {\n" +
        "    __typename\n" +
        "    title\n" +
        "    products(pagination: {offset: \$offset, limit: \$limit}, sortBy: {field: \$sortType, order: \$sortOrder}) {\n" +
        "      __typename\n" +
        "      data {\n" +
        "        __typename\n" +
        "        ...apiListingProduct\n" +
        "      }\n" +
        "      pagination {\n" +
        "        __typename\n" +
        "        ...apiPagination\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment apiListingProduct on ProductV2 {\n" +
        "  __typename\n" +
        "  article\n" +
        "  benefit\n" +
        "  brand {\n" +
        "    __typename\n" +
        "    ...apiProductBrand\n" +
        "  }\n" +
        "  bestCredit {\n" +
        "    __typename\n" +
        "    ...apiBestCredit\n" +
        "  }\n" +
        "  bonus {\n" +
        "    __typename\n" +
        "    default\n" +
        "    marketing\n" +
        "  }\n" +
        "  canBuy\n" +
        "  canPayOnline\n" +
        "  canRequestPrice\n" +
        "  canShowPrice\n" +
        "  canSubscribe\n" +
        "  companyInfoV0 {\n" +
        "    __typename\n" +
        "    phoneHeaderForLink\n" +
        "  }\n" +
        "  id\n" +
        "  isHero\n" +
        "  isVipService\n" +
        "  labels {\n" +
        "    __typename\n" +
        "    ...apiProductV2Label\n" +
        "  }\n" +
        "  media {\n" +
        "    __typename\n" +
        "    gallery {\n" +
        "      __typename\n" +
        "      ...apiProductGalleryImage\n" +
        "    }\n" +
        "    listing {\n" +
        "      __typename\n" +
        "      transparent {\n" +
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
        "  specifications {\n" +
        "    __typename\n" +
        "    ...apiProductShortSpecifications\n" +
        "  }\n" +
        "  status {\n" +
        "    __typename\n" +
        "    ...apiProductStatus\n" +
        "  }\n" +
        "  companyInfoV0 {\n" +
        "    __typename\n" +
        "    phoneHeaderForLink\n" +
        "  }\n" +
        "}\n" +
        "fragment apiProductBrand on Brand {\n" +
        "  __typename\n" +
        "  code\n" +
        "  id\n" +
        "  image {\n" +
        "    __typename\n" +
        "    ...apiImage\n" +
        "  }\n" +
        "  name\n" +
        "  slug\n" +
        "}\n" +
        "fragment apiImage on Image {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  src\n" +
        "  retinaSrc\n" +
        "}\n" +
        "fragment apiBestCredit on ProductBestCredit {\n" +
        "  __typename\n" +
        "  monthPayment\n" +
        "  type\n" +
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
        "fragment apiProductShortSpecifications on ProductV2Specifications {\n" +
        "  __typename\n" +
        "  short {\n" +
        "    __typename\n" +
        "    name\n" +
        "    value\n" +
        "  }\n" +
        "}\n" +
        "fragment apiProductStatus on ProductStatus {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  type\n" +
        "}\n" +
        "fragment apiProductGalleryImage on ProductGalleryImage {\n" +
        "  __typename\n" +
        "  large {\n" +
        "    __typename\n" +
        "    ...apiImage\n" +
        "  }\n" +
        "  medium {\n" +
        "    __typename\n" +
        "    ...apiImage\n" +
        "  }\n" +
        "  thumbnail {\n" +
        "    __typename\n" +
        "    ...apiImage\n" +
        "  }\n" +
        "}\n" +
        "fragment apiPagination on Pagination {\n" +
        "  __typename\n" +
        "  limit\n" +
        "  offset\n" +
        "  total\n" +
        "}"
    )

    /**
     * Must match the operation name that follows the query keyword in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "catalogListingPagingItems"
    }
  }
}
