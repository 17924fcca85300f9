/*
 * Converts a GraphQL BannerItem fragment between Apollo's response reader and writer and an
 * immutable Kotlin value. The companion `read` pulls each field from a `ResponseReader` in
 * `FIELDS` order and builds one nested `Image` per list entry. Each `Image` reads its own
 * `__typename`, then hands the same reader to `Fragments`, which parses the embedded
 * `ApiBannerImage` fragment. `marshaller` walks the same fields in the same order to write the
 * value back out, recursing into every image. `equals`, `hashCode` and `toString` are structural
 * over all six fields.
 */
package ru.ixvaza.app.fragment

import app.api.fragment.ApiBannerImage
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

/**
 * Fragment apiBannerItem
 */
class ApiBannerItem(
  val __typename: String,
  val code: String,
  val id: String,
  val images: List<Image>,
  val sort: Int?,
  val url: String
) {
  /**
   * Builds a writer callback that runs only when Apollo marshals the object. The `FIELDS` indices
   * here must stay in step with the array and with `read`, or a value would be written under the
   * wrong field.
   */
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], code)
      // `id` is declared with `CustomType.ID`, so the field must be cast to `CustomTypeField`
      // before `writeCustom` will accept it.
      writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, id)
      // Each image serialises itself through its own marshaller. The `?.` only guards the writer's
      // nullable parameter, since `images` itself is never null.
      writer.writeList(FIELDS[3], images) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
      writer.writeInt(FIELDS[4], sort)
      writer.writeString(FIELDS[5], url)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiBannerItem) return false
    if (__typename != other.__typename) return false
    if (code != other.code) return false
    if (id != other.id) return false
    if (images != other.images) return false
    if (sort != other.sort) return false
    if (url != other.url) return false

    return true
  }

  /**
   * Combines the fields with the usual multiply-by-31 scheme. `sort` is nullable, and Kotlin's
   * `Any?.hashCode()` returns 0 for null, so two items that differ only by a null versus a 0
   * `sort` hash the same but are still unequal.
   */
  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31 * result + code.hashCode()
    result = 31 * result + id.hashCode()
    result = 31 * result + images.hashCode()
    result = 31 * result + sort.hashCode()
    result = 31 * result + url.hashCode()
    return result
  }

  override fun toString(): String {
    return "ApiBannerItem(__typename=$__typename, code=$code, id=$id, images=$images, sort=$sort, url=$url)"
  }

  class Image(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Image) return false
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
      return "Image(__typename=$__typename, fragments=$fragments)"
    }

    companion object {
      private val FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The `ApiBannerImage` fragment data sits at the same level as `__typename`, so
       * `Fragments.read` is given the same reader rather than a nested one.
       */
      fun read(reader: ResponseReader): Image {
        val __typename = reader.readString(FIELDS[0])!!

        val fragments = Fragments.read(reader)
        return Image(__typename, fragments)
      }
    }

    class Fragments(
      val apiBannerImage: ApiBannerImage
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
          it.writeFragment(apiBannerImage.marshaller)
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiBannerImage != other.apiBannerImage) return false

        return true
      }

      override fun hashCode(): Int {
        var result = apiBannerImage.hashCode()
        return result
      }

      override fun toString(): String {
        return "Fragments(apiBannerImage=$apiBannerImage)"
      }

      companion object {
        private val FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * `!!` turns a fragment that the reader returns as null into a `NullPointerException`, so
         * every `Image` always carries a parsed `ApiBannerImage`.
         */
        fun read(reader: ResponseReader): Fragments {
          val apiBannerImage = reader.readFragment<ApiBannerImage>(FIELDS[0]) { reader ->
            ApiBannerImage.map(reader)
          }!!

          return Fragments(apiBannerImage)
        }
      }
    }
  }
  companion object {
    private const val QUERY_DOCUMENT: String = "fragment apiBannerItem on BannerItem {\n"+
        "  __typename\n"+
        "  code\n"+
        "  id\n"+
        "  images {\n"+
        "    __typename\n"+
        "    ...apiBannerImage\n"+
        "  }\n"+
        "  sort\n"+
        "  url\n"+
        "}"

    /**
     * Index order is 0 `__typename`, 1 `code`, 2 `id`, 3 `images`, 4 `sort`, 5 `url`. Only `sort`
     * is declared optional (the `true` flag).
     */
    private val FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
    ResponseField.forString("code", "code", null, false, null),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
    ResponseField.forList("images", "images", null, false, null),
    ResponseField.forInt("sort", "sort", null, true, null),
    ResponseField.forString("url", "url", null, false, null)
    )

    /**
     * Required fields are unwrapped with `!!`, so a missing required value fails here with an
     * exception instead of producing a partial item.
     */
    fun read(reader: ResponseReader): ApiBannerItem {
      val __typename = reader.readString(FIELDS[0])!!
      val code = reader.readString(FIELDS[1])!!
      val id = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
      // The reader yields `List<Image?>`. `map { it!! }` narrows it to `List<Image>` and throws if
      // any element is null.
      val images = reader.readList<Image>(FIELDS[3]) { reader ->
        reader.readObject<Image> { reader ->
          Image.read(reader)
        }
      }!!.map { it!! }
      val sort = reader.readInt(FIELDS[4])
      val url = reader.readString(FIELDS[5])!!
      return ApiBannerItem(__typename, code, id, images, sort, url)
    }
  }
}
