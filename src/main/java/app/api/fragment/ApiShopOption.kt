/*
 * Maps a shop-option fragment, an enum code plus a display name, between Apollo response readers
 * and writers. The enum travels as its raw string: map converts it with
 * ShopOptionCodeEnum.fromRawValue, and marshaller writes code.rawValue. Both index the shared
 * fields array.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.ShopOptionCodeEnum

class ApiShopOption(
  val __typename: String,
  val code: ShopOptionCodeEnum,
  val name: String
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], __typename)    
    // The enum is written as a plain string through its rawValue, mirroring how map reads it.
    writer.writeString(fields[1], code.rawValue)    
    writer.writeString(fields[2], name)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiShopOption) return false

    if (__typename != other.__typename) return false
    if (code != other.code) return false
    if (name != other.name) return false

    return true
  }

  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31 * result + code.hashCode()
    result = 31 * result + name.hashCode()
    return result
  }

  override fun toString(): String =
      "ApiShopOption(__typename=$__typename, code=$code, name=$name)"

  companion object {
    private val fields = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false,
          null),
      ResponseField.forEnum("code", "code", null, false, null),
      ResponseField.forString("name", "name", null, false, null)
    )

    private const val queryDocument: String = "fragment apiShopOption on ShopOption {\n" +
        "  __typename\n" +
        "  code\n" +
        "  name\n" +
        "}"

    fun map(reader: ResponseReader): ApiShopOption {
      val __typename = reader.readString(fields[0])!!
      // The raw string is null-checked with !! first, and only then handed to fromRawValue for
      // conversion.
      val code = reader.readString(fields[1])!!.let{ ShopOptionCodeEnum.fromRawValue(it) }
      val name = reader.readString(fields[2])!!
      return ApiShopOption(
         __typename = __typename,
         code = code,
         name = name
      )
    }
  }
}
