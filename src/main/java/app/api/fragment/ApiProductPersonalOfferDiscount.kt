/*
 * Holds the ProductPersonalOfferDiscount fragment, a named amount, and converts it to and from
 * Apollo's response reader and writer through one shared field array. All three fields are
 * required, so map either builds a complete object or throws.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class ApiProductPersonalOfferDiscount(
  val __typename: String,
  val amount: Int,
  val name: String
) {
  /**
   * Writes __typename, amount and name at indices 0, 1 and 2, matching the order map reads them.
   */
  fun marshaller(): ResponseFieldMarshaller = object: ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(fields[0], this@ApiProductPersonalOfferDiscount.__typename)
      writer.writeInt(fields[1], this@ApiProductPersonalOfferDiscount.amount)
      writer.writeString(fields[2], this@ApiProductPersonalOfferDiscount.name)
    }
  }

  companion object {
    private val fields: Array<ResponseField>

    fun map(reader: ResponseReader): ApiProductPersonalOfferDiscount {
      val __typename = reader.readString(fields[0])!!
      // readInt returns null for a missing amount, and the !! turns that into a
      // NullPointerException.
      val amount = reader.readInt(fields[1])!!
      val name = reader.readString(fields[2])!!
      return ApiProductPersonalOfferDiscount(
        __typename = __typename,
        amount = amount,
        name = name
      )
    }

    /**
     * GraphQL definition of this fragment.
     */
    private const val query: String =
            "fragment apiProductPersonalOfferDiscount on ProductPersonalOfferDiscount " +
        "{\n  __typename\n  amount\n  name\n}"

    /**
     * Runs once on first companion access, so fields is filled before map or marshal index into
     * it.
     */
    init {
      val builder = ResponseField.Companion
      fields = arrayOf(builder.forString("__typename", "__typename", null, false, null),
                     builder.forInt("amount", "amount", null, false, null), builder.forString("name",
                    "name", null, false, null))
    }
  }
}
