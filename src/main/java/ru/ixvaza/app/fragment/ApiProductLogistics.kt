/*
 * Converts a GraphQL ProductLogistics fragment between Apollo's ResponseReader and
 * ResponseFieldMarshaller and immutable Kotlin data classes. Reading starts at invoke, which reads
 * __typename and then each delivery and pickup element through DeliveryFactory.parse or
 * PickupFactory.parse. Those read their own __typename and pass the same reader to
 * Fragments.invoke, which maps the nested ApiProductLogisticsItem. Writing mirrors this path
 * through the marshaller methods. Each class indexes the FIELDS array of its own companion, so the
 * indexes must stay in step with those arrays.
 */
package ru.ixvaza.app.fragment

import app.api.fragment.ApiProductLogisticsItem
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ApiProductLogistics(
  val __typename: String,
  val delivery: List<Delivery>,
  val pickup: List<Pickup>
) {
  data class Delivery(
    val __typename: String,
    val fragments: Fragments
  ) {
    data class Fragments(
      val apiProductLogisticsItem: ApiProductLogisticsItem
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
          it.writeFragment(apiProductLogisticsItem.marshaller())
        }
      }

      companion object {
        private val FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reads the fragment under the __typename field and maps it with
         * ApiProductLogisticsItem.map. The !! throws if the reader returns null.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            apiProductLogisticsItem = reader.readFragment<ApiProductLogisticsItem>(FIELDS[0]) { ApiProductLogisticsItem.map(it) }!!
          )
        }
      }
    }

    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // The typename is written first. The fragment's fields are then written into the same
        // writer, not into a nested object, matching how parse reads both from one reader.
        fragments.marshaller().marshal(writer)
      }
    }

    companion object DeliveryFactory {
      /**
       * This class reads and writes only index 0.
       */
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun parse(reader: ResponseReader): Delivery {
        // The !! throws a NullPointerException when __typename is absent, matching the non-null
        // flag (false) in its field definition.
        val __typename = reader.readString(FIELDS[0])!!
        return Delivery(
          __typename = __typename,
          fragments = Fragments.invoke(reader)
        )
      }
    }
  }

  data class Pickup(
    val __typename: String,
    val fragments: Fragments
  ) {
    data class Fragments(
      val apiProductLogisticsItem: ApiProductLogisticsItem
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
          it.writeFragment(apiProductLogisticsItem.marshaller())
        }
      }

      companion object {
        private val FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            apiProductLogisticsItem = reader.readFragment<ApiProductLogisticsItem>(FIELDS[0]) { ApiProductLogisticsItem.map(it) }!!
          )
        }
      }
    }

    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // This follows the same layout as Delivery.marshaller: the typename first, then the
        // fragment's fields in the same writer.
        fragments.marshaller().marshal(writer)
      }
    }

    companion object PickupFactory {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun parse(reader: ResponseReader): Pickup {
        // A missing __typename throws here, before the fragment is read.
        val __typename = reader.readString(FIELDS[0])!!
        return Pickup(
          __typename = __typename,
          fragments = Fragments.invoke(reader)
        )
      }
    }
  }

  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      // Each element is written as a nested object through its own marshaller. A null value writes
      // no items.
      writer.writeList(FIELDS[1], delivery) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
      writer.writeList(FIELDS[2], pickup) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
    }
  }

  companion object {
    /**
     * The marshaller and invoke address these entries by position, from 0 to 2.
     */
    private val FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forList("delivery", "delivery", null, false, null),
      ResponseField.forList("pickup", "pickup", null, false, null)
    )

    /**
     * This is the GraphQL fragment text that these classes mirror: delivery and pickup each select
     * __typename and spread apiProductLogisticsItem.
     */
    private val QUERY_DOCUMENT: String = "fragment apiProductLogistics on ProductLogistics {\n  __typename\n  delivery {\n    __typename\n    ...apiProductLogisticsItem\n  }\n  pickup {\n    __typename\n    ...apiProductLogisticsItem\n  }\n}"

    operator fun invoke(reader: ResponseReader): ApiProductLogistics {
      val __typename = reader.readString(FIELDS[0])!!
      return ApiProductLogistics(
        __typename = __typename,
        delivery = reader.readList<Delivery>(FIELDS[1]) {
          // The list and each element are forced non-null. A missing list throws, and so does a
          // null entry: for example, [a, null] fails in map rather than being dropped.
          it.readObject<Delivery> {
            Delivery.DeliveryFactory.parse(it)
          }
        }!!.map { it!! },
        pickup = reader.readList<Pickup>(FIELDS[2]) {
          it.readObject<Pickup> {
            Pickup.PickupFactory.parse(it)
          }
        }!!.map { it!! }
      )
    }
  }
}
