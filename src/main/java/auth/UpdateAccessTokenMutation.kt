package auth

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.e_2
import com.apollographql.apollo.api.internal.f_2
import com.apollographql.apollo.api.internal.g_2
import com.apollographql.apollo.api.internal.h_2
import com.apollographql.apollo.api.internal.j_2
import l4.i_2
import l4.k_2
import l4.l_2
import l4.m_2
import okio.ByteString

class UpdateAccessTokenMutation(
  val refreshToken: i_2<String> = i_2.c.a()
) : k_2<UpdateAccessTokenMutation.Data, UpdateAccessTokenMutation.Data, l_2.c_2> {
  private val variables: l_2.c_2 = object
      : l_2.c_2 {
    override fun b(): e_2 {
      return object : e_2 {
        override fun a(writer: f_2) {
          // The variable is written only when refreshToken.b is set, so an unset value is left out
          // rather than sent as null.
          if (refreshToken.b) {
            writer.g("refreshToken", refreshToken.a)
          }
        }
      }
    }

    override fun c(): Map<String, Any?> {
      // LinkedHashMap keeps the variables in insertion order. The map stays empty when
      // refreshToken.b is false.
      val valueMap = LinkedHashMap<String, Any?>()
      // Same condition as the writer above, so both variable views stay in step.
      if (refreshToken.b) {
        valueMap.put("refreshToken", refreshToken.a)
      }
      return valueMap
    }
  }

  override fun a(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = g_2.a(this, autoPersistQueries,
      withQueryDocument, scalarTypeAdapters)

  override fun c(): String = OPERATION_ID

  override fun d(): j_2<Data> = object : j_2<Data> {
    override fun a(responseReader: com.apollographql.apollo.api.internal.l_2) = Data.map(responseReader)
  }

  override fun e(): String = QUERY_DOCUMENT

  override fun f(): l_2.c_2 = variables

  /**
   * The parsed Data is returned unchanged.
   */
  override fun b(`data`: Data?): Data? = data

  /**
   * Equality and hashCode depend only on refreshToken, so two instances with equal refreshToken
   * are interchangeable.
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

  override fun name(): m_2 = OPERATION_NAME

  override fun toString(): String = "UpdateAccessTokenMutation(refreshToken=$refreshToken)"

  data class Data(
    val updateAccessToken: String
  ) : l_2.b_2 {
    override fun a(): com.apollographql.apollo.api.internal.k_2 = object : com.apollographql.apollo.api.internal.k_2 {
      override fun a(writer: com.apollographql.apollo.api.internal.m_2) {
        writer.f(RESPONSE_FIELDS[0], updateAccessToken)
      }
    }

    companion object {
      /**
       * The field's refreshToken argument is bound to the operation variable of the same name.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.g.i("updateAccessToken", "updateAccessToken", mapOf("refreshToken" to mapOf("kind" to "Variable", "variableName" to "refreshToken")), false, null))

      /**
       * The !! throws if the response has no updateAccessToken value.
       */
      fun map(reader: com.apollographql.apollo.api.internal.l_2): Data = Data(
        updateAccessToken = reader.j(RESPONSE_FIELDS[0])!!
      )
    }
  }

  companion object {
    const val OPERATION_ID: String = "70f01ab09a9d22d8b84a4329c9cec9056e05e649941620f434d8d64928d5733e"

    /**
     * The document declares refreshToken as nullable String, so omitting the variable is allowed.
     */
    private val QUERY_DOCUMENT: String = h_2.a("""
    |mutation updateAccessToken(${'$'}refreshToken: String) {
    |  updateAccessToken(refreshToken: ${'$'}refreshToken)
    |}
    """.trimMargin())

    private val OPERATION_NAME: m_2 = object : m_2 {
      override fun name(): String = "updateAccessToken"
    }
  }
}
