/*
 * Converts the "short" specifications fragment of a GraphQL response into Kotlin values and back.
 * The companion parse reads __typename and the "short" list from an Apollo ResponseReader and
 * passes each element to Short.parse. The marshaller properties write the same fields in the same
 * order. In each class, parse and marshaller use the same private fields array by index, so any
 * change to one must be matched in the other.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

class ApiProductShortSpecifications(
  val typename: String,
  val shortItems: List<Short>
) {
  /**
   * Built anew on each access; it writes __typename and then the list, where each Short writes
   * itself as a nested object through its own marshaller.
   */
  val marshaller: ResponseFieldMarshaller
    get() {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], this@ApiProductShortSpecifications.typename)
        writer.writeList(fields[1], this@ApiProductShortSpecifications.shortItems) { value, listItemWriter ->
          value?.forEach { it ->
              listItemWriter.writeObject(it.marshaller)
          }
        }
      }
    }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
		return true
	}
    if (other !is ApiProductShortSpecifications) {
		return false
	}
    val that: ApiProductShortSpecifications = other
    if (!(typename == that.typename)) {
		return false
	}
    return if (!(shortItems == that.shortItems)) false else true
  }

  override fun hashCode(): Int {
    var result: Int = typename.hashCode()
    result = result * 31 + shortItems.hashCode()
    return result
  }

  override fun toString(): String {
    return "ApiProductShortSpecifications(__typename=$typename, short_=$shortItems)"
  }

  /**
   * One name/value pair of the list; value is its only nullable field, matching the true optional
   * flag on its ResponseField.
   */
  class Short(
    val typename: String,
    val name: String,
    val value: String?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() {
        return ResponseFieldMarshaller { writer ->
          writer.writeString(fields[0], this@Short.typename)
          writer.writeString(fields[1], this@Short.name)
          writer.writeString(fields[2], this@Short.value)
        }
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
		return true
	}
      if (other !is Short) {
		return false
	}
      val that: Short = other
      if (!(typename == that.typename)) {
		return false
	}
      if (!(name == that.name)) {
		return false
	}
      return if (!(value == that.value)) false else true
    }

    override fun hashCode(): Int {
      var result: Int = typename.hashCode()
      result = result * 31 + name.hashCode()
      // A null value adds 0, so Short("T", "n", null) hashes to ("T".hashCode() * 31 +
      // "n".hashCode()) * 31.
      result = result * 31 + (if (value == null) 0 else value.hashCode())
      return result
    }

    override fun toString(): String {
      return "Short_(__typename=$typename, name=$name, value=$value)"
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, false, null),
          ResponseField.forString("value", "value", null, true, null)
      )

      /**
       * The !! on __typename and name throws if the response lacks them, while an absent value
       * simply becomes null.
       */
      fun parse(reader: ResponseReader): Short {
        val typename: String = reader.readString(fields[0])!!
        val name: String = reader.readString(fields[1])!!
        val value: String? = reader.readString(fields[2])
        return Short(typename, name, value)
      }
    }
  }

  companion object {
    private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("short", "short", null, false, null)
    )
    val fragmentDefinition: String =
          "fragment apiProductShortSpecifications on ProductV2Specifications {\n  __typename\n  short {\n    __typename\n    name\n    value\n  }\n}"

    fun parse(reader: ResponseReader): ApiProductShortSpecifications {
      val typename: String = reader.readString(fields[0])!!
      // Each element is read as a nested object through Short.parse. The !! after readList throws
      // if the list is absent, and map { it!! } throws on any null element, so shortItems never
      // holds nulls.
      val shortItems: List<Short> = reader.readList(fields[1]) {
        it.readObject { reader ->
          return@readObject Short.parse(reader)
        }
      }!!.map { it!! }
      return ApiProductShortSpecifications(typename, shortItems)
    }
  }
}
