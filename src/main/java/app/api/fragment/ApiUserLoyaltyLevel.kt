/*
 * Converts a UserLoyaltyLevel GraphQL fragment between response data and a Kotlin value: map reads
 * a type name, level code, goal and name from a ResponseReader, and the marshaller writes them
 * back. Both walk FIELDS by index, so reordering that array means changing both.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import ru.ixvaza.app.type.UserLoyaltyLevelCodeEnum

data class ApiUserLoyaltyLevel(
  val __typename: String,
  val code: UserLoyaltyLevelCodeEnum,
  val goal: Int,
  val name: String
) {
  val marshaller: ResponseFieldMarshaller
    get() {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          // The level code is written as its raw string, which map turns back into the enum
          // through fromRawValue.
          writer.writeString(FIELDS[1], code.rawValue)
          writer.writeInt(FIELDS[2], goal)
          writer.writeString(FIELDS[3], name)
        }
      }
    }

  companion object {
    private val QUERY_DOCUMENT: String = """
    |fragment apiUserLoyaltyLevel on UserLoyaltyLevel {
    |  __typename
    |  code
    |  goal
    |  name
    |}
    """.trimMargin()
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forEnum("code", "code", null, false, null),
      ResponseField.forInt("goal", "goal", null, false, null),
      ResponseField.forString("name", "name", null, false, null)
    )

    /**
     * All four fields are required; any null from the reader throws at its !!.
     */
    fun map(reader: ResponseReader) = ApiUserLoyaltyLevel(
      reader.readString(FIELDS[0])!!,
      UserLoyaltyLevelCodeEnum.fromRawValue(reader.readString(FIELDS[1])!!),
      reader.readInt(FIELDS[2])!!,
      reader.readString(FIELDS[3])!!
    )
  }
}
