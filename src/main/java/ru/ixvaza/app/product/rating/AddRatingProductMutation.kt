/*
 * Defines a GraphQL mutation that sends a mark for the product identified by article, with the
 * access token and city passed as variables to the @access and @city directives. On the request
 * side, the constructor values reach the server through the variables object: valueMap gives them
 * as a map, and VariablesMarshaller writes them with their GraphQL types. composeRequestBody hands
 * the whole operation to Apollo's composer. On the response side, Data.parse reads product, which
 * reads addRating, which reads error. Each nested class keeps its own RESPONSE_FIELDS array, and
 * its parse and marshaller use the same indexes, so the two directions stay in step.
 */
package ru.ixvaza.app.product.rating

import app.graphql.GraphqlMutation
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
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import ru.ixvaza.app.type.CustomType

/**
 * The four constructor values are the operation variables, and equals and hashCode compare all
 * four, so two instances with the same values are equal.
 */
class AddRatingProductMutation(
  val article: String,
  val mark: Int,
  val token: String,
  val cityId: String
) : GraphqlMutation<AddRatingProductMutation.Data, AddRatingProductMutation.Data, Operation.Variables> {
  /**
   * Returns the companion constant, which is minified once when the companion is initialised, not
   * on every call.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun operationId(): String = OPERATION_ID

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns this instance's variables object, whose methods read the constructor properties when
   * they are called.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Each call builds a new mapper, and map starts the recursive parse at the Data root.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.parse(responseReader)
  }

  /**
   * Data is both the raw and the wrapped result type here, so wrapping returns its input
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The three flags pass straight through to Apollo's composer, which builds the request body from
   * this operation's overrides above.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
	    this, autoPersistQueries, withQueryDocument, scalarTypeAdapters
    )

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is AddRatingProductMutation) {
      return false
    }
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

  override fun hashCode(): Int {
    // Folds each property with multiplier 31, starting from 0, so the first step is just
    // article.hashCode(), and swapping two values usually changes the result.
    var result = 0
    result = result * 31 + article.hashCode()
    result = result * 31 + mark.hashCode()
    result = result * 31 + token.hashCode()
    result = result * 31 + cityId.hashCode()
    return result
  }

  override fun toString(): String {
    return "AddRatingProductMutation(article=${article}, mark=${mark}, token=${token}, cityId=${cityId})"
  }

  companion object {
    /**
     * Returned by operationId(); nothing in the code ties this constant to QUERY_DOCUMENT, so
     * editing the document does not update it.
     */
    const val OPERATION_ID: String =
	        "930e90af64093513c9ca3d2f0455b0aa1120d18d0c24f518a363f3bd95447bb4"

    /**
     * ${'$'} emits a literal dollar sign so the GraphQL variable names survive Kotlin string
     * templates, and trimMargin strips everything up to each | before minifying; the variable
     * names must match the keys used in valueMap and VariablesMarshaller.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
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

    /**
     * This name equals the operation name written in the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "addRatingProduct"
    }
  }
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return VariablesMarshaller()
    }

    // Builds a fresh mutable map on every call, keyed by the document's variable names, holding
    // the raw values with no scalar conversion.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["article"] = article
      result["mark"] = mark
      result["token"] = token
      result["cityId"] = cityId
      return result
    }
  }

  /**
   * Error object nested under addRating; message is nullable, matching the true nullability flag
   * in its response field.
   */
  class Error(
    val __typename: String,
    val message: String?
  ) {
    /**
     * Writes the fields in the same index order that parse reads them.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], this@Error.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@Error.message)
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

    /**
     * message is a String?, so message.hashCode() uses Kotlin's Any?.hashCode and gives 0 for
     * null, which makes a missing message add nothing in the second step.
     */
    override fun hashCode(): Int {
      var result = 0
      result = result * 31 + __typename.hashCode()
      result = result * 31 + message.hashCode()
      return result
    }

    override fun toString(): String {
      return "Error(__typename=$__typename, message=$message)"
    }

    companion object {
      /**
       * Index 0 is __typename, declared non-null (false), and index 1 is message, declared
       * optional (true); both parse and marshaller rely on these positions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("message", "message", null, true, null))

      fun parse(reader: ResponseReader): Error {
        // __typename is declared non-null, so !! throws a NullPointerException instead of building
        // an Error without it.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val message = reader.readString(RESPONSE_FIELDS[1])
        return Error(
	          __typename = __typename,
	          message = message
	        )
      }
    }
  }

  /**
   * Result of the addRating field; error is null when the response carries no error object.
   */
  class AddRating(
    val __typename: String,
    val error: Error?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], this@AddRating.__typename)
        // A null error passes a null marshaller, so the writer records the field as null.
        writer.writeObject(RESPONSE_FIELDS[1], this@AddRating.error?.marshaller())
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

    /**
     * error is nullable, so a missing error hashes as 0 through Any?.hashCode.
     */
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
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("error", "error", null, true, null))

      fun parse(reader: ResponseReader): AddRating {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The lambda runs only for a present object, and its reader parameter shadows the outer
        // one with the nested object's reader.
        val error = reader.readObject(RESPONSE_FIELDS[1]) { reader -> Error.parse(reader) }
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
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], this@Product.__typename)
        writer.writeObject(RESPONSE_FIELDS[1], this@Product.addRating?.marshaller())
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
       * The arguments map tells Apollo to fill article and mark from the operation variables of
       * the same names, matching the addRating(article:, mark:) call in the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("addRating", "addRating", mapOf<String, Any>(
        "article" to mapOf<String, Any>(
        "kind" to "Variable",
        "variableName" to "article"
        ),
        "mark" to mapOf<String, Any>(
        "kind" to "Variable",
        "variableName" to "mark"
        )
        ), true, null))

      fun parse(reader: ResponseReader): Product {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val addRating = reader.readObject(RESPONSE_FIELDS[1]) { reader -> AddRating.parse(reader) }
        return Product(
	          __typename = __typename,
	          addRating = addRating
	        )
      }
    }
  }

  /**
   * Root of the response; its only field, product, is nullable, so a response without it parses to
   * Data(null).
   */
  class Data(
    val product: Product?
  ) : Operation.Data {
    /**
     * Rebuilds the response tree by chaining each level's marshaller down to Error.
     */
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(RESPONSE_FIELDS[0], this@Data.product?.marshaller())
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
      // A null product contributes 0, so Data(null) hashes to 0.
      result = result * 31 + product.hashCode()
      return result
    }

    override fun toString(): String {
      return "Data(product=$product)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("product", "product", null, true, null))

      fun parse(reader: ResponseReader): Data {
        val product = reader.readObject(RESPONSE_FIELDS[0]) { reader -> Product.parse(reader) }
        return Data(
	          product = product
	        )
      }
    }
  }

  // Writes the operation variables into the request.
  inner class VariablesMarshaller : InputFieldMarshaller {
    /**
     * writeCustom with CustomType.ID sends article and cityId through the ID scalar path, matching
     * their ID! types in the document, while mark and token use the plain Int and String writers.
     */
    override fun marshal(writer: com.apollographql.apollo.api.internal.InputFieldWriter) {
      writer.writeCustom("article", CustomType.ID, this@AddRatingProductMutation.article)
      writer.writeInt("mark", this@AddRatingProductMutation.mark)
      writer.writeString("token", this@AddRatingProductMutation.token)
      writer.writeCustom("cityId", CustomType.ID, this@AddRatingProductMutation.cityId)
    }
  }

}
