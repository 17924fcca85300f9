/*
 * Maps one catalog menu brand between an Apollo response reader and Kotlin objects. The companion
 * invoke reads each field in RESPONSE_FIELDS order, and the nested Brand and UrlKind each read
 * their __typename and then their fragment from the same reader. marshaller writes the same fields
 * back in the same order. Every field is required, so a missing value ends in a
 * NullPointerException from !!.
 */
package ru.ixvaza.app.fragment

import app.api.fragment.ApiCodeKind
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The apiCatalogMenuBrand fragment of the catalog menu query: a brand of a department with its page
 * url and what that url opens.
 */
data class ApiCatalogMenuBrand(
  val __typename: String,
  val brand: Brand,
  val isBrandZone: Boolean,
  val url: String,
  val urlKind: UrlKind
) {
  /**
   * Writes by index into RESPONSE_FIELDS, so the order of that array and of these calls must stay
   * matched.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeObject(RESPONSE_FIELDS[1], brand.marshaller())
    writer.writeBoolean(RESPONSE_FIELDS[2], isBrandZone)
    writer.writeString(RESPONSE_FIELDS[3], url)
    writer.writeObject(RESPONSE_FIELDS[4], urlKind.marshaller())
  }

  /**
   * Wraps the brand object: its __typename plus the apiProductBrand fragment, both read from one
   * object.
   */
  data class Brand(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields are written into the same object as __typename, not nested, matching
      // how the reader takes them.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(val apiProductBrand: ApiProductBrand) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiProductBrand.marshaller())
      }

      companion object {
        /**
         * A fragment field with no conditions is read whatever the object's type.
         */
        private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments =
          Fragments(reader.readFragment(RESPONSE_FIELDS[0]) { ApiProductBrand.invoke(it) }!!)
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null))

      operator fun invoke(reader: ResponseReader): Brand =
        Brand(reader.readString(RESPONSE_FIELDS[0])!!, Fragments(reader))
    }
  }

  /**
   * Same shape as Brand: __typename plus one fragment, apiCodeKind, read from the same object.
   */
  data class UrlKind(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(val apiCodeKind: ApiCodeKind) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiCodeKind.marshaller)
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        /**
         * ApiCodeKind.map builds the kind from the reader; a null result fails at !!.
         */
        operator fun invoke(reader: ResponseReader): Fragments =
          Fragments(reader.readFragment(RESPONSE_FIELDS[0]) { ApiCodeKind.map(it) }!!)
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null))

      operator fun invoke(reader: ResponseReader): UrlKind =
        UrlKind(reader.readString(RESPONSE_FIELDS[0])!!, Fragments(reader))
    }
  }

  companion object {
    /**
     * The indexes are fixed: 0 __typename, 1 brand, 2 isBrandZone, 3 url, 4 urlKind. Both invoke
     * and marshaller rely on them, and every field is marked not optional by the false argument.
     */
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("brand", "brand", null, false, null),
      ResponseField.forBoolean("isBrandZone", "isBrandZone", null, false, null),
      ResponseField.forString("url", "url", null, false, null),
      ResponseField.forObject("urlKind", "urlKind", null, false, null)
    )

    /**
     * GraphQL text of the fragment, with the brand and urlKind selections spread into
     * apiProductBrand and apiCodeKind. It must name the same fields as RESPONSE_FIELDS.
     */
    val FRAGMENT_DEFINITION: String =
      "fragment apiCatalogMenuBrand on CatalogMenuBrand {\n  __typename\n  brand {\n    __typename\n    ...apiProductBrand\n  }\n  isBrandZone\n  url\n  urlKind {\n    __typename\n    ...apiCodeKind\n  }\n}"

    /**
     * Builds from a reader placed on a CatalogMenuBrand object; nested objects go through the
     * invoke of Brand and UrlKind, and each !! turns a null into a NullPointerException.
     */
    operator fun invoke(reader: ResponseReader): ApiCatalogMenuBrand = ApiCatalogMenuBrand(
      __typename = reader.readString(RESPONSE_FIELDS[0])!!,
      brand = reader.readObject(RESPONSE_FIELDS[1]) { Brand(it) }!!,
      isBrandZone = reader.readBoolean(RESPONSE_FIELDS[2])!!,
      url = reader.readString(RESPONSE_FIELDS[3])!!,
      urlKind = reader.readObject(RESPONSE_FIELDS[4]) { UrlKind(it) }!!
    )
  }
}
