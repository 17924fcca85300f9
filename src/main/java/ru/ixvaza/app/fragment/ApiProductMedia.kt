/*
 * Holds the parsed apiProductMedia GraphQL fragment and converts it to and from Apollo's
 * ResponseReader and ResponseFieldMarshaller. ApiProductMedia.parse reads the six top-level fields
 * in FIELDS order and hands the listing object and each list item to the nested types' own parse.
 * Each nested wrapper reads its __typename, then passes the same reader to its Fragments, which
 * builds an ApiProductGalleryImage, ApiImage or ApiProductVideo from that object. The marshaller
 * properties walk the same tree in the opposite direction, in the same field order. Every field is
 * declared non-optional, and parse enforces this with !!, so a null value throws instead of
 * yielding a partial object.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiImage
import app.api.fragment.ApiProductVideo

/**
 * Lists keep the order in which the reader returns their items; listing is a single object, while
 * the other four fields are lists of wrapper types.
 */
data class ApiProductMedia(
  val __typename: String,
  val gallery: List<Gallery>,
  val interior: List<Interior>,
  val listing: Listing,
  val video: List<Video>,
  val view3d: List<View3d>
) {
  /**
   * A new marshaller is built on each access. It writes by FIELDS index, so indices 0 to 5 here
   * must stay in step with those in parse.
   */
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      // The lambda's list parameter is nullable, so the safe call is needed; each item writes
      // itself as a nested object through its own marshaller.
      writer.writeList(FIELDS[1], gallery) { value, listItemWriter ->
        value?.forEach {
          listItemWriter.writeObject(it.marshaller)
        }
      }
      writer.writeList(FIELDS[2], interior) { value, listItemWriter ->
        value?.forEach {
          listItemWriter.writeObject(it.marshaller)
        }
      }
      // listing is written as one nested object, not as a list, matching the forObject entry at
      // index 3.
      writer.writeObject(FIELDS[3], listing.marshaller)
      writer.writeList(FIELDS[4], video) { value, listItemWriter ->
        value?.forEach {
          listItemWriter.writeObject(it.marshaller)
        }
      }
      writer.writeList(FIELDS[5], view3d) { value, listItemWriter ->
        value?.forEach {
          listItemWriter.writeObject(it.marshaller)
        }
      }
    }

  companion object {
    /**
     * The order of these entries is the shared contract between parse and marshaller. Each entry
     * is created with no arguments, optional set to false and no conditions.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("gallery", "gallery", null, false, null), ResponseField.forList("interior", "interior", null, false, null), ResponseField.forObject("listing", "listing", null, false, null), ResponseField.forList("video", "video", null, false, null), ResponseField.forList("view3d", "view3d", null, false, null))

    /**
     * The field names here must match the FIELDS entries. The spreads refer to other named
     * fragments, which GraphQL requires to be sent in the same document as this one.
     */
    val FRAGMENT_DEFINITION: String = "fragment apiProductMedia on ProductV2Media {\n"+"  __typename\n"+"  gallery {\n"+"    __typename\n"+"    ...apiProductGalleryImage\n"+"  }\n"+"  interior {\n"+"    __typename\n"+"    ...apiProductGalleryImage\n"+"  }\n"+"  listing {\n"+"    __typename\n"+"    default {\n"+"      __typename\n"+"      ...apiImage\n"+"    }\n"+"    transparent {\n"+"      __typename\n"+"      ...apiImage\n"+"    }\n"+"  }\n"+"  video {\n"+"    __typename\n"+"    ...apiProductVideo\n"+"  }\n"+"  view3d {\n"+"    __typename\n"+"    ...apiImage\n"+"  }\n"+"}"

    fun parse(reader: ResponseReader): ApiProductMedia {
      // The !! turns a null __typename into a NullPointerException.
      val __typename = reader.readString(FIELDS[0])!!
      // readList yields a list of nullable items. The trailing !! rejects a null list, and the map
      // at the return rejects null elements.
      val gallery = reader.readList(FIELDS[1]) { it.readObject { itemReader -> Gallery.Mapper.parse(itemReader) } }!!
      val interior = reader.readList(FIELDS[2]) { it.readObject { itemReader -> Interior.Mapper.parse(itemReader) } }!!
      // Reads the listing object and hands its nested reader to Listing.parse; a null object
      // throws through the !! below.
      val listing = reader.readObject<Listing>(FIELDS[3]) {
        Listing.parse(it)
      }!!
      val video = reader.readList(FIELDS[4]) { it.readObject { itemReader -> Video.Mapper.parse(itemReader) } }!!
      val view3d = reader.readList(FIELDS[5]) { it.readObject { itemReader -> View3d.Mapper.parse(itemReader) } }!!
      // The map { it!! } calls narrow each List<T?> to List<T>. For example, a gallery read as
      // [g1, null] throws at the second element instead of storing the null.
      return ApiProductMedia(
              __typename = __typename,
              gallery = gallery.map { it!! },
              interior = interior.map { it!! },
              listing = listing,
              video = video.map { it!! },
              view3d = view3d.map { it!! }
      )
    }
  }

  /**
   * Wraps one gallery entry: the type name plus the apiProductGalleryImage fragment data read from
   * the same response object.
   */
  data class Gallery(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // The fragment is written into this same writer, not under a field of its own, so its
        // fields end up beside __typename.
        fragments.marshaller.marshal(writer)
      }

    companion object Mapper {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Reads __typename first, then lets Fragments read from the same reader and the same object.
       */
      fun parse(reader: ResponseReader): Gallery {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.parse(reader)
        return Gallery(
                __typename = __typename,
                fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiProductGalleryImage: ApiProductGalleryImage
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductGalleryImage.marshaller())
        }

      companion object {
        /**
         * The single entry is keyed on __typename and serves only as the handle passed to
         * readFragment.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun parse(reader: ResponseReader): Fragments {
          // readFragment hands the current object's reader to the lambda; a null result throws
          // through !!.
          val apiProductGalleryImage = reader.readFragment<ApiProductGalleryImage>(FIELDS[0]) {
            ApiProductGalleryImage.map(it)
          }!!
          return Fragments(
                  apiProductGalleryImage = apiProductGalleryImage
          )
        }
      }
    }
  }

  /**
   * Same shape as Gallery and reads the same apiProductGalleryImage fragment, but it is filled
   * from the interior field.
   */
  data class Interior(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    companion object Mapper {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Reads the type name first and then passes the same reader to Fragments.parse, as Gallery
       * does.
       */
      fun parse(reader: ResponseReader): Interior {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.parse(reader)
        return Interior(
                __typename = __typename,
                fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiProductGalleryImage: ApiProductGalleryImage
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductGalleryImage.marshaller())
        }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun parse(reader: ResponseReader): Fragments {
          val apiProductGalleryImage = reader.readFragment<ApiProductGalleryImage>(FIELDS[0]) {
            ApiProductGalleryImage.map(it)
          }!!
          return Fragments(
                  apiProductGalleryImage = apiProductGalleryImage
          )
        }
      }
    }
  }

  /**
   * Holds two lists of image wrappers. The Kotlin property default_ corresponds to the response
   * field "default" through FIELDS[1].
   */
  data class Listing(
    val __typename: String,
    val default_: List<Default_>,
    val transparent: List<Transparent>
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // Writes default_ under the key "default", so the JSON shape matches what parse reads.
        writer.writeList(FIELDS[1], default_) { value, listItemWriter ->
          value?.forEach {
            listItemWriter.writeObject(it.marshaller)
          }
        }
        writer.writeList(FIELDS[2], transparent) { value, listItemWriter ->
          value?.forEach {
            listItemWriter.writeObject(it.marshaller)
          }
        }
      }

    companion object {
      /**
       * Entry names are given twice, as response name and as field name, and here both are
       * "default" and "transparent".
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("default", "default", null, false, null), ResponseField.forList("transparent", "transparent", null, false, null))

      fun parse(reader: ResponseReader): Listing {
        val __typename = reader.readString(FIELDS[0])!!
        // As in the top-level parse, the outer !! rejects a missing list and the later map rejects
        // null items.
        val default_ = reader.readList(FIELDS[1]) { it.readObject { itemReader -> Default_.Mapper.parse(itemReader) } }!!
        val transparent = reader.readList(FIELDS[2]) { it.readObject { itemReader -> Transparent.Mapper.parse(itemReader) } }!!
        return Listing(
                __typename = __typename,
                default_ = default_.map { it!! },
                transparent = transparent.map { it!! }
        )
      }
    }
  }

  /**
   * Wraps one image from listing.default together with its apiImage fragment.
   */
  data class Default_(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // The fragment's fields are written flat, into the same object as __typename.
        fragments.marshaller.marshal(writer)
      }

    companion object Mapper {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Reads the type name, then builds the fragment from the same reader.
       */
      fun parse(reader: ResponseReader): Default_ {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.parse(reader)
        return Default_(
                __typename = __typename,
                fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiImage: ApiImage
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiImage.marshaller())
        }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun parse(reader: ResponseReader): Fragments {
          val apiImage = reader.readFragment<ApiImage>(FIELDS[0]) {
            // Calls the invoke operator on ApiImage's companion, which builds the image from the
            // reader it is given.
            ApiImage.invoke(it)
          }!!
          return Fragments(
                  apiImage = apiImage
          )
        }
      }
    }
  }

  /**
   * Same structure as Default_, but it is filled from listing.transparent.
   */
  data class Transparent(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    companion object Mapper {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Reads the type name, then delegates to Fragments.parse, which reads from the same reader.
       */
      fun parse(reader: ResponseReader): Transparent {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.parse(reader)
        return Transparent(
                __typename = __typename,
                fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiImage: ApiImage
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiImage.marshaller())
        }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun parse(reader: ResponseReader): Fragments {
          // A null fragment result throws through !!, so an entry without image data cannot be
          // built.
          val apiImage = reader.readFragment<ApiImage>(FIELDS[0]) {
            ApiImage.invoke(it)
          }!!
          return Fragments(
                  apiImage = apiImage
          )
        }
      }
    }
  }

  /**
   * Wraps one video entry; its fragment is ApiProductVideo rather than an image.
   */
  data class Video(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // Writes the video fragment into the same object as __typename.
        fragments.marshaller.marshal(writer)
      }

    companion object Mapper {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Reads the type name, then passes the same reader to Fragments.parse.
       */
      fun parse(reader: ResponseReader): Video {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.parse(reader)
        return Video(
                __typename = __typename,
                fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiProductVideo: ApiProductVideo
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductVideo.marshaller())
        }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun parse(reader: ResponseReader): Fragments {
          val apiProductVideo = reader.readFragment<ApiProductVideo>(FIELDS[0]) {
            // Builds the video through ApiProductVideo.map from the same object reader; a null
            // result throws.
            ApiProductVideo.map(it)
          }!!
          return Fragments(
                  apiProductVideo = apiProductVideo
          )
        }
      }
    }
  }

  /**
   * Wraps one view3d entry, which carries the apiImage fragment like the listing images.
   */
  data class View3d(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // The fragment is written flat, beside __typename.
        fragments.marshaller.marshal(writer)
      }

    companion object Mapper {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Reads the type name and then the fragment from the same reader, in that order, matching
       * the marshaller.
       */
      fun parse(reader: ResponseReader): View3d {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.parse(reader)
        return View3d(
                __typename = __typename,
                fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiImage: ApiImage
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiImage.marshaller())
        }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun parse(reader: ResponseReader): Fragments {
          val apiImage = reader.readFragment<ApiImage>(FIELDS[0]) {
            // Uses the same ApiImage invoke call as the listing wrappers, so all three image
            // sources produce the same type.
            ApiImage.invoke(it)
          }!!
          return Fragments(
                  apiImage = apiImage
          )
        }
      }
    }
  }
}
