/*
 * Converts a ProductRating GraphQL fragment result into a typed object and writes it back out. The
 * companion parse reads the typename, average and canRate, then opens the total object with
 * readObject and builds it with Total.parse. Total.parse reads the total's typename and then
 * passes the same reader to Fragments.parse, which maps the ApiRatingTotal fragment.
 * createMarshaller mirrors this path: total is written as a nested object, and its fragment is
 * written into the total's own writer. equals and hashCode cover every property at each level.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.api.fragment.ApiRatingTotal

class ApiProductRating(
  val typename: String,
  val average: Double,
  val canRate: Boolean,
  val total: Total
) {
  /**
   * The FIELDS order is typename, average, canRate, total, and it must stay aligned with parse.
   */
  fun createMarshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(FIELDS[0], typename)
      writer.writeDouble(FIELDS[1], average)
      writer.writeBoolean(FIELDS[2], canRate)
      // The total is written as a nested object under FIELDS[3], and its marshaller fills that
      // object with typename and fragment data.
      writer.writeObject(FIELDS[3], total.createMarshaller())
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiProductRating) return false
    if (typename != other.typename) return false
    if (average != other.average) return false
    if (canRate != other.canRate) return false
    if (total != other.total) return false
    return true
  }

  override fun hashCode(): Int {
    var result = typename.hashCode()
    result = 31 * result + average.hashCode()
    // a boolean contributes 1 or 0
    result = 31 * result + (if (canRate) 1 else 0)
    result = 31 * result + total.hashCode()
    return result
  }

  override fun toString(): String = "ApiProductRating(__typename=$typename, average=$average, canRate=$canRate, total=$total)"

  class Total(
    val typename: String,
    val fragments: Fragments
  ) {
    fun createMarshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], typename)
        // The fragment fields share the total's writer, matching Fragments.parse reading from the
        // total's reader.
        fragments.createMarshaller().marshal(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Total) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Total(__typename=$typename, fragments=$fragments)"

    class Fragments(
      val apiRatingTotal: ApiRatingTotal
    ) {
      fun createMarshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // The fragment body is produced entirely by ApiRatingTotal's marshaller.
          writer.writeFragment(apiRatingTotal.marshaller())
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (apiRatingTotal != other.apiRatingTotal) return false
        return true
      }

      override fun hashCode(): Int = apiRatingTotal.hashCode()

      override fun toString(): String = "Fragments(apiRatingTotal=$apiRatingTotal)"

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun parse(reader: ResponseReader): Fragments {
          // The !! throws NullPointerException when readFragment gives null, so a Total always
          // holds an ApiRatingTotal.
          val apiRatingTotal: ApiRatingTotal = reader.readFragment(FIELDS[0]) { r: ResponseReader -> ApiRatingTotal.map(r) }!!
          return Fragments(
            apiRatingTotal = apiRatingTotal
          )
        }
      }
    }

    companion object TotalParser {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun parse(reader: ResponseReader): Total {
        // The typename is read first, then the same reader is handed to Fragments.parse.
        val typename: String = reader.readString(FIELDS[0])!!
        val fragments1: Fragments = Fragments.parse(reader)
        return Total(
          typename = typename,
          fragments = fragments1
        )
      }
    }
  }

  companion object {
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forDouble("average", "average", null, false, null),
      ResponseField.forBoolean("canRate", "canRate", null, false, null),
      ResponseField.forObject("total", "total", null, false, null)
    )

    /**
     * Each !! makes a missing required field fail with NullPointerException instead of producing a
     * partial rating.
     */
    fun parse(reader: ResponseReader): ApiProductRating {
      val typename: String = reader.readString(FIELDS[0])!!
      val average: Double = reader.readDouble(FIELDS[1])!!
      val canRate: Boolean = reader.readBoolean(FIELDS[2])!!
      // readObject supplies a reader scoped to the total object, and Total.parse reads from it.
      val total: Total = reader.readObject(FIELDS[3]) { reader_: ResponseReader ->
        Total.parse(reader_)
      }!!
      return ApiProductRating(
        typename = typename,
        average = average,
        canRate = canRate,
        total = total
      )
    }

    /**
     * The GraphQL text for this fragment; the total selection includes the apiRatingTotal spread
     * that Fragments.parse reads.
     */
    val QUERY_DOCUMENT: String = "fragment apiProductRating on ProductRating {\n  __typename\n  average\n  canRate\n  total {\n    __typename\n    ...apiRatingTotal\n  }\n}"
  }
}
