/*
 * Carries a short user-summary fragment: the required __typename plus an optional name, last name
 * and phone. The companion's map reads these from a ResponseReader in fields-array order, and
 * marshaller writes them back in the same order, so the array defines the mapping in both
 * directions. Equality and hashing cover all four properties.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

class ApiUserInfoShort(
  val __typename: String,
  val name: String?,
  val lastName: String?,
  val phone: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], __typename)    
    // Null optional values go straight to the writer, since the fields array marks these entries
    // as nullable.
    writer.writeString(fields[1], name)    
    writer.writeString(fields[2], lastName)    
    writer.writeString(fields[3], phone)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiUserInfoShort) return false

    if (__typename != other.__typename) return false
    if (name != other.name) return false
    if (lastName != other.lastName) return false
    if (phone != other.phone) return false

    return true
  }

  override fun hashCode(): Int {
    var result = __typename.hashCode()
    // Each null optional property adds 0. A user with only __typename set therefore hashes as
    // __typename.hashCode() times 31 three times, which is times 29791 with Int overflow wrapping.
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (lastName?.hashCode() ?: 0)
    result = 31 * result + (phone?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "ApiUserInfoShort(__typename=$__typename, name=$name, lastName=$lastName, phone=$phone)"

  companion object {
    private val fields = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false,
          null),
      ResponseField.forString("name", "name", null, true, null),
      ResponseField.forString("lastName", "lastName", null, true, null),
      ResponseField.forString("phone", "phone", null, true, null)
    )

    private const val queryDocument: String = "fragment apiUserInfoShort on User {\n" +
        "  __typename\n" +
        "  name\n" +
        "  lastName\n" +
        "  phone\n" +
        "}"

    fun map(reader: ResponseReader): ApiUserInfoShort {
      val __typename = reader.readString(fields[0])!!
      // Only __typename is forced with !!, and the other three keep any null the reader returns.
      val name = reader.readString(fields[1])
      val lastName = reader.readString(fields[2])
      val phone = reader.readString(fields[3])
      return ApiUserInfoShort(
         __typename = __typename,
         name = name,
         lastName = lastName,
         phone = phone
      )
    }
  }
}
