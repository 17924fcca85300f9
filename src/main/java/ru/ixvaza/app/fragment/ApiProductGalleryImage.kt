/*
 * Converts a product gallery image GraphQL fragment response into nested Kotlin data objects, and
 * writes those objects back to a response writer. The top-level map reads __typename and then
 * three optional size objects. Each size object reads its own __typename and passes the same
 * reader to its Fragments.map, which builds an ApiImage. The marshallers walk the same tree using
 * the same ResponseField arrays and indices. QUERY_DOCUMENT holds the fragment text whose
 * selections these arrays mirror.
 */
package ru.ixvaza.app.fragment

import app.api.fragment.ApiImage
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ApiProductGalleryImage(
  val __typename: String,
  val large: Large?,
  val medium: Medium?,
  val thumbnail: Thumbnail?
) {
  /**
   * A null size becomes a null marshaller through the safe call, so writeObject receives null for
   * that field.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], this@ApiProductGalleryImage.__typename)
    writer.writeObject(fields[1], this@ApiProductGalleryImage.large?.marshaller())
    writer.writeObject(fields[2], this@ApiProductGalleryImage.medium?.marshaller())
    writer.writeObject(fields[3], this@ApiProductGalleryImage.thumbnail?.marshaller())
  }

  data class Large(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], this@Large.__typename)
      // The fragment is marshalled into this same writer rather than as a child object, because
      // the ApiImage fields sit beside __typename in the response.
      this@Large.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val apiImage: ApiImage
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this@Fragments.apiImage.marshaller())
      }

      companion object {
        /**
         * This one entry is only the key that readFragment is given.
         */
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun map(reader: ResponseReader): Fragments {
          // The non-null assertion makes a missing ApiImage throw a NullPointerException instead
          // of yielding a Fragments with no image.
          val apiImage = reader.readFragment(fields[0]) {
            ApiImage(it)
          }!!
          return Fragments(apiImage)
        }
      }
    }

    companion object Reader {
      /**
       * The false argument marks __typename as non-optional, which the assertion in map enforces.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun map(reader: ResponseReader): Large {
        val __typename = reader.readString(fields[0])!!
        // The image is read from this object's own reader, since the ApiImage selection is spread
        // directly into large.
        val fragments = Fragments.map(reader)
        return Large(__typename, fragments)
      }
    }
  }

  /**
   * Read and write steps match Large; only the field it fills in the parent differs.
   */
  data class Medium(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], this@Medium.__typename)
      this@Medium.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val apiImage: ApiImage
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this@Fragments.apiImage.marshaller())
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun map(reader: ResponseReader): Fragments {
          val apiImage = reader.readFragment(fields[0]) {
            ApiImage(it)
          }!!
          return Fragments(apiImage)
        }
      }
    }

    /**
     * The field layout matches Large.Reader, so a change to one size's fields should be made to
     * all three.
     */
    companion object Reader {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun map(reader: ResponseReader): Medium {
        val __typename = reader.readString(fields[0])!!
        val fragments = Fragments.map(reader)
        return Medium(__typename, fragments)
      }
    }
  }

  /**
   * Read and write steps match Large and Medium.
   */
  data class Thumbnail(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], this@Thumbnail.__typename)
      this@Thumbnail.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val apiImage: ApiImage
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this@Fragments.apiImage.marshaller())
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun map(reader: ResponseReader): Fragments {
          val apiImage = reader.readFragment(fields[0]) {
            ApiImage(it)
          }!!
          return Fragments(apiImage)
        }
      }
    }

    companion object Reader {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun map(reader: ResponseReader): Thumbnail {
        val __typename = reader.readString(fields[0])!!
        val fragments = Fragments.map(reader)
        return Thumbnail(__typename, fragments)
      }
    }
  }

  companion object {
    /**
     * Indices 0 to 3 are shared by map and marshaller, so reordering entries changes both. The
     * true flag makes each size optional.
     */
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("large", "large", null, true, null),
      ResponseField.forObject("medium", "medium", null, true, null),
      ResponseField.forObject("thumbnail", "thumbnail", null, true, null)
    )

    /**
     * trimMargin drops everything up to each leading bar, leaving plain fragment text with the
     * same selections as the field arrays.
     */
    val QUERY_DOCUMENT: String = """
    |fragment apiProductGalleryImage on ProductGalleryImage {
    |  __typename
    |  large {
    |    __typename
    |    ...apiImage
    |  }
    |  medium {
    |    __typename
    |    ...apiImage
    |  }
    |  thumbnail {
    |    __typename
    |    ...apiImage
    |  }
    |}
    """.trimMargin()

    fun map(reader: ResponseReader): ApiProductGalleryImage {
      val __typename = reader.readString(fields[0])!!
      // readObject skips the lambda and returns null when the response has null for this field.
      val large = reader.readObject(fields[1]) {
        Large.Reader.map(it)
      }

      val medium = reader.readObject(fields[2]) {
        Medium.Reader.map(it)
      }

      val thumbnail = reader.readObject(fields[3]) {
        Thumbnail.Reader.map(it)
      }

      // For a response whose thumbnail is null, the result holds the typename, large and medium,
      // and a null thumbnail.
      return ApiProductGalleryImage(
        __typename,
        large,
        medium,
        thumbnail
      )
    }
  }
}
