package app.graphql.sendotp

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import l4.k_2
import l4.l_2
import l4.m_2
import okio.ByteString
import ru.ixvaza.app.type.CustomType

class SendOTPMutation(
  val phone: String,
  val cityId: String,
  val token: String
) : k_2<SendOTPMutation.Data, SendOTPMutation.Data, l_2.c_2> {
  @Transient
  private val variables: l_2.c_2 = object : l_2.c_2() {
    override fun b(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("phone", this@SendOTPMutation.phone)
      writer.writeCustom("cityId", CustomType.ID, this@SendOTPMutation.cityId)
      writer.writeString("token", this@SendOTPMutation.token)
    }

    override fun c(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      put("phone", this@SendOTPMutation.phone)
      put("cityId", this@SendOTPMutation.cityId)
      put("token", this@SendOTPMutation.token)
    }
  }

  override fun a(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  override fun c(): String = OPERATION_ID

  override fun d(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
        Data(responseReader)
      }

  override fun e(): String = OPERATION_DOCUMENT

  override fun f(): l_2.c_2 = variables

  override fun b(data: Data): Data = data

  override fun name(): m_2 = OPERATION_NAME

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
    return (phone.hashCode() * 31 + cityId.hashCode()) * 31 + token.hashCode()
  }

  override fun toString(): String = "SendOTPMutation(phone=$phone, cityId=$cityId, token=$token)"

  class Data(
    val sendOTP: String
  ) : l_2.b_2 {
    override fun a(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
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
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.i(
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
        val sendOTP = reader.j(RESPONSE_FIELDS[0])!!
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

    const val OPERATION_ID: String =
        "f9a072204fd6728d94bf48797195be7396df35fad85c7734d86422d4d9381cf7"

    val OPERATION_NAME: m_2 = object : m_2 {
      override fun name(): String = "sendOTP"
    }
  }
}
