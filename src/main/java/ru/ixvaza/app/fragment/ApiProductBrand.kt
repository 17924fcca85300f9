/*
 * Maps a brand between an Apollo response reader and Kotlin objects. The companion invoke reads
 * the fields in FIELDS order, with the image read as a nested Image that holds the apiImage
 * fragment; the marshaller property writes them back in the same order. __typename and id are
 * required; code, image, name and slug may be null. read, fromReader and fromResponse all delegate
 * to invoke.
 */
package ru.ixvaza.app.fragment

import app.api.fragment.ApiImage
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

/** The apiProductBrand fragment: a brand with its code, id, image, name and slug. */
data class ApiProductBrand(
  val __typename: String,
  val code: String?,
  val id: String,
  val image: Image?,
  val name: String?,
  val slug: String?
) {
  /**
   * A getter, so each access builds a new marshaller over the current values.
   */
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], code)
      // id is a custom ID scalar that passes through its adapter, hence the cast to
      // CustomTypeField.
      writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, id)
      writer.writeObject(FIELDS[3], image?.marshaller)
      writer.writeString(FIELDS[4], name)
      writer.writeString(FIELDS[5], slug)
    }

  /**
   * Function form of the property, for callers that write marshaller() as ApiCatalogMenuBrand
   * does.
   */
  fun marshaller(): ResponseFieldMarshaller = marshaller

  /** The brand's image: its __typename plus the apiImage fragment read from the same object. */
  data class Image(val __typename: String, val fragments: Fragments) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(val apiImage: ApiImage) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer -> writer.writeFragment(apiImage.marshaller()) }

      companion object {
        private val FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments =
          Fragments(reader.readFragment(FIELDS[0]) { r -> ApiImage(r) }!!)
      }
    }

    companion object {
      private val FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null))

      operator fun invoke(reader: ResponseReader): Image =
        Image(reader.readString(FIELDS[0])!!, Fragments(reader))
    }
  }

  companion object {
    /**
     * The indexes are fixed: 0 __typename, 1 code, 2 id, 3 image, 4 name, 5 slug. Only __typename
     * and id are marked not optional.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("code", "code", null, true, null),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
      ResponseField.forObject("image", "image", null, true, null),
      ResponseField.forString("name", "name", null, true, null),
      ResponseField.forString("slug", "slug", null, true, null)
    )

    /**
     * GraphQL text of the fragment, with the image selection spread into apiImage; it must name
     * the same fields as FIELDS.
     */
    const val FRAGMENT_DEFINITION: String =
        "fragment apiProductBrand on Brand {\n  __typename\n  code\n  id\n  image {\n    __typename\n    ...apiImage\n  }\n  name\n  slug\n}"

    /**
     * The ID scalar is read as a String, and a missing id or __typename fails at !!; a null image
     * skips Image and stays null.
     */
    operator fun invoke(reader: ResponseReader): ApiProductBrand = ApiProductBrand(
      __typename = reader.readString(FIELDS[0])!!,
      code = reader.readString(FIELDS[1]),
      id = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
      image = reader.readObject(FIELDS[3]) { r -> Image(r) },
      name = reader.readString(FIELDS[4]),
      slug = reader.readString(FIELDS[5])
    )

    /**
     * All three read entry points give the same result as invoke.
     */
    fun read(reader: ResponseReader): ApiProductBrand = invoke(reader)

    fun fromReader(reader: ResponseReader): ApiProductBrand = invoke(reader)

    fun fromResponse(reader: ResponseReader): ApiProductBrand = invoke(reader)
  }
}
