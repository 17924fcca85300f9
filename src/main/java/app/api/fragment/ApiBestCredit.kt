package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.k_2
import com.apollographql.apollo.api.internal.l_2
import com.apollographql.apollo.api.internal.m_2
import ru.ixvaza.app.type.CreditTypeEnum

data class ApiBestCredit(
  val __typename: String,
  val monthPayment: Int,
  val type: CreditTypeEnum
) {
  /**
   * Indices must follow FIELDS: 0 for typename, 1 for monthPayment, 2 for type.
   */
  val marshaller: k_2
    get() {
      return object : k_2 {
        override fun a(writer: m_2) {
          writer.f(FIELDS[0], __typename)
          writer.a(FIELDS[1], monthPayment)
          writer.f(FIELDS[2], type.rawValue)
        }
      }
    }

  companion object {
    private val QUERY_DOCUMENT: String = """
    |fragment apiBestCredit on ProductBestCredit {
    |  __typename
    |  monthPayment
    |  type
    |}
    """.trimMargin()
    /**
     * Order is relied on by index in marshaller and map. All three fields are marked non-nullable.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.g.i("__typename", "__typename", null, false, null),
      ResponseField.g.f("monthPayment", "monthPayment", null, false, null),
      ResponseField.g.d("type", "type", null, false, null)
    )

    /**
     * Any absent field throws through !!. type is converted through safeValueOf.
     */
    fun map(reader: l_2) = ApiBestCredit(
      reader.j(FIELDS[0])!!,
      reader.d(FIELDS[1])!!,
      CreditTypeEnum.safeValueOf(reader.j(FIELDS[2])!!)
    )
  }
}
