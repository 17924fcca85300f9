/*
 * Maps one product availability entry between an Apollo response reader and Kotlin objects: a
 * date, a pickup point, a price and a status. The companion read takes fields in responseFields
 * order; the nested PickupPoint and Status read their __typename and then their fragments from the
 * same reader. marshaller writes the same fields back in that order. Only __typename is required;
 * the other four may be null and stay null.
 */
package ru.ixvaza.app.fragment

import app.api.fragment.ApiProductAvailabilityStatus
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date
import ru.ixvaza.app.type.CustomType

/**
 * Holds one apiProductAvailabilityItem fragment result (see the document in
 * GetProductAvailabilityQuery).
 */
data class ApiProductAvailabilityItem(
  val __typename: String,
  val date: Date?,
  val pickupPoint: PickupPoint?,
  val price: Int?,
  val status: Status?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(responseFields[0], __typename)
    // The date passes through the adapter for CustomType.DATE, which is why the field is cast to
    // CustomTypeField.
    writer.writeCustom(responseFields[1] as ResponseField.CustomTypeField, date)
    // A null pickup point or status gives writeObject a null marshaller instead of a nested
    // object.
    writer.writeObject(responseFields[2], pickupPoint?.marshaller())
    writer.writeInt(responseFields[3], price)
    writer.writeObject(responseFields[4], status?.marshaller())
  }

  data class PickupPoint(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    /**
     * Each fragment is read only when __typename matches its type condition, and the two
     * conditions name different types, so one object fills at most one of them.
     */
    data class Fragments(
      val apiBoxberryPoint: ApiBoxberryPoint?,
      val apiShop: ApiShop?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiBoxberryPoint?.marshaller())
        writer.writeFragment(apiShop?.marshaller())
      }

      companion object {
        /**
         * Both entries use the __typename key; only their type conditions tell the two fragments
         * apart.
         */
        private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("BoxberryPoint")))),
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("Shop"))))
        )

        fun read(reader: ResponseReader): Fragments {
          val apiBoxberryPoint = reader.readFragment(responseFields[0]) { reader ->
            ApiBoxberryPoint(reader) }
          val apiShop = reader.readFragment(responseFields[1]) { reader ->
            ApiShop(reader) }
          return Fragments(apiBoxberryPoint = apiBoxberryPoint, apiShop = apiShop)
        }
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * A missing __typename fails at !!; the fragments are then read from the same reader.
       */
      fun read(reader: ResponseReader): PickupPoint {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.read(reader)
        return PickupPoint(__typename = __typename, fragments = fragments)
      }
    }
  }

  /**
   * Wraps the apiProductAvailabilityStatus fragment, which is read with no condition and must be
   * present.
   */
  data class Status(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val apiProductAvailabilityStatus: ApiProductAvailabilityStatus
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(apiProductAvailabilityStatus.marshaller())
      }

      companion object {
        private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun read(reader: ResponseReader): Fragments {
          // A null fragment fails at !!, so every Status carries one.
          val apiProductAvailabilityStatus = reader.readFragment(responseFields[0]) { reader ->
            ApiProductAvailabilityStatus.map(reader) }!!
          return Fragments(apiProductAvailabilityStatus = apiProductAvailabilityStatus)
        }
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun read(reader: ResponseReader): Status {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.read(reader)
        return Status(__typename = __typename, fragments = fragments)
      }
    }
  }

  companion object {
    /**
     * The indexes are fixed: 0 __typename, 1 date, 2 pickupPoint, 3 price, 4 status. read and
     * marshaller rely on them, and all but __typename are marked optional by the true argument.
     */
    private val responseFields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("date", "date", null, true, CustomType.DATE, null),
      ResponseField.forObject("pickupPoint", "pickupPoint", null, true, null),
      ResponseField.forInt("price", "price", null, true, null),
      ResponseField.forObject("status", "status", null, true, null)
    )

    fun read(reader: ResponseReader): ApiProductAvailabilityItem {
      val __typename = reader.readString(responseFields[0])!!
      // readCustomType converts through the adapter for CustomType.DATE; a missing date stays
      // null.
      val date = reader.readCustomType<Date>(responseFields[1] as ResponseField.CustomTypeField)
      // Nested objects are built by their own read functions; a null object gives null without
      // calling them.
      val pickupPoint = reader.readObject<PickupPoint>(responseFields[2]) { reader ->
        PickupPoint.read(reader) }
      // A missing price stays null instead of becoming 0.
      val price = reader.readInt(responseFields[3])
      val status = reader.readObject<Status>(responseFields[4]) { reader ->
        Status.read(reader) }
      return ApiProductAvailabilityItem(
        __typename = __typename,
        date = date,
        pickupPoint = pickupPoint,
        price = price,
        status = status)
    }
  }
}
