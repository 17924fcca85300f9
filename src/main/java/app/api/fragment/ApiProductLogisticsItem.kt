/*
 * Reads and writes the ProductLogisticsItem fragment, whose date and id are GraphQL custom scalars
 * rather than plain strings. map pulls each value from a ResponseReader through the companion's
 * field array, and marshaller writes them back in the same index order. The custom fields go
 * through Apollo's custom-type path, so their Kotlin types, Date and String, come from the
 * conversion tied to CustomType.DATE and CustomType.ID.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import java.util.Date
import ru.ixvaza.app.type.CustomType
import ru.ixvaza.app.type.ProductLogisticsItemCodeEnum

data class ApiProductLogisticsItem(
  val __typename: String,
  val code: ProductLogisticsItemCodeEnum?,
  val date: Date?,
  val id: String,
  val name: String,
  val price: Int
) {
  fun marshaller(): ResponseFieldMarshaller = object: ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(fields[0], this@ApiProductLogisticsItem.__typename)
      writer.writeString(fields[1], this@ApiProductLogisticsItem.code?.rawValue)
      // fields is typed as plain ResponseField, so entries 2 and 3 are cast to CustomTypeField for
      // writeCustom; the cast holds only because init builds those slots with forCustomType, and
      // moving a plain field into either slot would throw ClassCastException.
      writer.writeCustom(fields[2] as ResponseField.CustomTypeField, this@ApiProductLogisticsItem.date)
      writer.writeCustom(fields[3] as ResponseField.CustomTypeField, this@ApiProductLogisticsItem.id)
      writer.writeString(fields[4], this@ApiProductLogisticsItem.name)
      writer.writeInt(fields[5], this@ApiProductLogisticsItem.price)
    }
  }

  companion object {
    private val fields: Array<ResponseField>

    /**
     * GraphQL definition of this fragment.
     */
    private const val query: String =
            "fragment apiProductLogisticsItem on ProductLogisticsItem " +
        "{\n  __typename\n  code\n  date\n  id\n  name\n  price\n}"

    fun map(reader: ResponseReader): ApiProductLogisticsItem {
      val __typename = reader.readString(fields[0])!!
      val code = reader.readString(fields[1])?.let {
        ProductLogisticsItemCodeEnum.fromRawValue(it)
      }
      // date is nullable, so it is not asserted; id on the next line is required and asserted with
      // !!.
      val date = reader.readCustomType<Date>(fields[2] as ResponseField.CustomTypeField)
      val id = reader.readCustomType<String>(fields[3] as ResponseField.CustomTypeField)!!
      val name = reader.readString(fields[4])!!
      // price is a non-nullable Int, so a missing value throws NullPointerException.
      val price = reader.readInt(fields[5])!!
      return ApiProductLogisticsItem(
        __typename = __typename,
        code = code,
        date = date,
        id = id,
        name = name,
        price = price
      )
    }

    /**
     * These builder calls fix the index positions: 2 is the DATE scalar, 3 is the ID scalar and 5
     * is the Int price.
     */
    init {
      val builder = ResponseField.Companion
      fields = arrayOf(builder.forString("__typename", "__typename", null, false, null),
                     builder.forEnum("code", "code", null, true, null),
                     builder.forCustomType("date", "date", null, true, CustomType.DATE, null),
                     builder.forCustomType("id", "id", null, false, CustomType.ID, null),
                     builder.forString("name", "name", null, false, null),
                     builder.forInt("price", "price", null, false, null))
    }
  }
}
