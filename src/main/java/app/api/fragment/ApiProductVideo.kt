/*
 * Models one YouTube-video fragment result. The companion's map builds an instance from a
 * ResponseReader, and marshaller writes the same five values back out through a
 * ResponseFieldMarshaller. Both walk the shared fields array by index, so the reader and the
 * writer agree on field names, types and nullability. Equality and hashing cover all five
 * properties, so two copies parsed separately compare equal when their values match.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

class ApiProductVideo(
  val __typename: String,
  val duration: Int?,
  val height: Int?,
  val id: String,
  val width: Int?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], __typename)    
    writer.writeInt(fields[1], duration)    
    writer.writeInt(fields[2], height)    
    // The id is declared as a custom scalar, so its array entry must be cast to CustomTypeField
    // before the writer will accept it.
    writer.writeCustom(fields[3] as ResponseField.CustomTypeField, id)
    writer.writeInt(fields[4], width)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiProductVideo) return false

    if (__typename != other.__typename) return false
    if (duration != other.duration) return false
    if (height != other.height) return false
    if (id != other.id) return false
    if (width != other.width) return false

    return true
  }

  override fun hashCode(): Int {
    var result = __typename.hashCode()
    // Nullable ints add 0 when absent, so a video with no duration, height or width still gets a
    // stable hash.
    result = 31 * result + (duration?.hashCode() ?: 0)
    result = 31 * result + (height?.hashCode() ?: 0)
    result = 31 * result + id.hashCode()
    result = 31 * result + (width?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "ApiProductVideo(__typename=$__typename, duration=$duration, height=$height, id=$id, width=$width)"

  companion object {
    /**
     * The index order here is the contract for map and marshaller, and entry 3 must stay the ID
     * custom-type field. Only __typename and id are declared non-nullable.
     */
    private val fields = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false,
          null),
      ResponseField.forInt("duration", "duration", null, true, null),
      ResponseField.forInt("height", "height", null, true, null),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
      ResponseField.forInt("width", "width", null, true, null)
    )

    private const val queryDocument: String = "fragment apiProductVideo on YoutubeVideo {\n" +
        "  __typename\n" +
        "  duration\n" +
        "  height\n" +
        "  id\n" +
        "  width\n" +
        "}"

    fun map(reader: ResponseReader): ApiProductVideo {
      // Non-nullable fields use !!, so a null from the reader throws NullPointerException instead
      // of building a partial object.
      val __typename = reader.readString(fields[0])!!
      val duration = reader.readInt(fields[1])
      val height = reader.readInt(fields[2])
      val id = reader.readCustomType<String>(fields[3] as ResponseField.CustomTypeField)!!
      val width = reader.readInt(fields[4])
      return ApiProductVideo(
         __typename = __typename,
         duration = duration,
         height = height,
         id = id,
         width = width
      )
    }
  }
}
