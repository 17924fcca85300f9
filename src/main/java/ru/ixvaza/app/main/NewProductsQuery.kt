/*
 * Defines an Apollo GraphQL query that fetches a list of new products, with the caller's token and
 * city id passed as variables and used by the @access and @city directives. The companion holds
 * the minified query document, the persisted operation id and the operation name, and the
 * overrides return these to the Apollo runtime. composeRequestBody hands the whole object to
 * OperationRequestBodyComposer. Responses go through responseFieldMapper into Data, which reads a
 * non-null list of NewProductsV2 items, each made of a type name plus an ApiShortProduct fragment
 * read from the same object. Each type's marshaller writes its fields back out in the order they
 * are read.
 */
package ru.ixvaza.app.main

import app.graphql.GraphqlQuery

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
import okio.ByteString
import ru.ixvaza.app.fragment.ApiShortProduct
import ru.ixvaza.app.type.CustomType

/**
 * As a data class, equality, hashing and toString use only token and cityId. Data appears twice in
 * the type parameters because wrapData returns the parsed data unchanged.
 */
data class NewProductsQuery(val token: String, val cityId: String) : GraphqlQuery<NewProductsQuery.Data, NewProductsQuery.Data, Operation.Variables> {
  companion object {
    /**
     * The query document to send to the server.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query newProducts(\$token: String!, \$cityId: ID!) @access(token: \$token) @city(id: \$cityId) {\n"
        + "  newProductsV2 {\n"
        + "    __typename\n"
        + "    ...apiShortProduct\n"
        + "  }\n"
        + "}\n"
        + "fragment apiShortProduct on ProductV2 {\n"
        + "  __typename\n"
        + "  article\n"
        + "  benefit\n"
        + "  canBuy\n"
        + "  canRequestPrice\n"
        + "  canShowPrice\n"
        + "  canSubscribe\n"
        + "  companyInfoV0 {\n"
        + "    __typename\n"
        + "    phoneHeaderForLink\n"
        + "  }\n"
        + "  id\n"
        + "  isVipService\n"
        + "  labels {\n"
        + "    __typename\n"
        + "    ...apiProductV2Label\n"
        + "  }\n"
        + "  media {\n"
        + "    __typename\n"
        + "    listing {\n"
        + "      __typename\n"
        + "      default {\n"
        + "        __typename\n"
        + "        ...apiImage\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "  name {\n"
        + "    __typename\n"
        + "    ...apiProductName\n"
        + "  }\n"
        + "  personalOffer {\n"
        + "    __typename\n"
        + "    ...apiProductPersonalOffer\n"
        + "  }\n"
        + "  price {\n"
        + "    __typename\n"
        + "    ...apiProductPrice\n"
        + "  }\n"
        + "  section {\n"
        + "    __typename\n"
        + "    ...apiProductSection\n"
        + "  }\n"
        + "  status {\n"
        + "    __typename\n"
        + "    ...apiProductStatus\n"
        + "  }\n"
        + "}\n"
        + "fragment apiProductV2Label on ProductLabel {\n"
        + "  __typename\n"
        + "  items {\n"
        + "    __typename\n"
        + "    ...apiProductV2LabelItem\n"
        + "  }\n"
        + "  name\n"
        + "  type\n"
        + "}\n"
        + "fragment apiProductV2LabelItem on ProductLabelItem {\n"
        + "  __typename\n"
        + "  description\n"
        + "  name\n"
        + "  url\n"
        + "}\n"
        + "fragment apiProductName on ProductName {\n"
        + "  __typename\n"
        + "  default\n"
        + "  full\n"
        + "  fullWithoutSection\n"
        + "  pseudo\n"
        + "  spare\n"
        + "  section\n"
        + "}\n"
        + "fragment apiProductPersonalOffer on ProductPersonalOffer {\n"
        + "  __typename\n"
        + "  discounts {\n"
        + "    __typename\n"
        + "    ...apiProductPersonalOfferDiscount\n"
        + "  }\n"
        + "  price\n"
        + "}\n"
        + "fragment apiProductPersonalOfferDiscount on ProductPersonalOfferDiscount {\n"
        + "  __typename\n"
        + "  amount\n"
        + "  name\n"
        + "}\n"
        + "fragment apiProductPrice on ProductPrice {\n"
        + "  __typename\n"
        + "  default\n"
        + "  marketing\n"
        + "  old\n"
        + "}\n"
        + "fragment apiProductSection on Section {\n"
        + "  __typename\n"
        + "  code\n"
        + "  id\n"
        + "  name\n"
        + "}\n"
        + "fragment apiProductStatus on ProductStatus {\n"
        + "  __typename\n"
        + "  id\n"
        + "  name\n"
        + "  type\n"
        + "}\n"
        + "fragment apiImage on Image {\n"
        + "  __typename\n"
        + "  id\n"
        + "  name\n"
        + "  src\n"
        + "  retinaSrc\n"
        + "}"
    )

    /**
     * The persisted query id.
     */
    const val OPERATION_ID: String = "34eec38b54fe717c8600f63e04fcc3cbe24a32b3665b3a0638b0a2aa56e8121a"

    /**
     * Built once and shared by every instance; the name must match the operation name declared in
     * QUERY_DOCUMENT, "newProducts".
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "newProducts"
    }
  }

  /**
   * Returns the shared constant, which composeRequestBody passes on to the composer together with
   * the autoPersistQueries and withQueryDocument flags.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Identity mapping: the query's parsed data type and its exposed data type are the same Data
   * class.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Each response is parsed by Data.invoke, starting from the root object reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }

  /**
   * Declared in the class body rather than the constructor, so it stays out of equals, hashCode
   * and toString; it is built once per instance from token and cityId.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a fresh map on each call, with keys matching the $token and $cityId variable names in
    // QUERY_DOCUMENT; both values are non-null Strings.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["token"] = token
      result["cityId"] = cityId
      return result
    }

    // token is written as a plain string, but cityId goes through CustomType.ID because the
    // document declares it as ID!, so the scalar adapter for that custom type decides its wire
    // form.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("token", token)
      writer.writeCustom("cityId", CustomType.ID, cityId)
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Delegates body building to Apollo's composer, which takes the operation id, document and
   * variables from this object.
   */
  override fun composeRequestBody(
      autoPersistQueries: Boolean,
      withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * The root of the response; the newProductsV2 list and each of its items are non-null.
   */
  data class Data(
    val newProductsV2: List<NewProductsV2>
  ) : Operation.Data {
    // Writes the list under RESPONSE_FIELDS[0], and each item's own marshaller writes its
    // __typename followed by the fragment fields.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeList(RESPONSE_FIELDS[0], newProductsV2) { value, listItemWriter ->
        value?.forEach { value_ ->
          listItemWriter.writeObject(value_.marshaller())
        }
      }
    }

    companion object {
      /**
       * The field name and response key are both "newProductsV2". The field is not optional
       * (false) and has no arguments or conditions.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("newProductsV2", "newProductsV2", null, false, null)
      )

      /**
       * If readList returns null, the !! throws. map { it!! } also throws on any null element, so
       * a list like [p1, null] fails the whole parse instead of dropping the entry.
       */
      fun invoke(reader: ResponseReader): Data = reader.run {
        Data(
	  newProductsV2 = readList(RESPONSE_FIELDS[0]) { reader -> reader.readObject<NewProductsV2> { NewProductsV2.invoke(it) } }!!.map { it!! }
        )
      }
    }
  }

