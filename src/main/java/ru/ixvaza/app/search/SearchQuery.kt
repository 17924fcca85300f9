package ru.ixvaza.app.search

import app.graphql.GraphqlQuery

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import input.RangeFilterInput
import input.SearchProductSortingInput
import ru.ixvaza.app.fragment.ApiListingProduct
import ru.ixvaza.app.type.CheckboxFilterInput
import ru.ixvaza.app.type.CustomType
import ru.ixvaza.app.type.ImageFilterInput

/**
 * Apollo operation for the search query. Offset and limit are sent inside a single pagination
 * object, and the token and city id are passed as operation directives rather than as arguments to
 * search.
 */
class SearchQuery(
  val query: String,
  val offset: Int,
  val limit: Int,
  val sortBy: Input<SearchProductSortingInput>,
  val imageFilters: List<ImageFilterInput?>,
  val checkboxFilters: List<CheckboxFilterInput?>,
  val rangeFilters: List<RangeFilterInput?>,
  val token: String,
  val cityId: String
) : GraphqlQuery<SearchQuery.Data, SearchQuery.Data, Operation.Variables> {
  /**
   * This is marked transient so that serializing the query does not try to serialize the anonymous
   * Variables object, which captures the enclosing instance.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["query"] = query
      result["offset"] = offset
      result["limit"] = limit
      // When sortBy is undefined, the key is left out of the map entirely, which differs from
      // sending an explicit null. If it is defined but its value is null, the key is still added
      // with a null value.
      if (sortBy.defined) {
        result["sortBy"] = sortBy.value
      }
      result["imageFilters"] = imageFilters
      result["checkboxFilters"] = checkboxFilters
      result["rangeFilters"] = rangeFilters
      result["token"] = token
      result["cityId"] = cityId
      return result
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeString("query", query)
      writer.writeInt("offset", offset)
      writer.writeInt("limit", limit)
      // This follows the same rule as valueMap: "sortBy" is written only when the Input is
      // defined, so the server default applies when it is omitted.
      if (sortBy.defined) {
        writer.writeObject("sortBy", sortBy.value?.marshaller())
      }
      // The three filter lists are written even when they are empty, because the document declares
      // them as non-null lists. Null elements inside a list are kept and written as null objects.
      writer.writeList("imageFilters") { listItemWriter ->
        for (imageFilters_item in imageFilters) {
          listItemWriter.writeObject(imageFilters_item?.marshaller())
        }
      }
      writer.writeList("checkboxFilters") { listItemWriter ->
        for (checkboxFilters_item in checkboxFilters) {
          listItemWriter.writeObject(checkboxFilters_item?.marshaller())
        }
      }
      writer.writeList("rangeFilters") { listItemWriter ->
        for (rangeFilters_item in rangeFilters) {
          listItemWriter.writeObject(rangeFilters_item?.marshaller())
        }
      }
      writer.writeString("token", token)
      // cityId goes through the ID custom scalar adapter and not writeString, so the adapter
      // registered for CustomType.ID controls how it is encoded.
      writer.writeCustom("cityId", CustomType.ID, cityId)
    }
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): okio.ByteString =
      OperationRequestBodyComposer.compose(
      operation = this@SearchQuery,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )

  override fun name(): OperationName = OPERATION_NAME

  /**
   * This id is sent in place of the query text when persisted queries are used, so it has to
   * change whenever QUERY_DOCUMENT changes.
   */
  override fun operationId(): String = "2b37433ef43df25a1b7a79d72e23c87151433e3d972d144e6f600271e78e6f55"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is used both as the raw and the wrapped type, so it is passed through unchanged.
   */
  override fun wrapData(data: SearchQuery.Data?): SearchQuery.Data? = data

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<SearchQuery.Data> =
      object : ResponseFieldMapper<SearchQuery.Data> {
    override fun map(responseReader: ResponseReader): SearchQuery.Data = SearchQuery.Data.read(responseReader)
  }

  /**
   * Equality covers every variable, including the token. Two searches that differ only in token or
   * city are therefore treated as different operations.
   */
  override fun equals(other: Any?): Boolean =  when {
      this === other -> true
      other !is SearchQuery -> false
      query != other.query -> false
      offset != other.offset -> false
      limit != other.limit -> false
      sortBy != other.sortBy -> false
      imageFilters != other.imageFilters -> false
      checkboxFilters != other.checkboxFilters -> false
      rangeFilters != other.rangeFilters -> false
      token != other.token -> false
      cityId != other.cityId -> false
      else -> true
  }

  /**
   * Standard 31-multiplier combination over the same fields as equals, in the same order, so equal
   * queries always hash equally.
   */
  override fun hashCode(): Int {
    var result = query.hashCode()
    result = 31 * result + offset.hashCode()
    result = 31 * result + limit.hashCode()
    result = 31 * result + sortBy.hashCode()
    result = 31 * result + imageFilters.hashCode()
    result = 31 * result + checkboxFilters.hashCode()
    result = 31 * result + rangeFilters.hashCode()
    result = 31 * result + token.hashCode()
    result = 31 * result + cityId.hashCode()
    return result
  }

  /**
   * The output includes the token value, so anything that logs this string also logs the token.
   */
  override fun toString(): String = "SearchQuery(query=$query, offset=$offset, limit=$limit, sortBy=$sortBy, imageFilters=$imageFilters, checkboxFilters=$checkboxFilters, rangeFilters=$rangeFilters, token=$token, cityId=$cityId)"

  data class Data(
    val search: Search
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], search.marshaller())
    }

    override fun equals(other: Any?): Boolean =  when {
        this === other -> true
        other !is Data -> false
        search != other.search -> false
        else -> true
    }

    override fun hashCode(): Int = search.hashCode()

    override fun toString(): String = "Data(search=$search)"

    companion object {
      /**
       * Field arguments refer to operation variables by name. "pagination" nests offset and limit,
       * mirroring the document's pagination: {offset, limit} literal.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "search", "search", mapOf<String, Any>(
            "query" to mapOf(
              "kind" to "Variable", "variableName" to "query"),
            "imageFilters" to mapOf(
              "kind" to "Variable", "variableName" to "imageFilters"),
            "checkboxFilters" to mapOf(
              "kind" to "Variable", "variableName" to "checkboxFilters"),
            "rangeFilters" to mapOf(
              "kind" to "Variable", "variableName" to "rangeFilters"),
            "pagination" to mapOf(
            "offset" to mapOf(
              "kind" to "Variable", "variableName" to "offset"),
            "limit" to mapOf(
              "kind" to "Variable", "variableName" to "limit")
            ),
            "sortBy" to mapOf(
              "kind" to "Variable", "variableName" to "sortBy")
          ), false, null
        )
      )

      @Suppress("NAME_SHADOWING")
      fun read(reader: ResponseReader): Data {
        val responseFields = RESPONSE_FIELDS
        // The schema field is non-null, so an absent or null "search" throws here instead of
        // producing Data.
        val search = reader.readObject<Search>(responseFields[0]) { reader ->
          Search.read(reader)
        }!!
        return Data(search = search)
      }
    }
  }

  data class Search(
    val __typename: String,
    val products: Products?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], products?.marshaller())
    }

    override fun equals(other: Any?): Boolean =  when {
        this === other -> true
        other !is Search -> false
        __typename != other.__typename -> false
        products != other.products -> false
        else -> true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      // A null products value contributes 0, which keeps the hash defined for a null child.
      result = 31 * result + (products?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Search(__typename=$__typename, products=$products)"

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("products", "products", null, true, null)
      )

      @Suppress("NAME_SHADOWING")
      fun read(reader: ResponseReader): Search {
        val responseFields = RESPONSE_FIELDS
        // __typename is required at every level. A missing value throws a NullPointerException
        // here.
        val __typename = reader.readString(responseFields[0])!!
        // products is nullable in the schema, so a null result yields Search with products = null
        // and not an error.
        val products = reader.readObject<Products>(responseFields[1]) { reader ->
          Products.read(reader)
        }
        return Search(__typename = __typename, products = products)
      }
    }
  }

  data class Products(
    val __typename: String,
    val data: Data1?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], data?.marshaller())
    }

    override fun equals(other: Any?): Boolean =  when {
        this === other -> true
        other !is Products -> false
        __typename != other.__typename -> false
        data != other.data -> false
        else -> true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (data?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Products(__typename=$__typename, data=$data)"

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("data", "data", null, true, null)
      )

      @Suppress("NAME_SHADOWING")
      fun read(reader: ResponseReader): Products {
        val responseFields = RESPONSE_FIELDS
        val __typename = reader.readString(responseFields[0])!!
        // data is nullable, so a null here gives Products with data = null.
        val data = reader.readObject<Data1>(responseFields[1]) { reader ->
          Data1.read(reader)
        }
        return Products(__typename = __typename, data = data)
      }
    }
  }

  data class Data1(
    val __typename: String,
    val relevant: List<Relevant>?,
    val alternative: List<Alternative>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A null relevant list is written as a null field, and an empty list is written as an empty
      // array.
      writer.writeList(RESPONSE_FIELDS[1], relevant) { list, listItemWriter ->
          if (list != null) {for (item in list) {
            listItemWriter.writeObject(item.marshaller())
          }}
      }
      writer.writeList(RESPONSE_FIELDS[2], alternative) { list, listItemWriter ->
          if (list != null) {for (item in list) {
            listItemWriter.writeObject(item.marshaller())
          }}
      }
    }

    override fun equals(other: Any?): Boolean =  when {
        this === other -> true
        other !is Data1 -> false
        __typename != other.__typename -> false
        relevant != other.relevant -> false
        alternative != other.alternative -> false
        else -> true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      // Null lists contribute 0, so a null list and an empty list hash differently because an
      // empty list's hashCode is 1.
      result = 31 * result + (relevant?.hashCode() ?: 0)
      result = 31 * result + (alternative?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Data1(__typename=$__typename, relevant=$relevant, alternative=$alternative)"

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("relevant", "relevant", null, true, null),
        ResponseField.forList("alternative", "alternative", null, true, null)
      )

      @Suppress("NAME_SHADOWING")
      fun read(reader: ResponseReader): Data1 {
        val responseFields = RESPONSE_FIELDS
        val __typename = reader.readString(responseFields[0])!!
        // The list itself may be null, but every element is asserted non-null, so a null entry
        // inside relevant throws.
        val relevant = reader.readList<Relevant>(responseFields[1]) { reader ->
          reader.readObject<Relevant> { reader ->
            Relevant.read(reader)
          }
        }?.map { it!! }
        // The same rule applies as for relevant: a null list is allowed, but a null element
        // throws.
        val alternative = reader.readList<Alternative>(responseFields[2]) { reader ->
          reader.readObject<Alternative> { reader ->
            Alternative.read(reader)
          }
        }?.map { it!! }
        return Data1(__typename = __typename, relevant = relevant, alternative = alternative)
      }
    }
  }

  data class Relevant(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields are written into the same writer after __typename, which matches the
      // flattened shape of the response.
      fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean =  when {
        this === other -> true
        other !is Relevant -> false
        __typename != other.__typename -> false
        fragments != other.fragments -> false
        else -> true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Relevant(__typename=$__typename, fragments=$fragments)"

    data class Fragments(
      val apiListingProduct: ApiListingProduct
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiListingProduct.marshaller)
      }

      override fun equals(other: Any?): Boolean =  when {
          this === other -> true
          other !is Fragments -> false
          apiListingProduct != other.apiListingProduct -> false
          else -> true
      }

      override fun hashCode(): Int = apiListingProduct.hashCode()

      override fun toString(): String = "Fragments(apiListingProduct=$apiListingProduct)"

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        @Suppress("NAME_SHADOWING")
        fun read(reader: ResponseReader): Fragments {
          val responseFields = RESPONSE_FIELDS
          // readFragment is non-null-asserted, so a __typename that does not match the fragment's
          // type condition, ProductV2, makes this throw.
          val apiListingProduct = reader.readFragment<ApiListingProduct>(responseFields[0]) { reader ->
            ApiListingProduct.fromReader(reader)
          }!!
          return Fragments(apiListingProduct = apiListingProduct)
        }
      }
    }

    companion object {
      /**
       * Both entries are the same __typename field. Only index 0 is read here, and the fragment
       * reads its own typename field separately.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      @Suppress("NAME_SHADOWING")
      fun read(reader: ResponseReader): Relevant {
        val responseFields = RESPONSE_FIELDS
        val __typename = reader.readString(responseFields[0])!!
        // The fragment is read from the same reader as the enclosing object, because fragment
        // fields are spread into this object and not nested under a key.
        val fragments = Fragments.read(reader)
        return Relevant(__typename = __typename, fragments = fragments)
      }
    }
  }

  data class Alternative(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean =  when {
        this === other -> true
        other !is Alternative -> false
        __typename != other.__typename -> false
        fragments != other.fragments -> false
        else -> true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Alternative(__typename=$__typename, fragments=$fragments)"

    data class Fragments(
      val apiListingProduct: ApiListingProduct
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiListingProduct.marshaller)
      }

      override fun equals(other: Any?): Boolean =  when {
          this === other -> true
          other !is Fragments -> false
          apiListingProduct != other.apiListingProduct -> false
          else -> true
      }

      override fun hashCode(): Int = apiListingProduct.hashCode()

      override fun toString(): String = "Fragments(apiListingProduct=$apiListingProduct)"

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        @Suppress("NAME_SHADOWING")
        fun read(reader: ResponseReader): Fragments {
          val responseFields = RESPONSE_FIELDS
          // This throws when the object's type does not satisfy the apiListingProduct fragment on
          // ProductV2.
          val apiListingProduct = reader.readFragment<ApiListingProduct>(responseFields[0]) { reader ->
            ApiListingProduct.fromReader(reader)
          }!!
          return Fragments(apiListingProduct = apiListingProduct)
        }
      }
    }

    companion object {
      /**
       * Both entries are the same __typename field, and only index 0 is read. It mirrors Relevant.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      @Suppress("NAME_SHADOWING")
      fun read(reader: ResponseReader): Alternative {
        val responseFields = RESPONSE_FIELDS
        val __typename = reader.readString(responseFields[0])!!
        // This mirrors Relevant: fragment fields are read from the same object level.
        val fragments = Fragments.read(reader)
        return Alternative(__typename = __typename, fragments = fragments)
      }
    }
  }

  companion object {
    /**
     * The document is minified once, when the companion object is initialized. It must stay in
     * step with operationId and with the ApiListingProduct mapping, or the response parsing and
     * persisted-query lookup will disagree with the server.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query search(${'$'}query: String!, ${'$'}offset: Int!, ${'$'}limit: Int!, ${'$'}sortBy: SearchProductSortingInput, ${'$'}imageFilters: [ImageFilterInput]!, ${'$'}checkboxFilters: [CheckboxFilterInput]!, ${'$'}rangeFilters: [RangeFilterInput]!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
      |  search(query: ${'$'}query, imageFilters: ${'$'}imageFilters, checkboxFilters: ${'$'}checkboxFilters, rangeFilters: ${'$'}rangeFilters, pagination: {offset: ${'$'}offset, limit: ${'$'}limit}, sortBy: ${'$'}sortBy) {
      |    __typename
      |    products {
      |      __typename
      |      data {
      |        __typename
      |        relevant {
      |          __typename
      |          ...apiListingProduct
      |        }
      |        alternative {
      |          __typename
      |          ...apiListingProduct
      |        }
      |      }
      |    }
      |  }
      |}
      |fragment apiListingProduct on ProductV2 {
      |  __typename
      |  article
      |  benefit
      |  brand {
      |    __typename
      |    ...apiProductBrand
      |  }
      |  bestCredit {
      |    __typename
      |    ...apiBestCredit
      |  }
      |  bonus {
      |    __typename
      |    default
      |    marketing
      |  }
      |  canBuy
      |  canPayOnline
      |  canRequestPrice
      |  canShowPrice
      |  canSubscribe
      |  companyInfoV0 {
      |    __typename
      |    phoneHeaderForLink
      |  }
      |  id
      |  isHero
      |  isVipService
      |  labels {
      |    __typename
      |    ...apiProductV2Label
      |  }
      |  media {
      |    __typename
      |    gallery {
      |      __typename
      |      ...apiProductGalleryImage
      |    }
      |    listing {
      |      __typename
      |      transparent {
      |        __typename
      |        ...apiImage
      |      }
      |    }
      |  }
      |  name {
      |    __typename
      |    ...apiProductName
      |  }
      |  personalOffer {
      |    __typename
      |    ...apiProductPersonalOffer
      |  }
      |  price {
      |    __typename
      |    ...apiProductPrice
      |  }
      |  section {
      |    __typename
      |    ...apiProductSection
      |  }
      |  specifications {
      |    __typename
      |    ...apiProductShortSpecifications
      |  }
      |  status {
      |    __typename
      |    ...apiProductStatus
      |  }
      |  companyInfoV0 {
      |    __typename
      |    phoneHeaderForLink
      |  }
      |}
      |fragment apiProductBrand on Brand {
      |  __typename
      |  code
      |  id
      |  image {
      |    __typename
      |    ...apiImage
      |  }
      |  name
      |  slug
      |}
      |fragment apiImage on Image {
      |  __typename
      |  id
      |  name
      |  src
      |  retinaSrc
      |}
      |fragment apiBestCredit on ProductBestCredit {
      |  __typename
      |  monthPayment
      |  type
      |}
      |fragment apiProductV2Label on ProductLabel {
      |  __typename
      |  items {
      |    __typename
      |    ...apiProductV2LabelItem
      |  }
      |  name
      |  type
      |}
      |fragment apiProductV2LabelItem on ProductLabelItem {
      |  __typename
      |  description
      |  name
      |  url
      |}
      |fragment apiProductName on ProductName {
      |  __typename
      |  default
      |  full
      |  fullWithoutSection
      |  pseudo
      |  spare
      |  section
      |}
      |fragment apiProductPersonalOffer on ProductPersonalOffer {
      |  __typename
      |  discounts {
      |    __typename
      |    ...apiProductPersonalOfferDiscount
      |  }
      |  price
      |}
      |fragment apiProductPersonalOfferDiscount on ProductPersonalOfferDiscount {
      |  __typename
      |  amount
      |  name
      |}
      |fragment apiProductPrice on ProductPrice {
      |  __typename
      |  default
      |  marketing
      |  old
      |}
      |fragment apiProductSection on Section {
      |  __typename
      |  code
      |  id
      |  name
      |}
      |fragment apiProductShortSpecifications on ProductV2Specifications {
      |  __typename
      |  short {
      |    __typename
      |    name
      |    value
      |  }
      |}
      |fragment apiProductStatus on ProductStatus {
      |  __typename
      |  id
      |  name
      |  type
      |}
      |fragment apiProductGalleryImage on ProductGalleryImage {
      |  __typename
      |  large {
      |    __typename
      |    ...apiImage
      |  }
      |  medium {
      |    __typename
      |    ...apiImage
      |  }
      |  thumbnail {
      |    __typename
      |    ...apiImage
      |  }
      |}
      """.trimMargin()
    )

    /**
     * This name must match the operation name declared in QUERY_DOCUMENT ("query search").
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "search"
    }
  }
}
