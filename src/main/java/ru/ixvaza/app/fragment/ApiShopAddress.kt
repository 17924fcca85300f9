/*
 * Maps one GraphQL ShopAddress fragment between an Apollo ResponseReader, immutable Kotlin objects
 * and a ResponseWriter. The companion map reads the fields in the order of RESPONSE_FIELDS, and
 * marshaller writes them back using the same indices. Coordinates and Mall are nested objects, and
 * each carries its own __typename plus a Fragments holder. That holder reads the shared
 * ApiCoordinates or ApiMall fragment from the same reader position. Value equality and hashing run
 * across every field, so two addresses parsed from identical data compare equal.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.api.fragment.ApiCoordinates
import app.api.fragment.ApiMall

class ApiShopAddress(
  val __typename: String,
  val address: String,
  val city: String,
  val coordinates: Coordinates?,
  val fiasId: String?,
  val mall: Mall?,
  val region: String?
) {
  /**
   * Holds the coordinates object, whose fields come from the ApiCoordinates fragment rather than
   * being listed here.
   */
  class Coordinates(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Writes the fragment's fields into the same writer after __typename, so they sit beside it
      // in one object rather than nested under a key.
      fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Coordinates) return false
      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    /**
     * Standard 31-based combination of the two fields, with overflow wrapping silently in Int
     * arithmetic.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return "Coordinates(__typename=$__typename, fragments=$fragments)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null),ResponseField.forString("__typename",
          "__typename", null, false, null))

      /**
       * Reads __typename first, then hands the same reader to Fragments so the fragment's fields
       * are taken from this object.
       */
      fun map(reader: ResponseReader): Coordinates {
        // The !! turns a missing __typename into a NullPointerException instead of building a
        // partial object.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.map(reader)
        return Coordinates(__typename, fragments)
      }
    }

    class Fragments(
      val apiCoordinates: ApiCoordinates
    ) {
      /**
       * Delegates to the fragment's own marshaller, so the written shape is whatever
       * ApiCoordinates defines.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
        writer.writeFragment(apiCoordinates.marshaller())
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiCoordinates != other.apiCoordinates) return false
        return true
      }

      override fun hashCode(): Int {
        return apiCoordinates.hashCode()
      }

      override fun toString(): String {
        return "Fragments(apiCoordinates=$apiCoordinates)"
      }

      companion object {
        /**
         * Only index 0 is used, as the descriptor passed to readFragment.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        fun map(reader: ResponseReader): Fragments {
          // The lambda builds ApiCoordinates from the sub-reader, and the trailing !! makes a null
          // fragment result throw.
          val apiCoordinates = reader.readFragment<ApiCoordinates>(RESPONSE_FIELDS[0]) {
            ApiCoordinates.invoke(it)
          }!!
          return Fragments(apiCoordinates)
        }
      }
    }
  }

  /**
   * The write order and indices must stay in step with map and RESPONSE_FIELDS, because each index
   * names the field being written.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], address)
    writer.writeString(RESPONSE_FIELDS[2], city)
    // When coordinates is null, a null marshaller is passed, so the field is written as null
    // instead of being skipped.
    writer.writeObject(RESPONSE_FIELDS[3], coordinates?.marshaller())
    writer.writeString(RESPONSE_FIELDS[4], fiasId)
    writer.writeObject(RESPONSE_FIELDS[5], mall?.marshaller())
    writer.writeString(RESPONSE_FIELDS[6], region)
  }

  /**
   * Nested Coordinates and Mall compare by their own equals, which in turn compares their fragment
   * objects.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiShopAddress) return false
    if (__typename != other.__typename) return false
    if (address != other.address) return false
    if (city != other.city) return false
    if (coordinates != other.coordinates) return false
    if (fiasId != other.fiasId) return false
    if (mall != other.mall) return false
    if (region != other.region) return false
    return true
  }

  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31 * result + address.hashCode()
    result = 31 * result + city.hashCode()
    // Null optional fields contribute 0, so if coordinates, fiasId, mall and region are all null,
    // the last four steps only multiply the running result by 31 each.
    result = 31 * result + (coordinates?.hashCode() ?: 0)
    result = 31 * result + (fiasId?.hashCode() ?: 0)
    result = 31 * result + (mall?.hashCode() ?: 0)
    result = 31 * result + (region?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ApiShopAddress(__typename=$__typename, address=$address, city=$city, coordinates=$coordinates, fiasId=$fiasId, mall=$mall, region=$region)"
  }

  /**
   * Same pattern as Coordinates, but the wrapped fragment is ApiMall.
   */
  class Mall(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Mall) return false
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
      return "Mall(__typename=$__typename, fragments=$fragments)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null),ResponseField.forString("__typename",
          "__typename", null, false, null))

      /**
       * Like Coordinates.map, this throws if __typename is absent.
       */
      fun map(reader: ResponseReader): Mall {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.map(reader)
        return Mall(__typename, fragments)
      }
    }

    class Fragments(
      val apiMall: ApiMall
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
        writer.writeFragment(apiMall.marshaller())
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiMall != other.apiMall) return false
        return true
      }

      override fun hashCode(): Int {
        return apiMall.hashCode()
      }

      override fun toString(): String {
        return "Fragments(apiMall=$apiMall)"
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        fun map(reader: ResponseReader): Fragments {
          // The !! means a mall object present without readable ApiMall data throws instead of
          // yielding a Mall.
          val apiMall = reader.readFragment<ApiMall>(RESPONSE_FIELDS[0]) {
            ApiMall.invoke(it)
          }!!
          return Fragments(apiMall)
        }
      }
    }
  }

  companion object {
    /**
     * Entries 0 to 2 are declared non-null and entries 3 to 6 are declared nullable, which matches
     * the !! use in map and the nullable constructor parameters.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
        "__typename", null, false, null),ResponseField.forString("address",
        "address", null, false, null),ResponseField.forString("city",
        "city", null, false, null),ResponseField.forObject("coordinates",
        "coordinates", null, true, null),ResponseField.forString("fiasId",
        "fiasId", null, true, null),ResponseField.forObject("mall",
        "mall", null, true, null),ResponseField.forString("region",
        "region", null, true, null))
    /**
     * The GraphQL text uses the apiCoordinates and apiMall spreads, so any document sending it
     * must also include those two fragment definitions.
     */
    val FRAGMENT_DEFINITION: String = "fragment apiShopAddress on ShopAddress {\n  __typename\n  address\n  city\n  coordinates {\n    __typename\n    ...apiCoordinates\n  }\n  fiasId\n  mall {\n    __typename\n    ...apiMall\n  }\n  region\n}"

    /**
     * Reads seven fields by index, and only the first three are forced non-null with !!.
     */
    fun map(reader: ResponseReader): ApiShopAddress {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val address = reader.readString(RESPONSE_FIELDS[1])!!
      val city = reader.readString(RESPONSE_FIELDS[2])!!
      // readObject calls the lambda with a reader scoped to the nested object, and the lambda's
      // reader parameter shadows the outer one.
      val coordinates = reader.readObject(RESPONSE_FIELDS[3]) { reader ->
        Coordinates.map(reader)
      }

      // A missing fiasId stays null here, unlike address and city, which throw when absent.
      val fiasId = reader.readString(RESPONSE_FIELDS[4])
      val mall = reader.readObject(RESPONSE_FIELDS[5]) { reader ->
        Mall.map(reader)
      }

      val region = reader.readString(RESPONSE_FIELDS[6])
      // Argument order must match the constructor, and because several parameters are Strings, a
      // swap would still compile.
      return ApiShopAddress(__typename, address, city, coordinates, fiasId, mall, region)
    }
  }
}
