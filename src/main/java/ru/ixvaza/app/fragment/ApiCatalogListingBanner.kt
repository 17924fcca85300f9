/*
 * Converts a GraphQL banner fragment between Apollo response readers and writers and immutable
 * Kotlin values. Reading starts at the outer companion invoke, which reads the top-level fields in
 * array order and descends into Images through readObject. Images then builds Large, Medium and
 * Small, and each of these reads its own __typename and lets its Fragments read an ApiImage from
 * the same reader. Writing mirrors this path: each marshaller writes values at the same
 * RESPONSE_FIELDS indices its invoke reads, so array order in every companion binds both
 * directions. Equality and hashing cover every constructor field.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiImage
import ru.ixvaza.app.type.CustomType

/**
 * Holds one parsed banner. Every field except url passed a !! check in invoke, so only url can be
 * null.
 */
class ApiCatalogListingBanner(
  val __typename: String,
  val id: String,
  val images: Images,
  val url: String?
) {
  /**
   * The marshaller writes fields in the same order and at the same indices that invoke reads them.
   * Reordering RESPONSE_FIELDS without changing both sides would pair values with the wrong field
   * names.
   */
  @Suppress("UNCHECKED_CAST")
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // writeCustom only accepts a CustomTypeField, so the entry built with forCustomType is cast
      // back. The cast holds only while index 1 stays that entry.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      // Images is written as a nested object through its own marshaller, which matches the
      // readObject call used when reading.
      writer.writeObject(RESPONSE_FIELDS[2], images.marshaller())
      // url may be null, and its field is declared optional, so a null is written as is.
      writer.writeString(RESPONSE_FIELDS[3], url)
    }
  }

  /**
   * Compares the same four fields that hashCode mixes, so equal banners always hash alike.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiCatalogListingBanner) return false
    if (__typename != other.__typename) return false
    if (id != other.id) return false
    if (images != other.images) return false
    if (url != other.url) return false

    return true
  }

  /**
   * Folds the field hashes with the multiplier 31. For example, hashes 1, 2 and 3 for __typename,
   * id and images with a null url give ((1*31+2)*31+3)*31+0 = 31806. Int overflow wraps without
   * error.
   */
  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31 * result + id.hashCode()
    result = 31 * result + images.hashCode()
    result = 31 * result + (url?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ApiCatalogListingBanner(__typename=$__typename, id=$id, images=$images, url=$url)"
  }

  /**
   * Holds the three image sizes. All three are required, so a response missing any of them fails
   * in invoke instead of giving a partial Images.
   */
  class Images(
    val __typename: String,
    val large: Large,
    val medium: Medium,
    val small: Small
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], large.marshaller())
        writer.writeObject(RESPONSE_FIELDS[2], medium.marshaller())
        writer.writeObject(RESPONSE_FIELDS[3], small.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Images) return false
      if (__typename != other.__typename) return false
      if (large != other.large) return false
      if (medium != other.medium) return false
      if (small != other.small) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + large.hashCode()
      result = 31 * result + medium.hashCode()
      result = 31 * result + small.hashCode()
      return result
    }

    override fun toString(): String {
      return "Images(__typename=$__typename, large=$large, medium=$medium, small=$small)"
    }

    companion object {
      /**
       * Index order here must match both the marshaller and invoke below.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("large", "large", null, false, null),
        ResponseField.forObject("medium", "medium", null, false, null),
        ResponseField.forObject("small", "small", null, false, null)
      )

      /**
       * The lambda parameter named reader shadows the outer one and reads the nested object, so
       * each size is parsed from its own sub-object.
       */
      operator fun invoke(reader: ResponseReader): Images = reader.run {
        // !! turns a missing or null required value into a NullPointerException, which aborts the
        // whole parse.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val large = readObject<Large>(RESPONSE_FIELDS[1]) { reader ->
          Large(reader)
        }!!
        val medium = readObject<Medium>(RESPONSE_FIELDS[2]) { reader ->
          Medium(reader)
        }!!
        val small = readObject<Small>(RESPONSE_FIELDS[3]) { reader ->
          Small(reader)
        }!!
        Images(__typename = __typename, large = large, medium = medium, small = small)
      }
    }
  }

  /**
   * Pairs __typename with the ApiImage fragment fields. In the response, those fields sit in the
   * same object as __typename, not in a nested one.
   */
  class Large(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // Fragment fields go straight into this writer, not into a nested object, so they land
        // beside __typename. This matches how Fragments is read from the enclosing reader.
        fragments.marshaller().marshal(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Large) return false
      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return "Large(__typename=$__typename, fragments=$fragments)"
    }

    /**
     * Keeps the ApiImage fragment apart from Large's own __typename field.
     */
    class Fragments(
      val apiImage: ApiImage
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(apiImage.marshaller())
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiImage != other.apiImage) return false

        return true
      }

      /**
       * With a single field, the hash is just that of apiImage.
       */
      override fun hashCode(): Int {
        var result = apiImage.hashCode()
        return result
      }

      override fun toString(): String {
        return "Fragments(apiImage=$apiImage)"
      }

      companion object {
        /**
         * This single fragment entry is what readFragment receives; its name matches the
         * __typename field of the enclosing object.
         */
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // ApiImage.invoke parses the image fields from the fragment reader. A null result from
          // readFragment becomes a NullPointerException through !!.
          val apiImage = reader.readFragment(RESPONSE_FIELDS[0]) { fragmentReader ->
            ApiImage.invoke(fragmentReader)
          }!!
          Fragments(apiImage = apiImage)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename first, then hands the same reader to Fragments, so the ApiImage fields
       * come from this object without extra nesting.
       */
      operator fun invoke(reader: ResponseReader): Large = reader.run {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Large.Fragments(reader)
        Large(__typename = __typename, fragments = fragments)
      }
    }
  }

  /**
   * Has the same shape and the same read and write path as Large, with its own Fragments class and
   * field array.
   */
  class Medium(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Medium) return false
      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return "Medium(__typename=$__typename, fragments=$fragments)"
    }

    class Fragments(
      val apiImage: ApiImage
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(apiImage.marshaller())
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiImage != other.apiImage) return false

        return true
      }

      override fun hashCode(): Int {
        var result = apiImage.hashCode()
        return result
      }

      override fun toString(): String {
        return "Fragments(apiImage=$apiImage)"
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val apiImage = reader.readFragment(RESPONSE_FIELDS[0]) { fragmentReader ->
            ApiImage.invoke(fragmentReader)
          }!!
          Fragments(apiImage = apiImage)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Medium = reader.run {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Medium.Fragments(reader)
        Medium(__typename = __typename, fragments = fragments)
      }
    }
  }

  /**
   * Has the same shape and the same read and write path as Large and Medium, so a change to one
   * size has to be repeated in the other two.
   */
  class Small(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Small) return false
      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return "Small(__typename=$__typename, fragments=$fragments)"
    }

    class Fragments(
      val apiImage: ApiImage
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(apiImage.marshaller())
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiImage != other.apiImage) return false

        return true
      }

      override fun hashCode(): Int {
        var result = apiImage.hashCode()
        return result
      }

      override fun toString(): String {
        return "Fragments(apiImage=$apiImage)"
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val apiImage = reader.readFragment(RESPONSE_FIELDS[0]) { fragmentReader ->
            ApiImage.invoke(fragmentReader)
          }!!
          Fragments(apiImage = apiImage)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Small = reader.run {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Small.Fragments(reader)
        Small(__typename = __typename, fragments = fragments)
      }
    }
  }

  companion object {
    /**
     * GraphQL text of the fragment. Its selections are what RESPONSE_FIELDS and the nested classes
     * parse: __typename, id, images with three sizes that each spread apiImage, and url. Changing
     * a selection here needs matching changes to those arrays, readers and marshallers.
     */
    private const val FRAGMENT_DEFINITION: String = "fragment apiCatalogListingBanner on CatalogBanner {\n" +
        "  __typename\n" +
        "  id\n" +
        "  images {\n" +
        "    __typename\n" +
        "    large {\n" +
        "      __typename\n" +
        "      ...apiImage\n" +
        "    }\n" +
        "    medium {\n" +
        "      __typename\n" +
        "      ...apiImage\n" +
        "    }\n" +
        "    small {\n" +
        "      __typename\n" +
        "      ...apiImage\n" +
        "    }\n" +
        "  }\n" +
        "  url\n" +
        "}"

    /**
     * Index 1 is built with forCustomType and CustomType.ID, which is why reading and writing it
     * need the CustomTypeField cast. Index 3 is the only entry marked optional.
     */
    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
      ResponseField.forObject("images", "images", null, false, null),
      ResponseField.forString("url", "url", null, true, null)
    )

    /**
     * Entry point for parsing a banner. It reads the four fields in order and builds the value,
     * and any missing required field throws before construction.
     */
    operator fun invoke(reader: ResponseReader): ApiCatalogListingBanner = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // The ID scalar is read as a String, which matches the type of the id property.
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val images = readObject<Images>(RESPONSE_FIELDS[2]) { reader ->
        Images(reader)
      }!!
      // There is no !! here, so an absent or null url yields a banner whose url is null.
      val url = readString(RESPONSE_FIELDS[3])
      ApiCatalogListingBanner(__typename = __typename, id = id, images = images, url = url)
    }
  }
}