  data class NewProductsV2(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * __typename is written first, and the fragment marshaller then writes into the same writer,
     * so the fragment's fields land on this object rather than a nested one.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      /**
       * Both entries are __typename string fields, and only index 0 is read here. Fragments uses
       * its own forFragment field.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The current reader is passed into Fragments.invoke as this, so the fragment's fields are
       * read from the same response object as __typename.
       */
      fun invoke(reader: ResponseReader): NewProductsV2 = reader.run {
        NewProductsV2(
	  __typename = readString(RESPONSE_FIELDS[0])!!,
	  fragments = Fragments.invoke(this)
        )
      }
    }

    /**
     * Holds the ...apiShortProduct spread; beyond __typename, the list item selects no fields of
     * its own.
     */
    data class Fragments(
      val apiShortProduct: ApiShortProduct
    ) {
      /**
       * writeFragment writes the fragment's fields straight into the parent object's writer.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiShortProduct.marshaller)
      }

      companion object {
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reads through the fragment field keyed on __typename. The !! throws if the reader
         * returns null, so every list item must parse as an ApiShortProduct.
         */
        fun invoke(reader: ResponseReader): Fragments {
          val apiShortProduct = reader.readFragment<ApiShortProduct>(RESPONSE_FIELDS[0]) { reader ->
            ApiShortProduct.invoke(reader)
          }!!

          return Fragments(
	    apiShortProduct = apiShortProduct
          )
        }
      }
    }
  }
}
