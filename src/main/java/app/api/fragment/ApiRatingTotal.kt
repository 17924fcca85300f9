/*
 * Represents a rating summary fragment made of a total count and five per-value counts, all
 * required integers. map turns a ResponseReader into an instance, and marshaller writes the
 * instance back. Both address entries of the private fields array by position, so the array order
 * ties them together. Equality and hashing compare all seven properties.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

class ApiRatingTotal(
  val __typename: String,
  val all: Int,
  val value1: Int,
  val value2: Int,
  val value3: Int,
  val value4: Int,
  val value5: Int
) {
  /**
   * Writes in array order 0 to 6. Using a wrong index would emit a value under another field's
   * name.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], __typename)    
    writer.writeInt(fields[1], all)    
    writer.writeInt(fields[2], value1)    
    writer.writeInt(fields[3], value2)    
    writer.writeInt(fields[4], value3)    
    writer.writeInt(fields[5], value4)    
    writer.writeInt(fields[6], value5)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiRatingTotal) return false

    if (__typename != other.__typename) return false
    if (all != other.all) return false
    if (value1 != other.value1) return false
    if (value2 != other.value2) return false
    if (value3 != other.value3) return false
    if (value4 != other.value4) return false
    if (value5 != other.value5) return false

    return true
  }

  /**
   * Int.hashCode is the int itself. For example, with __typename hashing to h and all = 4, the
   * second step gives 31 * h + 4, and each later count is folded in the same way.
   */
  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31 * result + all.hashCode()
    result = 31 * result + value1.hashCode()
    result = 31 * result + value2.hashCode()
    result = 31 * result + value3.hashCode()
    result = 31 * result + value4.hashCode()
    result = 31 * result + value5.hashCode()
    return result
  }

  override fun toString(): String =
      "ApiRatingTotal(__typename=$__typename, all=$all, value1=$value1, value2=$value2, value3=$value3, value4=$value4, value5=$value5)"

  companion object {
    /**
     * Every entry is marked non-nullable, matching the non-null Int properties that the
     * constructor requires.
     */
    private val fields = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false,
          null),
      ResponseField.forInt("all", "all", null, false, null),
      ResponseField.forInt("value1", "value1", null, false, null),
      ResponseField.forInt("value2", "value2", null, false, null),
      ResponseField.forInt("value3", "value3", null, false, null),
      ResponseField.forInt("value4", "value4", null, false, null),
      ResponseField.forInt("value5", "value5", null, false, null)
    )

    private const val queryDocument: String = "fragment apiRatingTotal on RatingTotal {\n" +
        "  __typename\n" +
        "  all\n" +
        "  value1\n" +
        "  value2\n" +
        "  value3\n" +
        "  value4\n" +
        "  value5\n" +
        "}"

    fun map(reader: ResponseReader): ApiRatingTotal {
      val __typename = reader.readString(fields[0])!!
      // A missing count makes !! throw NullPointerException, so a partial rating total is never
      // constructed.
      val all = reader.readInt(fields[1])!!
      val value1 = reader.readInt(fields[2])!!
      val value2 = reader.readInt(fields[3])!!
      val value3 = reader.readInt(fields[4])!!
      val value4 = reader.readInt(fields[5])!!
      val value5 = reader.readInt(fields[6])!!
      return ApiRatingTotal(
         __typename = __typename,
         all = all,
         value1 = value1,
         value2 = value2,
         value3 = value3,
         value4 = value4,
         value5 = value5
      )
    }
  }
}
