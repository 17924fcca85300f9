/*
 * Wraps one GraphQL mutation in Apollo's operation interface. The three constructor values become
 * the request variables. The minified document and the operation id go into the request body built
 * by OperationRequestBodyComposer. The response's single string field is read back into Data.
 * Variables are exposed two ways: marshaller writes them for the wire with cityId passed through
 * the custom ID type, and valueMap hands back the raw strings. equals and hashCode both go by all
 * three values, so two mutations with identical inputs are interchangeable.
 */
package app.graphql.sendotp

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.graphql.GraphqlMutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import okio.ByteString
import ru.ixvaza.app.type.CustomType

class SendOTPMutation(
  val phone: String,
  val cityId: String,
  val token: String
) : GraphqlMutation<SendOTPMutation.Data, SendOTPMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("phone", this@SendOTPMutation.phone)
      // cityId goes through the CustomType.ID adapter rather than writeString, matching the
      // $cityId: ID! declaration in the document.
      writer.writeCustom("cityId", CustomType.ID, this@SendOTPMutation.cityId)
      writer.writeString("token", this@SendOTPMutation.token)
    }

    // Unlike the marshaller, no scalar adapter is involved here, so cityId stays a plain String in
    // the map.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      put("phone", this@SendOTPMutation.phone)
      put("cityId", this@SendOTPMutation.cityId)
      put("token", this@SendOTPMutation.token)
    }
  }

  /**
   * autoPersistQueries and withQueryDocument decide whether the body carries the operation id, the
   * document text or both.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  override fun operationId(): String = OPERATION_ID

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
        Data(responseReader)
      }

  override fun queryDocument(): String = OPERATION_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * Returned unchanged because this operation's wrapped type is Data itself.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is SendOTPMutation) {
      return false
    }
    if (this.phone != other.phone) {
      return false
    }
    if (this.cityId != other.cityId) {
      return false
    }
    if (this.token != other.token) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    // Uses the same three fields as equals, so equal mutations hash alike; if each field hashed to
    // 1 the result would be (1*31+1)*31+1 = 993.
    return (phone.hashCode() * 31 + cityId.hashCode()) * 31 + token.hashCode()
  }

  override fun toString(): String = "SendOTPMutation(phone=$phone, cityId=$cityId, token=$token)"

  class Data(
    val sendOTP: String
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Data.sendOTP)
        }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Data) {
        return false
      }
      if (this.sendOTP != other.sendOTP) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      return this.sendOTP.hashCode()
    }

    override fun toString(): String = "Data(sendOTP=$sendOTP)"

    companion object {
      /**
       * The one field reads "sendOTP" and binds its phone argument to the $phone variable; the
       * false marks it non-optional, with no conditions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "sendOTP",
          "sendOTP",
          mapOf<String, Any>(
            "phone" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "phone")
          ),
          false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // The !! throws if the response lacks the field or holds null, which the non-optional
        // declaration above does not allow.
        val sendOTP = reader.readString(RESPONSE_FIELDS[0])!!
        return Data(sendOTP)
      }
    }
  }

  companion object {
    val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |mutation sendOTP(${'$'}phone: String!, ${'$'}cityId: ID!, ${'$'}token: String!) @access(token: ${'$'}token) @city(id: ${'$'}cityId) {
        |  sendOTP(phone: ${'$'}phone)
        |}
        """.trimMargin()
    )

    /**
     * Identifier sent in place of or alongside the document when composeRequestBody is asked to
     * use persisted queries.
     */
    const val OPERATION_ID: String =
        "f9a072204fd6728d94bf48797195be7396df35fad85c7734d86422d4d9381cf7"

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "sendOTP"
    }
  }
}
