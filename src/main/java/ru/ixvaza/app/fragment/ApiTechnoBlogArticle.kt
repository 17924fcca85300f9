/*
 * Turns the Article fragment selection into a Kotlin value and back. The companion `invoke` reads
 * each field from a `ResponseReader` by position in the shared `fields` array. `marshaller` writes
 * the same positions back out. The nested media object has its own reader, writer and array in
 * `Media`. The array order, the constructor order and the selection in `query` must stay aligned,
 * because every read and write picks a field by index.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ApiTechnoBlogArticle(
    val __typename: String,
    val code: String,
    val media: Media?,
    val title: String,
    val description: String?
) {
    /**
     * Writes indexes 0 to 4 in constructor order; a null `media` hands `writeObject` a null
     * marshaller, so the object is written as null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], code)
        // `media?.marshaller()` lets the writer record an absent media object without a separate
        // branch.
        writer.writeObject(fields[2], media?.marshaller())
        writer.writeString(fields[3], title)
        writer.writeString(fields[4], description)
    }

    data class Media(
        val __typename: String,
        val medium: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            writer.writeString(fields[1], medium)
        }

        companion object {
            /**
             * `__typename` is marked non-optional (`false`) and `medium` optional (`true`), which
             * is why only `medium` is read without `!!` below.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("medium", "medium", null, true, null)
            )

            /**
             * A missing `__typename` makes `!!` throw `NullPointerException`; a missing `medium`
             * simply becomes null.
             */
            operator fun invoke(reader: ResponseReader): Media = Media(
                reader.readString(fields[0])!!,
                reader.readString(fields[1])
            )
        }
    }

    companion object {
        /**
         * Only `media` and `description` are flagged optional, and those are exactly the two
         * constructor values read without `!!` in `invoke`.
         */
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("code", "code", null, false, null),
            ResponseField.forObject("media", "media", null, true, null),
            ResponseField.forString("title", "title", null, false, null),
            ResponseField.forString("description", "description", null, true, null)
        )

        //language=GraphQL
        val query: String = """fragment apiTechnoBlogArticle on Article {
  |  __typename
  |  code
  |  media {
  |    __typename
  |    medium
  |  }
  |  title
  |  description
  |}""".trimMargin()

        /**
         * Reads in index order; `readObject` hands a nested reader to `Media.invoke`, and a
         * required string that comes back null throws at its `!!`.
         */
        operator fun invoke(reader: ResponseReader): ApiTechnoBlogArticle = ApiTechnoBlogArticle(
            reader.readString(fields[0])!!,
            reader.readString(fields[1])!!,
            reader.readObject(fields[2]) { reader_it: ResponseReader ->
                Media.invoke(reader_it)
            },
            reader.readString(fields[3])!!,
            reader.readString(fields[4])
        )
    }
}
