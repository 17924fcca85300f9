/*
 * Converts a GraphQL checkbox-filter fragment between Apollo response readers and writers and
 * immutable Kotlin values. The outer fromReader reads __typename, then the options list, and hands
 * each list element to Option.fromReader. marshaller() runs the reverse path, writing __typename
 * and handing each option to its own marshaller. Each class keeps a private fields array whose
 * positions are the indexes used for both reading and writing, so the array order, those indexes
 * and the fragmentDefinition text must stay aligned.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Фильтр с несколькими вариантами (чекбоксы)
 *
 * @property options Возможные значения
 */
data class ApiCheckboxFilter(
  val __typename: String,
  val options: List<Option>
) {
  /**
   * The options lists are compared element by element in order, using Option.equals, so the same
   * options in a different order are unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiCheckboxFilter) return false
    if (__typename != other.__typename) return false
    if (options != other.options) return false
    return true
  }

  override fun hashCode(): Int = 31 * __typename.hashCode() + options.hashCode()

  override fun toString(): String = "ApiCheckboxFilter(__typename=$__typename, options=$options)"

  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(fields[0], __typename)
      // The lambda receives the list as a nullable value, so a null list writes no items; each
      // option is written as a nested object through Option.marshaller.
      writer.writeList(fields[1], options) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
    }
  }

  data class Option(
    val __typename: String,
    /**
     * Код
     */
    val code: String,
    /**
     * Название
     */
    val name: String,
    /**
     * Количество
     */
    val quantity: Int,
    val url: String,
    /**
     * Значение
     */
    val value: Boolean
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Option) return false
      if (__typename != other.__typename) return false
      if (code != other.code) return false
      if (name != other.name) return false
      if (quantity != other.quantity) return false
      if (url != other.url) return false
      if (value != other.value) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + code.hashCode()
      result = 31 * result + name.hashCode()
      result = 31 * result + quantity.hashCode()
      result = 31 * result + url.hashCode()
      // The Boolean adds 1 for true and 0 for false in the last step, so two options that differ
      // only in value have hashes that differ by exactly 1.
      result = 31 * result + (if (value) 1 else 0)
      return result
    }

    override fun toString(): String = "Option(__typename=$__typename, code=$code, name=$name, quantity=$quantity, url=$url, value=$value)"

    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], code)
        writer.writeString(fields[2], name)
        writer.writeInt(fields[3], quantity)
        writer.writeString(fields[4], url)
        writer.writeBoolean(fields[5], value)
      }
    }

    companion object {
      /**
       * Positions here are the indexes used by marshaller and fromReader: 0 __typename, 1 code, 2
       * name, 3 quantity, 4 url, 5 value; each field is declared non-optional.
       */
      private val fields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("code", "code", null, false, null),
          ResponseField.forString("name", "name", null, false, null),
          ResponseField.forInt("quantity", "quantity", null, false, null),
          ResponseField.forString("url", "url", null, false, null),
          ResponseField.forBoolean("value", "value", null, false, null))

      /**
       * Every read is forced with !!, so a missing or null field throws a NullPointerException
       * instead of producing a partial Option.
       */
      fun fromReader(reader: ResponseReader): Option {
        return Option(
          __typename = reader.readString(fields[0])!!,
          code = reader.readString(fields[1])!!,
          name = reader.readString(fields[2])!!,
          quantity = reader.readInt(fields[3])!!,
          url = reader.readString(fields[4])!!,
          value = reader.readBoolean(fields[5])!!
        )
      }
    }
  }

  companion object {
    private val fields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("options", "options", null, false, null))

    /**
     * trimMargin strips each line's leading whitespace up to and including the bar, which leaves
     * the GraphQL fragment text whose selected fields match the fields arrays.
     */
    val fragmentDefinition: String = """
        |fragment apiCheckboxFilter on CheckboxFilter {
        |  __typename
        |  options {
        |    __typename
        |    code
        |    name
        |    quantity
        |    url
        |    value
        |  }
        |}
        """.trimMargin()

    fun fromReader(reader: ResponseReader): ApiCheckboxFilter {
      val __typename = reader.readString(fields[0])!!
      // Each element is read as a nested object and built by Option.fromReader; the trailing !!
      // throws if the options list itself is null.
      val options = reader.readList<Option>(fields[1]) { reader ->
        reader.readObject<Option> { reader ->
          Option.fromReader(reader)
        }
      }!!
      return ApiCheckboxFilter(
        __typename = __typename,
        options = options.map { it!! }
      )
    }
  }
}
