/*
 * Maps a GraphQL Favorites response object into ApiFavorites and writes it back through Apollo's
 * ResponseReader and ResponseFieldMarshaller. map reads __typename and then the nested "list"
 * object. That object reads its own __typename and passes the same reader to ApiFavoritesItem.map
 * as a fragment. marshaller walks the same tree in the opposite direction, and fragmentSource
 * holds the query text that the field arrays mirror.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
data class ApiFavorites(
  val __typename: String,
  val list: List
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(responseFields[0], this@ApiFavorites.__typename)
    // The nested value is written with its own marshaller, so its fields end up inside "list"
    // rather than at this level.
    writer.writeObject(responseFields[1], this@ApiFavorites.list.marshaller())
  }

  companion object {
    /**
     * The indexes are positional: map and marshaller both use [0] for __typename and [1] for list,
     * so reordering this array means changing both.
     */
    private val responseFields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("list", "list", null, false, null)
    )

    private val fragmentSource: String = """
      |fragment apiFavorites on Favorites {
      |  __typename
      |  list {
      |    __typename
      |    ...apiFavoritesItem
      |  }
      |}""".trimMargin()

    fun map(reader: ResponseReader): ApiFavorites {
      // The !! turns a missing or null value into a NullPointerException, so the whole mapping
      // fails if either non-null field is absent.
      val __typename = reader.readString(responseFields[0])!!
      val list = reader.readObject(responseFields[1]) { reader -> ApiFavorites.List.map(reader) }!!
      return ApiFavorites(
        __typename = __typename,
        list = list
      )
    }
  }

  data class List(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], this@List.__typename)
      // The fragment's fields go into the same writer, so ApiFavoritesItem's data is written flat
      // beside __typename in this object, not nested.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun map(reader: ResponseReader): List {
        val __typename = reader.readString(responseFields[0])!!
        // Fragments.map receives this same reader, so the fragment's fields are read from the
        // "list" object itself.
        val fragments = Fragments.map(reader)
        return List(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiFavoritesItem: ApiFavoritesItem
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(this@Fragments.apiFavoritesItem.marshaller())
        }

      companion object {
        private val responseFields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun map(reader: ResponseReader): Fragments {
          // The lambda builds ApiFavoritesItem from the fragment reader, and the trailing !! makes
          // a null fragment result throw.
          val apiFavoritesItem = reader.readFragment(responseFields[0]) { reader ->
            val ApiFavoritesItemFragment = ApiFavoritesItem.map(reader)
            ApiFavoritesItemFragment
          }!!
          return Fragments(
            apiFavoritesItem = apiFavoritesItem
          )
        }
      }
    }
  }
}
