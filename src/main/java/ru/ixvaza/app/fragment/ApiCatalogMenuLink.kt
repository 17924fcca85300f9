/*
 * Converts a catalog menu link GraphQL fragment between Apollo response readers/writers and Kotlin
 * data objects. The outer invoke reads each field by its index in RESPONSE_FIELDS and hands the
 * nested image and urlKind objects to Image and UrlKind. Each of those reads its __typename, then
 * passes the same reader to its Fragments, which reads the embedded apiImage or apiCodeKind
 * fragment. The marshallers write the same fields in the same index order, so the arrays, readers
 * and writers must stay aligned by position.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiCodeKind
import app.api.fragment.ApiImage
import ru.ixvaza.app.type.CatalogMenuElementIconNameEnum

/**
 * Only background and image are nullable here, matching the only two fields declared optional in
 * RESPONSE_FIELDS.
 */
data class ApiCatalogMenuLink(
  val __typename: String,
  val background: String?,
  val description: String,
  val icon: CatalogMenuElementIconNameEnum,
  val image: Image?,
  val name: String,
  val title: String,
  val url: String,
  val urlKind: UrlKind
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], background)
    writer.writeString(RESPONSE_FIELDS[2], description)
    // The enum is written as its raw string, the reverse of fromRawValue in invoke.
    writer.writeString(RESPONSE_FIELDS[3], icon.rawValue)
    // When image is null, writeObject receives a null marshaller for this optional field.
    writer.writeObject(RESPONSE_FIELDS[4], image?.marshaller())
    writer.writeString(RESPONSE_FIELDS[5], name)
    writer.writeString(RESPONSE_FIELDS[6], title)
    writer.writeString(RESPONSE_FIELDS[7], url)
    writer.writeObject(RESPONSE_FIELDS[8], urlKind.marshaller())
  }

  data class Image(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Fragment fields are written into the same writer rather than a nested object, so they sit
      // beside __typename.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val apiImage: ApiImage
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiImage.marshaller())
      }
      companion object {
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
        /**
         * Reads the fragment from the reader the enclosing Image is already using; the !! throws
         * if readFragment returns null.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val apiImage = reader.readFragment<ApiImage>(RESPONSE_FIELDS[0]) { it: ResponseReader ->
            ApiImage(it)
          }!!
          Fragments(
            apiImage = apiImage
          )
        }
      }
    }

    companion object {
      /**
       * The Image reader uses index 0 for __typename; the nested fragment uses its own array.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
      operator fun invoke(reader: ResponseReader): Image = reader.run {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Image(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  data class UrlKind(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val apiCodeKind: ApiCodeKind
    ) {
      /**
       * marshaller is used here as a property of ApiCodeKind, unlike the apiImage.marshaller()
       * call used for images.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiCodeKind.marshaller)
      }
      companion object {
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // ApiCodeKind instances are built through its map function rather than a constructor
          // call.
          val apiCodeKind = reader.readFragment<ApiCodeKind>(RESPONSE_FIELDS[0]) { it: ResponseReader ->
            ApiCodeKind.map(it)
          }!!
          Fragments(
            apiCodeKind = apiCodeKind
          )
        }
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
      operator fun invoke(reader: ResponseReader): UrlKind = reader.run {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        UrlKind(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("background", "background", null, true, null),
      ResponseField.forString("description", "description", null, false, null),
      ResponseField.forEnum("icon", "icon", null, false, null),
      ResponseField.forObject("image", "image", null, true, null),
      ResponseField.forString("name", "name", null, false, null),
      ResponseField.forString("title", "title", null, false, null),
      ResponseField.forString("url", "url", null, false, null),
      ResponseField.forObject("urlKind", "urlKind", null, false, null)
    )
    /**
     * Query text for this fragment; the spreads ...apiImage and ...apiCodeKind refer to fragments
     * defined elsewhere.
     */
    val FRAGMENT_DEFINITION: String =
      "fragment apiCatalogMenuLink on CatalogMenuLink {\n  __typename\n  background\n  description\n  icon\n  image {\n    __typename\n    ...apiImage\n  }\n  name\n  title\n  url\n  urlKind {\n    __typename\n    ...apiCodeKind\n  }\n}"
    operator fun invoke(reader: ResponseReader): ApiCatalogMenuLink = reader.run {
      // Each !! on a required field throws a NullPointerException when the response lacks that
      // value.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val background = reader.readString(RESPONSE_FIELDS[1])
      val description = reader.readString(RESPONSE_FIELDS[2])!!
      // The enum arrives as a string and is converted with fromRawValue, for example a raw icon
      // name becomes the matching CatalogMenuElementIconNameEnum value.
      val icon = reader.readString(RESPONSE_FIELDS[3])!!.let { CatalogMenuElementIconNameEnum.fromRawValue(it) }
      // No !! here: a missing image yields null, allowed because field 4 is marked optional.
      val image = reader.readObject<Image>(RESPONSE_FIELDS[4]) { it: ResponseReader ->
        Image(it)
      }
      val name = reader.readString(RESPONSE_FIELDS[5])!!
      val title = reader.readString(RESPONSE_FIELDS[6])!!
      val url = reader.readString(RESPONSE_FIELDS[7])!!
      // urlKind is required, so a null result from readObject throws.
      val urlKind = reader.readObject<UrlKind>(RESPONSE_FIELDS[8]) { it: ResponseReader ->
        UrlKind(it)
      }!!
      // Named arguments keep each value tied to its property, independent of the order fields were
      // read.
      ApiCatalogMenuLink(
        __typename = __typename,
        background = background,
        description = description,
        icon = icon,
        image = image,
        name = name,
        title = title,
        url = url,
        urlKind = urlKind
      )
    }
  }
}
