package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.k_2
import com.apollographql.apollo.api.internal.l_2
import com.apollographql.apollo.api.internal.m_2
import ru.ixvaza.app.type.UserLoyaltyLevelCodeEnum

data class ApiUserLoyaltyLevel(
  val __typename: String,
  val code: UserLoyaltyLevelCodeEnum,
  val goal: Int,
  val name: String
) {
  /**
   * Each index must name the same field as the entry at that index in FIELDS.
   */
  val marshaller: k_2
    get() {
      return object : k_2 {
        override fun a(writer: m_2) {
          writer.f(FIELDS[0], __typename)
          writer.f(FIELDS[1], code.rawValue)
          writer.a(FIELDS[2], goal)
          writer.f(FIELDS[3], name)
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
    /**
     * Order is relied on by index in marshaller and map. The boolean false marks each field
     * non-nullable, matching the properties.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.g.i("__typename", "__typename", null, false, null),
      ResponseField.g.d("code", "code", null, false, null),
      ResponseField.g.f("goal", "goal", null, false, null),
      ResponseField.g.i("name", "name", null, false, null)
    )

    /**
     * The !! throws if a non-null field is absent. code goes through safeValueOf rather than a
     * direct enum lookup.
     */
    fun map(reader: l_2) = ApiUserLoyaltyLevel(
      reader.j(FIELDS[0])!!,
      UserLoyaltyLevelCodeEnum.safeValueOf(reader.j(FIELDS[1])!!),
      reader.d(FIELDS[2])!!,
      reader.j(FIELDS[3])!!
    )
  }
}
