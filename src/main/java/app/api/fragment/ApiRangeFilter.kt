/*
 * Holds one range-filter fragment. map reads seven values from a ResponseReader into an
 * ApiRangeFilter, and marshaller writes them back through a ResponseFieldMarshaller in the same
 * index order. The private fields array is the shared schema that both sides index into. Six of
 * the seven fields are non-nullable, and only unit may be absent. Equality and hashing cover every
 * property.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

class ApiRangeFilter(
  val __typename: String,
  val from: Double,
  val max: Double,
  val min: Double,
  val step: Double,
  val to: Double,
  val unit: String?
) {
  /**
   * Each writer call must use the array entry of the matching type: writeDouble for the five
   * numeric values, and writeString for __typename and unit.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], __typename)    
    writer.writeDouble(fields[1], from)    
    writer.writeDouble(fields[2], max)    
    writer.writeDouble(fields[3], min)    
    writer.writeDouble(fields[4], step)    
    writer.writeDouble(fields[5], to)    
    writer.writeString(fields[6], unit)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiRangeFilter) return false

    if (__typename != other.__typename) return false
    if (from != other.from) return false
    if (max != other.max) return false
    if (min != other.min) return false
    if (step != other.step) return false
    if (to != other.to) return false
    if (unit != other.unit) return false

    return true
  }

  /**
   * Combines the properties with the usual 31-multiplier scheme. A null unit contributes 0, so
   * filters without a unit still hash the same way every time.
   */
  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31 * result + from.hashCode()
    result = 31 * result + max.hashCode()
    result = 31 * result + min.hashCode()
    result = 31 * result + step.hashCode()
    result = 31 * result + to.hashCode()
    result = 31 * result + (unit?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "ApiRangeFilter(__typename=$__typename, from=$from, max=$max, min=$min, step=$step, to=$to, unit=$unit)"

  companion object {
    /**
     * Every entry except unit is declared non-null, and map relies on this by applying !! to
     * indices 0 through 5.
     */
    private val fields = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false,
          null),
      ResponseField.forDouble("from", "from", null, false, null),
      ResponseField.forDouble("max", "max", null, false, null),
      ResponseField.forDouble("min", "min", null, false, null),
      ResponseField.forDouble("step", "step", null, false, null),
      ResponseField.forDouble("to", "to", null, false, null),
      ResponseField.forString("unit", "unit", null, true, null)
    )

    private const val queryDocument: String = "fragment apiRangeFilter on RangeFilter {\n" +
        "  __typename\n" +
        "  from\n" +
        "  max\n" +
        "  min\n" +
        "  step\n" +
        "  to\n" +
        "  unit\n" +
        "}"

    fun map(reader: ResponseReader): ApiRangeFilter {
      val __typename = reader.readString(fields[0])!!
      // If the response lacks any of these doubles, !! throws NullPointerException and no filter
      // is built.
      val from = reader.readDouble(fields[1])!!
      val max = reader.readDouble(fields[2])!!
      val min = reader.readDouble(fields[3])!!
      val step = reader.readDouble(fields[4])!!
      val to = reader.readDouble(fields[5])!!
      val unit = reader.readString(fields[6])
      return ApiRangeFilter(
         __typename = __typename,
         from = from,
         max = max,
         min = min,
         step = step,
         to = to,
         unit = unit
      )
    }
  }
}
