package ru.ixvaza.app.product.rating

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.e_2
import com.apollographql.apollo.api.internal.g_2
import com.apollographql.apollo.api.internal.h_2
import com.apollographql.apollo.api.internal.j_2
import com.apollographql.apollo.api.internal.k_2
import com.apollographql.apollo.api.internal.l_2
import com.apollographql.apollo.api.internal.m_2
import okio.ByteString
import ru.ixvaza.app.type.CustomType

class AddRatingProductMutation(
  val article: String,
  val mark: Int,
  val token: String,
  val cityId: String
) : l4.k_2<AddRatingProductMutation.Data, AddRatingProductMutation.Data, l4.l_2.c_2> {
  override fun e(): String = QUERY_DOCUMENT

  override fun c(): String = OPERATION_ID

  override fun name(): l4.m_2 = OPERATION_NAME

  override fun f(): l4.l_2.c_2 = variables

  /**
   * The response mapper parses the whole result through Data.parse, which starts at the nullable
   * product field.
   */
  override fun d(): j_2<Data> = object : j_2<Data> {
    override fun a(responseReader: l_2): Data = Data.parse(responseReader)
  }

  /**
   * The parsed data is handed back unchanged; no wrapping step sits between the response and the
   * caller.
   */
  override fun b(data: Data?): Data? = data

  /**
   * Serializes the request body from this operation; the flags decide whether the persisted-query
   * id, the full document, or both are sent.
   */
  override fun a(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = g_2.a(
	    this, autoPersistQueries, withQueryDocument, scalarTypeAdapters
    )

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is AddRatingProductMutation) {
      return false
    }
    // After the is check, other cannot be null, so the !! on the next line never throws.
    val that = other as AddRatingProductMutation?
    if (article != that!!.article) {
      return false
    }
    if (mark != that.mark) {
      return false
    }
    if (token != that.token) {
      return false
    }
    if (cityId != that.cityId) {
      return false
    }
    return true
  }

  /**
   * Each field is folded in with the factor 31, so field order matters; with all four fields
   * equal, two instances give the same hash, which agrees with equals.
   */
  override fun hashCode(): Int {
    var result = 0
    result = result * 31 + article.hashCode()
    result = result * 31 + mark.hashCode()
    result = result * 31 + token.hashCode()
    result = result * 31 + cityId.hashCode()
    return result
  }

  override fun toString(): String {
    // The token is printed as is, so any log of this object carries the token in clear text.
    return "AddRatingProductMutation(article=${article}, mark=${mark}, token=${token}, cityId=${cityId})"
  }

  companion object {
    const val OPERATION_ID: String =
	        "930e90af64093513c9ca3d2f0455b0aa1120d18d0c24f518a363f3bd95447bb4"

    /**
     * The text sent to the server; the variable names here must match the keys written by
     * VariablesMarshaller and the map in the variables object, or the server sees unbound
     * variables.
     */
    val QUERY_DOCUMENT: String = h_2.a(
	        """
	        |mutation addRatingProduct(${'$'}article: ID!, ${'$'}mark: Int!, ${'$'}token: String!, ${'$'}cityId: ID!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
	        |  product {
	        |    __typename
	        |    addRating(article: ${'$'}article, mark: ${'$'}mark) {
	        |      __typename
	        |      error {
	        |        __typename
	        |        message
	        |      }
	        |    }
	        |  }
	        |}
	        """.trimMargin())

    val OPERATION_NAME: l4.m_2 = object : l4.m_2 {
      override fun name(): String = "addRatingProduct"
    }
  }
  /**
   * The variables object is marked transient so it is left out if the mutation is serialized; it
   * reads the constructor values each time it is asked for them.
   */
  @Transient
  private val variables: l4.l_2.c_2 = object : l4.l_2.c_2() {
    override fun b(): e_2 {
      return VariablesMarshaller()
    }

    // A fresh map is built on every call, so changes a caller makes to the returned map do not
    // touch the mutation.
    override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["article"] = article
      result["mark"] = mark
      result["token"] = token
      result["cityId"] = cityId
      return result
    }
  }

  class Error(
    val __typename: String,
    val message: String?
  ) {
    fun marshaller(): k_2 = object : k_2 {
      override fun a(writer: m_2) {
        writer.f(RESPONSE_FIELDS[0], this@Error.__typename)
        writer.f(RESPONSE_FIELDS[1], this@Error.message)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Error) {
        return false
      }
      val that = other as Error?
      if (__typename != that!!.__typename) {
        return false
      }
      if (message != that.message) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = 0
      result = result * 31 + __typename.hashCode()
      // hashCode on a null message is 0 through Kotlin's nullable extension, so a null message
      // hashes without throwing.
      result = result * 31 + message.hashCode()
      return result
    }

    override fun toString(): String {
      return "Error(__typename=$__typename, message=$message)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.i("__typename", "__typename", null, false, null),
        ResponseField.g.i("message", "message", null, true, null))

      fun parse(reader: l_2): Error {
        // __typename is declared non-nullable in RESPONSE_FIELDS, so a missing value fails here
        // with a null-pointer exception instead of building a partial object.
        val __typename = reader.j(RESPONSE_FIELDS[0])!!
        val message = reader.j(RESPONSE_FIELDS[1])
        return Error(
	          __typename = __typename,
	          message = message
	        )
      }
    }
  }

  class AddRating(
    val __typename: String,
    val error: Error?
  ) {
    fun marshaller(): k_2 = object : k_2 {
      override fun a(writer: m_2) {
        writer.f(RESPONSE_FIELDS[0], this@AddRating.__typename)
        // A null error writes a null field, since the safe call yields no marshaller.
        writer.c(RESPONSE_FIELDS[1], this@AddRating.error?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is AddRating) {
        return false
      }
      val that = other as AddRating?
      if (__typename != that!!.__typename) {
        return false
      }
      if (error != that.error) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = 0
      result = result * 31 + __typename.hashCode()
      result = result * 31 + error.hashCode()
      return result
    }

    override fun toString(): String {
      return "AddRating(__typename=$__typename, error=$error)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.i("__typename", "__typename", null, false, null),
        ResponseField.g.h("error", "error", null, true, null))

      fun parse(reader: l_2): AddRating {
        val __typename = reader.j(RESPONSE_FIELDS[0])!!
        // The error object is nullable, so a null here leaves error null; a non-null value is read
        // through Error.parse.
        val error = reader.k(RESPONSE_FIELDS[1]) { reader -> Error.parse(reader) }
        return AddRating(
	          __typename = __typename,
	          error = error
	        )
      }
    }
  }

  class Product(
    val __typename: String,
    val addRating: AddRating?
  ) {
    fun marshaller(): k_2 = object : k_2 {
      override fun a(writer: m_2) {
        writer.f(RESPONSE_FIELDS[0], this@Product.__typename)
        writer.c(RESPONSE_FIELDS[1], this@Product.addRating?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Product) {
        return false
      }
      val that = other as Product?
      if (__typename != that!!.__typename) {
        return false
      }
      if (addRating != that.addRating) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = 0
      result = result * 31 + __typename.hashCode()
      result = result * 31 + addRating.hashCode()
      return result
    }

    override fun toString(): String {
      return "Product(__typename=$__typename, addRating=$addRating)"
    }

    companion object {
      /**
       * The arguments map makes addRating resolve its article and mark from the operation
       * variables rather than from literal values, so the response field matches the one requested
       * in the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.i("__typename", "__typename", null, false, null),
        ResponseField.g.h("addRating", "addRating", mapOf<String, Any>(
        "article" to mapOf<String, Any>(
        "kind" to "Variable",
        "variableName" to "article"
        ),
        "mark" to mapOf<String, Any>(
        "kind" to "Variable",
        "variableName" to "mark"
        )
        ), true, null))

      fun parse(reader: l_2): Product {
        val __typename = reader.j(RESPONSE_FIELDS[0])!!
        val addRating = reader.k(RESPONSE_FIELDS[1]) { reader -> AddRating.parse(reader) }
        return Product(
	          __typename = __typename,
	          addRating = addRating
	        )
      }
    }
  }

  class Data(
    val product: Product?
  ) : l4.l_2.b_2 {
    /**
     * Rebuilds the response shape for writing, nesting the Product and AddRating marshallers in
     * the same order they are read.
     */
    override fun a(): k_2 = object : k_2 {
      override fun a(writer: m_2) {
        writer.c(RESPONSE_FIELDS[0], this@Data.product?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Data) {
        return false
      }
      val that = other as Data?
      if (product != that!!.product) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = 0
      result = result * 31 + product.hashCode()
      return result
    }

    override fun toString(): String {
      return "Data(product=$product)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.h("product", "product", null, true, null))

      fun parse(reader: l_2): Data {
        // A null product leaves Data.product null, so callers must check it before reaching
        // addRating or its error.
        val product = reader.k(RESPONSE_FIELDS[0]) { reader -> Product.parse(reader) }
        return Data(
	          product = product
	        )
      }
    }
  }

  // Writes the operation variables into the request.
  inner class VariablesMarshaller : e_2 {
    override fun a(writer: com.apollographql.apollo.api.internal.f_2) {
      // article and cityId go through the ID custom type so the scalar adapters decide their wire
      // form, while mark is written as a plain int and token as a plain string, matching ID!, Int!
      // and String! in the document.
      writer.b("article", CustomType.ID, this@AddRatingProductMutation.article)
      writer.a("mark", this@AddRatingProductMutation.mark)
      writer.g("token", this@AddRatingProductMutation.token)
      writer.b("cityId", CustomType.ID, this@AddRatingProductMutation.cityId)
    }
  }

}
