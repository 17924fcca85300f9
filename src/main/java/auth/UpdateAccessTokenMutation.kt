/*
 * Describes a GraphQL mutation that sends an optional refresh token and reads back one non-null
 * string. The client library asks it for the minified query document, operation id and variables
 * to build the request body, then turns the response into Data through responseFieldMapper. The
 * refreshToken input is its only state, and the variable marshaller, value map, equality and
 * toString all read it.
 */
package auth

import app.graphql.GraphqlMutation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import okio.ByteString

class UpdateAccessTokenMutation(
  val refreshToken: Input<String> = Input.absent()
) : GraphqlMutation<UpdateAccessTokenMutation.Data, UpdateAccessTokenMutation.Data, Operation.Variables> {
  /**
   * The marshaller and valueMap both leave out the variable when refreshToken is absent, so the
   * default instance sends no refreshToken key at all.
   */
  private val variables: Operation.Variables = object
      : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          if (refreshToken.defined) {
            writer.writeString("refreshToken", refreshToken.value)
          }
        }
      }
    }

    override fun valueMap(): Map<String, Any?> {
      val valueMap = LinkedHashMap<String, Any?>()
      if (refreshToken.defined) {
        valueMap.put("refreshToken", refreshToken.value)
      }
      return valueMap
    }
  }

  /**
   * The library composer builds the request body, and the two flags are passed through unchanged
   * to choose how the operation id and document are included.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries,
      withQueryDocument, scalarTypeAdapters)

  override fun operationId(): String = OPERATION_ID

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: com.apollographql.apollo.api.internal.ResponseReader) = Data.map(responseReader)
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * Data is returned unchanged, so the raw and wrapped result types are the same class.
   */
  override fun wrapData(`data`: Data?): Data? = data

  /**
   * Equality and hashCode depend only on refreshToken, so two mutations built with equal inputs
   * compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UpdateAccessTokenMutation) return false
    if (refreshToken != other.refreshToken) return false
    return true
  }

  override fun hashCode(): Int {
    var result = refreshToken.hashCode()
    return result
  }

  override fun name(): OperationName = OPERATION_NAME

  override fun toString(): String = "UpdateAccessTokenMutation(refreshToken=$refreshToken)"

  data class Data(
    val updateAccessToken: String
  ) : Operation.Data {
    override fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller = object : com.apollographql.apollo.api.internal.ResponseFieldMarshaller {
      override fun marshal(writer: com.apollographql.apollo.api.internal.ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], updateAccessToken)
      }
    }

    companion object {
      /**
       * The false marks the field as non-null, and its refreshToken argument is bound to the
       * operation variable of that name rather than to a literal value.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("updateAccessToken", "updateAccessToken", mapOf("refreshToken" to mapOf("kind" to "Variable", "variableName" to "refreshToken")), false, null))

      /**
       * The !! throws if the response holds null for updateAccessToken, in line with the field
       * being declared non-null.
       */
      fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): Data = Data(
        updateAccessToken = reader.readString(RESPONSE_FIELDS[0])!!
      )
    }
  }

  companion object {
    const val OPERATION_ID: String = "70f01ab09a9d22d8b84a4329c9cec9056e05e649941620f434d8d64928d5733e"

    /**
     * ${'$'} yields a literal dollar sign, so $refreshToken stays a GraphQL variable instead of
     * Kotlin string interpolation. The document is minified once, when the companion object is
     * initialized.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
    |mutation updateAccessToken(${'$'}refreshToken: String) {
    |  updateAccessToken(refreshToken: ${'$'}refreshToken)
    |}
    """.trimMargin())

    /**
     * Returns the same name that the query document gives the mutation.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "updateAccessToken"
    }
  }
}
