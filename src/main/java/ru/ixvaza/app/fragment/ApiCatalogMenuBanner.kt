/*
 * Turns one catalog menu banner from a GraphQL response read through Apollo into a typed value,
 * and writes it back out. The companion's map reads six fields in the order of its fields array.
 * For image and urlKind it calls Image.map or UrlKind.map, which read __typename and then hand the
 * same reader to their Fragments.map to build the ApiImage or ApiCodeKind fragment. Each
 * marshaller walks the same tree, using the same fields indices that map reads, so adding or
 * reordering a field means changing the array, map, marshaller and the fragment text together.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiCodeKind
import app.api.fragment.ApiImage

data class ApiCatalogMenuBanner(
  val __typename: String,
  val id: Int,
  val image: Image?,
  val name: String,
  val url: String,
  val urlKind: UrlKind
) {
  /**
   * Each value is written under the fields entry that map reads it from. A null image is written
   * as a null object, while urlKind is always present and delegates to its own marshaller.
   */
  fun marshaller() = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], __typename)
    writer.writeInt(fields[1], id)
    writer.writeObject(fields[2], image?.marshaller())
    writer.writeString(fields[3], name)
    writer.writeString(fields[4], url)
    writer.writeObject(fields[5], urlKind.marshaller())
  }

  override fun toString(): String = "ApiCatalogMenuBanner(" +
      "__typename=$__typename, " +
      "id=$id, " +
      "image=$image, " +
      "name=$name, " +
      "url=$url, " +
      "urlKind=$urlKind" +
      ")"

  /**
   * Checks all six properties in declaration order and stops at the first mismatch. Kotlin's != on
   * the nullable image treats two nulls as equal and a null against a non-null as unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other === null) {
      return false
    }
    if (other !is ApiCatalogMenuBanner) {
      return false
    }
    if (this.__typename != other.__typename) {
      return false
    }
    if (this.id != other.id) {
      return false
    }
    if (this.image != other.image) {
      return false
    }
    if (this.name != other.name) {
      return false
    }
    if (this.url != other.url) {
      return false
    }
    if (this.urlKind != other.urlKind) {
      return false
    }
    return true
  }

  /**
   * Uses the same six properties as equals, so equal banners get equal hashes. A null image adds 0
   * before the next multiply by 31, so the hash still depends on where each value sits in the
   * sequence.
   */
  override fun hashCode(): Int {
    var hash = __typename.hashCode()
    hash = hash * 31 + this.id.hashCode()
    hash = hash * 31 + (this.image?.hashCode() ?: 0)
    hash = hash * 31 + this.name.hashCode()
    hash = hash * 31 + this.url.hashCode()
    hash = hash * 31 + this.urlKind.hashCode()
    return hash
  }

  /**
   * Nested image object: its own __typename plus the fields that the ApiImage fragment contributes
   * to the same object.
   */
  data class Image(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], __typename)
      // The fragment's fields go into this image's writer rather than into a nested object,
      // matching how Fragments.map reads them from the same reader.
      fragments.marshaller().marshal(writer)
    }

    override fun toString(): String = "Image(" +
        "__typename=$__typename, " +
        "fragments=$fragments" +
        ")"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other === null) {
        return false
      }
      if (other !is Image) {
        return false
      }
      if (this.__typename != other.__typename) {
        return false
      }
      if (this.fragments != other.fragments) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var hash = __typename.hashCode()
      hash = hash * 31 + this.fragments.hashCode()
      return hash
    }

    data class Fragments(
      val apiImage: ApiImage
    ) {
      fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiImage.marshaller())
      }

      override fun toString(): String = "Fragments(" +
          "apiImage=$apiImage" +
          ")"

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other === null) {
          return false
        }
        if (other !is Fragments) {
          return false
        }
        if (this.apiImage != other.apiImage) {
          return false
        }
        return true
      }

      override fun hashCode(): Int {
        var hash = apiImage.hashCode()
        return hash
      }

      companion object {
        private val fields = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * If readFragment returns null for the __typename fragment field, the !! throws, so a
         * present image must always carry a readable ApiImage.
         */
        fun map(reader: ResponseReader): Fragments {
          val apiImage = reader.readFragment(fields[0]) { reader ->
            ApiImage.invoke(reader)
          }!!
          return Fragments(
            apiImage = apiImage
          )
        }
      }
    }

    companion object {
      /**
       * map reads and marshaller writes only index 0, so __typename is handled once per image.
       */
      private val fields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forString("__typename", "__typename", null, false,
            null)
      )

      /**
       * Reads __typename first and then passes the unchanged reader to Fragments.map. The ApiImage
       * fields therefore come from the same JSON object as this __typename.
       */
      fun map(reader: ResponseReader): Image {
        val __typename = reader.readString(fields[0])!!
        val fragments = Fragments.map(reader)
        return Image(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Same structure as Image, but the fragment is ApiCodeKind and the object cannot be null in the
   * banner.
   */
  data class UrlKind(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    override fun toString(): String = "UrlKind(" +
        "__typename=$__typename, " +
        "fragments=$fragments" +
        ")"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other === null) {
        return false
      }
      if (other !is UrlKind) {
        return false
      }
      if (this.__typename != other.__typename) {
        return false
      }
      if (this.fragments != other.fragments) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var hash = __typename.hashCode()
      hash = hash * 31 + this.fragments.hashCode()
      return hash
    }

    data class Fragments(
      val apiCodeKind: ApiCodeKind
    ) {
      fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiCodeKind.marshaller)
      }

      override fun toString(): String = "Fragments(" +
          "apiCodeKind=$apiCodeKind" +
          ")"

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other === null) {
          return false
        }
        if (other !is Fragments) {
          return false
        }
        if (this.apiCodeKind != other.apiCodeKind) {
          return false
        }
        return true
      }

      override fun hashCode(): Int {
        var hash = apiCodeKind.hashCode()
        return hash
      }

      companion object {
        private val fields = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * As in Image.Fragments.map, a null fragment result throws here rather than producing a
         * UrlKind without its ApiCodeKind.
         */
        fun map(reader: ResponseReader): Fragments {
          val apiCodeKind = reader.readFragment(fields[0]) { reader ->
            ApiCodeKind.map(reader)
          }!!
          return Fragments(
            apiCodeKind = apiCodeKind
          )
        }
      }
    }

    companion object {
      private val fields = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forString("__typename", "__typename", null, false,
            null)
      )

      /**
       * Reads __typename and then the ApiCodeKind fragment from the same reader, so urlKind's
       * fragment fields sit beside its __typename.
       */
      fun map(reader: ResponseReader): UrlKind {
        val __typename = reader.readString(fields[0])!!
        val fragments = Fragments.map(reader)
        return UrlKind(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  companion object {
    /**
     * The nullability flags mirror the constructor: only image is declared nullable (true), and
     * every other entry is false and is forced with !! in map.
     */
    private val fields = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false,
          null),
      ResponseField.forInt("id", "id", null, false, null),
      ResponseField.forObject("image", "image", null, true, null),
      ResponseField.forString("name", "name", null, false, null),
      ResponseField.forString("url", "url", null, false, null),
      ResponseField.forObject("urlKind", "urlKind", null, false,
          null)
    )

    /**
     * The selection set lists the fields in the same order as the fields array above, with each
     * nested object selecting __typename before spreading its fragment.
     */
    private val fragmentSource = """
    |fragment apiCatalogMenuBanner on CatalogMenuBanner {
    |  __typename
    |  id
    |  image {
    |    __typename
    |    ...apiImage
    |  }
    |  name
    |  url
    |  urlKind {
    |    __typename
    |    ...apiCodeKind
    |  }
    |}
    """.trimMargin()

    /**
     * Any required field missing from the response makes its !! throw, so a partial banner is
     * never built. For example, a response with url absent fails at that read even if all other
     * fields are present.
     */
    fun map(reader: ResponseReader): ApiCatalogMenuBanner {
      val __typename = reader.readString(fields[0])!!
      val id = reader.readInt(fields[1])!!
      // There is no !! here, so an image field that is null or missing in the response yields a
      // banner with image = null.
      val image = reader.readObject<Image>(fields[2]) { reader ->
        Image.map(reader)
      }
      val name = reader.readString(fields[3])!!
      val url = reader.readString(fields[4])!!
      // Unlike image, a null urlKind throws here, which matches its non-null type.
      val urlKind = reader.readObject<UrlKind>(fields[5]) { reader ->
        UrlKind.map(reader)
      }!!
      return ApiCatalogMenuBanner(
        __typename = __typename,
        id = id,
        image = image,
        name = name,
        url = url,
        urlKind = urlKind
      )
    }
  }
}
