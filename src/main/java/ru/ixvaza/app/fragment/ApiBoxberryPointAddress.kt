/*
 * Converts a GraphQL BoxberryPointAddress fragment between Apollo's reader and writer and an
 * immutable Kotlin value holding an address, a city and optional coordinates. The companion `read`
 * consumes the fields in `FIELDS` order. When coordinates are present, it builds a `Coordinates`
 * object whose `Fragments` parses the embedded `ApiCoordinates` fragment from the same reader
 * level. `marshaller` writes the fields back in that same order and delegates to the nested
 * marshallers. Equality and hashing are structural, with null coordinates handled as ordinary
 * values.
 */
package ru.ixvaza.app.fragment

import app.api.fragment.ApiCoordinates
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Fragment apiBoxberryPointAddress
 */
class ApiBoxberryPointAddress(
  val __typename: String,
  val address: String,
  val city: String,
  val coordinates: Coordinates?
) {
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], address)
      writer.writeString(FIELDS[2], city)
      // When `coordinates` is null, the safe call passes a null marshaller, so the object field is
      // written as null rather than skipped.
      writer.writeObject(FIELDS[3], coordinates?.marshaller())
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiBoxberryPointAddress) return false
    if (__typename != other.__typename) return false
    if (address != other.address) return false
    if (city != other.city) return false
    if (coordinates != other.coordinates) return false

    return true
  }

  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31 * result + address.hashCode()
    result = 31 * result + city.hashCode()
    // A null `coordinates` contributes 0 through Kotlin's `Any?.hashCode()`, keeping the hash
    // consistent with `equals` comparing two null coordinates as equal.
    result = 31 * result + coordinates.hashCode()
    return result
  }

  override fun toString(): String {
    return "ApiBoxberryPointAddress(__typename=$__typename, address=$address, city=$city, coordinates=$coordinates)"
  }

  class Coordinates(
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
      if (other !is Coordinates) return false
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
      return "Coordinates(__typename=$__typename, fragments=$fragments)"
    }

    companion object {
      private val FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads `__typename` first, then passes the same reader to `Fragments`, because the
       * coordinate fragment's fields live beside `__typename` in the same object.
       */
      fun read(reader: ResponseReader): Coordinates {
        val __typename = reader.readString(FIELDS[0])!!

        val fragments = Fragments.read(reader)
        return Coordinates(__typename, fragments)
      }
    }

    class Fragments(
      val apiCoordinates: ApiCoordinates
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
          // `ApiCoordinates` supplies its own marshaller, and `writeFragment` merges its fields
          // into the current object instead of nesting them.
          it.writeFragment(apiCoordinates.marshaller())
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiCoordinates != other.apiCoordinates) return false

        return true
      }

      override fun hashCode(): Int {
        var result = apiCoordinates.hashCode()
        return result
      }

      override fun toString(): String {
        return "Fragments(apiCoordinates=$apiCoordinates)"
      }

      companion object {
        private val FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null)
        )

        fun read(reader: ResponseReader): Fragments {
          // `ApiCoordinates.invoke` parses the fragment. `!!` makes a `Coordinates` object
          // impossible without one, so a null result throws here.
          val apiCoordinates = reader.readFragment<ApiCoordinates>(FIELDS[0]) { reader ->
            ApiCoordinates.invoke(reader)
          }!!

          return Fragments(apiCoordinates)
        }
      }
    }
  }
  companion object {
    /**
     * Indices 0 to 3 are `__typename`, `address`, `city` and `coordinates`. Only `coordinates` is
     * declared nullable, matching the constructor types.
     */
    private val FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
    ResponseField.forString("address", "address", null, false, null),
    ResponseField.forString("city", "city", null, false, null),
    ResponseField.forObject("coordinates", "coordinates", null, true, null)
    )

    /**
     * Holds the GraphQL fragment text, and the selection set in `FIELDS` mirrors it field for
     * field, including the nested `...apiCoordinates` spread.
     */
    private const val QUERY_DOCUMENT: String = "fragment apiBoxberryPointAddress on BoxberryPointAddress {\n"+
        "  __typename\n"+
        "  address\n"+
        "  city\n"+
        "  coordinates {\n"+
        "    __typename\n"+
        "    ...apiCoordinates\n"+
        "  }\n"+
        "}"

    fun read(reader: ResponseReader): ApiBoxberryPointAddress {
      val __typename = reader.readString(FIELDS[0])!!
      val address = reader.readString(FIELDS[1])!!
      val city = reader.readString(FIELDS[2])!!
      // There is no `!!` here, so a null `coordinates` field yields a null property instead of an
      // exception, unlike the three string fields above.
      val coordinates = reader.readObject<Coordinates>(FIELDS[3]) { reader ->
        Coordinates.read(reader)
      }
      return ApiBoxberryPointAddress(__typename, address, city, coordinates)
    }
  }
}
