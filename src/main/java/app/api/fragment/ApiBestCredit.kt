/*
 * Converts a ProductBestCredit GraphQL fragment between response data and a Kotlin value: map
 * reads a type name, monthly payment and credit type from a ResponseReader, and the marshaller
 * writes the same three back in FIELDS order.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import ru.ixvaza.app.type.CreditTypeEnum

data class ApiBestCredit(
  val __typename: String,
  val monthPayment: Int,
  val type: CreditTypeEnum
) {
  val marshaller: ResponseFieldMarshaller
    get() {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeInt(FIELDS[1], monthPayment)
          // The enum is written as its raw string, matching the forEnum field declared at this
          // index.
          writer.writeString(FIELDS[2], type.rawValue)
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
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("monthPayment", "monthPayment", null, false, null),
      ResponseField.forEnum("type", "type", null, false, null)
    )

    /**
     * All three fields are required, so a null from the reader throws at its !!.
     */
    fun map(reader: ResponseReader) = ApiBestCredit(
      reader.readString(FIELDS[0])!!,
      reader.readInt(FIELDS[1])!!,
      CreditTypeEnum.fromRawValue(reader.readString(FIELDS[2])!!)
    )
  }
}
