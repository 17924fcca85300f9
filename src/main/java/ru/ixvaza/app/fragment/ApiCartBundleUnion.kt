/*
 * Reads and writes the apiCartBundleUnion GraphQL fragment for a BundleUnion value through
 * Apollo's ResponseReader and ResponseFieldMarshaller. The top-level invoke reads __typename and
 * then three fragments, each gated by a type condition on BoxBundle, DiscountBundle or GiftBundle.
 * Each variant reads an items list, and each list element is read by Item, Item1 or Item2. Those
 * element readers then pass the same reader to a nested Fragments, which parses the shared
 * ApiCartBundleItem fragment. The marshaller properties walk the same tree back out, writing each
 * field at the RESPONSE_FIELDS index it was read from.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A variant field is null when the reader returns no fragment for its type condition. For example,
 * with __typename "GiftBundle", only asGiftBundle is expected to be filled, and the other two stay
 * null.
 */
data class ApiCartBundleUnion(
  val `__typename`: String,
  val asBoxBundle: AsBoxBundle?,
  val asDiscountBundle: AsDiscountBundle?,
  val asGiftBundle: AsGiftBundle?
) {
  /**
   * Writes __typename first, then the three variant fragments in the same order invoke reads them.
   * A null variant is passed to writeFragment as null.
   */
  val marshaller: ResponseFieldMarshaller
      get() {
        return ResponseFieldMarshaller { writer ->
          writer.writeString(RESPONSE_FIELDS[0], `__typename`)
      writer.writeFragment(asBoxBundle?.marshaller)
      writer.writeFragment(asDiscountBundle?.marshaller)
      writer.writeFragment(asGiftBundle?.marshaller)
        }
      }

  /**
   * Element type of AsBoxBundle.items. Its own fields and its fragment's fields are read from the
   * same JSON object.
   */
  data class Item(
    val `__typename`: String,
    val fragments: Fragments
  ) {
    /**
     * The fragments marshaller writes into the same writer, so the ApiCartBundleItem fields land
     * beside __typename rather than in a nested object.
     */
    val marshaller: ResponseFieldMarshaller
        get() {
          return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], `__typename`)
            fragments.marshaller.marshal(writer)
          }
        }

    data class Fragments(
      val apiCartBundleItem: ApiCartBundleItem
    ) {
      val marshaller: ResponseFieldMarshaller
          get() {
            return ResponseFieldMarshaller { writer ->
              writer.writeFragment(apiCartBundleItem.marshaller())
            }
          }

      companion object {
        /**
         * This fragment field has no condition list, so it is read for every item, whatever the
         * item's __typename.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The `!!` below throws NullPointerException if readFragment yields null, so a
          // box-bundle item must always carry the ApiCartBundleItem fields.
          val apiCartBundleItem = reader.readFragment<ApiCartBundleItem>(RESPONSE_FIELDS[0]) { reader ->
      ApiCartBundleItem.parse(reader)
    }
          return Fragments(
            apiCartBundleItem = apiCartBundleItem!!
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename has to be read before Fragments(reader) runs, because both read from this one
       * reader for the same item object.
       */
      operator fun invoke(reader: ResponseReader): Item {
        val `__typename` = reader.readString(RESPONSE_FIELDS[0])
        val fragments = Fragments(reader)
        return Item(
          `__typename` = `__typename`!!,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Filled when the union's __typename matches BoxBundle.
   */
  data class AsBoxBundle(
    val `__typename`: String,
    val items: List<Item?>?
  ) {
    val marshaller: ResponseFieldMarshaller
        get() {
          return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], `__typename`)
            writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
              value?.forEach { listItemWriter.writeObject(it?.marshaller) }
            }
          }
        }

    companion object {
      /**
       * The items entry is created with optional set to true, so a missing or null items value
       * becomes null instead of failing.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsBoxBundle {
        val `__typename` = reader.readString(RESPONSE_FIELDS[0])
        // Each list slot is read as an object by Item(reader), and a null slot stays null, which
        // is why the list type is List<Item?>.
        val items = reader.readList<Item>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Item> { reader ->
            Item(reader)
          }
        }
        return AsBoxBundle(
          `__typename` = `__typename`!!,
          items = items
        )
      }
    }
  }

  /**
   * Same shape and reading order as Item, but used as the element type of AsDiscountBundle.items.
   */
  data class Item1(
    val `__typename`: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
        get() {
          return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], `__typename`)
            fragments.marshaller.marshal(writer)
          }
        }

    data class Fragments(
      val apiCartBundleItem: ApiCartBundleItem
    ) {
      val marshaller: ResponseFieldMarshaller
          get() {
            return ResponseFieldMarshaller { writer ->
              writer.writeFragment(apiCartBundleItem.marshaller())
            }
          }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // As with Item, the `!!` below requires the ApiCartBundleItem fragment to be present for
          // every discount-bundle item.
          val apiCartBundleItem = reader.readFragment<ApiCartBundleItem>(RESPONSE_FIELDS[0]) { reader ->
      ApiCartBundleItem.parse(reader)
    }
          return Fragments(
            apiCartBundleItem = apiCartBundleItem!!
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Item1 {
        val `__typename` = reader.readString(RESPONSE_FIELDS[0])
        val fragments = Fragments(reader)
        return Item1(
          `__typename` = `__typename`!!,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Filled when the union's __typename matches DiscountBundle. Its items are read and written the
   * same way as in AsBoxBundle, but use Item1.
   */
  data class AsDiscountBundle(
    val `__typename`: String,
    val items: List<Item1?>?
  ) {
    val marshaller: ResponseFieldMarshaller
        get() {
          return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], `__typename`)
            writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
              value?.forEach { listItemWriter.writeObject(it?.marshaller) }
            }
          }
        }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsDiscountBundle {
        val `__typename` = reader.readString(RESPONSE_FIELDS[0])
        val items = reader.readList<Item1>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Item1> { reader ->
            Item1(reader)
          }
        }
        return AsDiscountBundle(
          `__typename` = `__typename`!!,
          items = items
        )
      }
    }
  }

  /**
   * Element type of AsGiftBundle.items. Its Fragments differs from those of Item and Item1.
   */
  data class Item2(
    val `__typename`: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
        get() {
          return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], `__typename`)
            fragments.marshaller.marshal(writer)
          }
        }

    /**
     * Unlike the other two Fragments classes, this field is nullable and is built without `!!`. A
     * gift item whose fragment is not read yields null instead of throwing.
     */
    data class Fragments(
      val apiCartBundleItem: ApiCartBundleItem?
    ) {
      val marshaller: ResponseFieldMarshaller
          get() {
            return ResponseFieldMarshaller { writer ->
              writer.writeFragment(apiCartBundleItem?.marshaller())
            }
          }

      companion object {
        /**
         * Here the fragment is gated by a type condition on BundleItem, while the other two item
         * Fragments read it unconditionally.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("BundleItem"))
            ))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val apiCartBundleItem = reader.readFragment<ApiCartBundleItem>(RESPONSE_FIELDS[0]) { reader ->
      ApiCartBundleItem.parse(reader)
    }
          return Fragments(
            apiCartBundleItem = apiCartBundleItem
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Item2 {
        val `__typename` = reader.readString(RESPONSE_FIELDS[0])
        val fragments = Fragments(reader)
        return Item2(
          `__typename` = `__typename`!!,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Filled when the union's __typename matches GiftBundle. Its elements are Item2, whose
   * bundle-item fragment may be null.
   */
  data class AsGiftBundle(
    val `__typename`: String,
    val items: List<Item2?>?
  ) {
    val marshaller: ResponseFieldMarshaller
        get() {
          return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], `__typename`)
            // A null items list is handed to writeList as null, and each null element is written
            // through writeObject(null).
            writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
              value?.forEach { listItemWriter.writeObject(it?.marshaller) }
            }
          }
        }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsGiftBundle {
        val `__typename` = reader.readString(RESPONSE_FIELDS[0])
        val items = reader.readList<Item2>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Item2> { reader ->
            Item2(reader)
          }
        }
        return AsGiftBundle(
          `__typename` = `__typename`!!,
          items = items
        )
      }
    }
  }

  companion object {
    /**
     * The GraphQL text of the fragment this class decodes. Its three inline fragments correspond
     * to indexes 1 to 3 of RESPONSE_FIELDS below, so changing one side requires changing the
     * other.
     */
    private const val FRAGMENT_DEFINITION: String = """fragment apiCartBundleUnion on BundleUnion {
  __typename
  ... on BoxBundle {
    items {
      __typename
      ...apiCartBundleItem
    }
  }
  ... on DiscountBundle {
    items {
      __typename
      ...apiCartBundleItem
    }
  }
  ... on GiftBundle {
    items {
      __typename
      ...apiCartBundleItem
    }
  }
}"""

    /**
     * Index 0 holds the required __typename string, and indexes 1, 2 and 3 hold the BoxBundle,
     * DiscountBundle and GiftBundle fragments. invoke and marshaller both depend on these
     * positions.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("BoxBundle"))
      )),
      ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("DiscountBundle"))
      )),
      ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("GiftBundle"))
      ))
    )

    /**
     * Reads __typename first and then tries all three variant fragments in index order, so any
     * variant whose fragment the reader returns as null is kept as null.
     */
    operator fun invoke(reader: ResponseReader): ApiCartBundleUnion {
      val `__typename` = reader.readString(RESPONSE_FIELDS[0])
      val asBoxBundle = reader.readFragment<AsBoxBundle>(RESPONSE_FIELDS[1]) { reader ->
        AsBoxBundle(reader)
      }
      val asDiscountBundle = reader.readFragment<AsDiscountBundle>(RESPONSE_FIELDS[2]) { reader ->
        AsDiscountBundle(reader)
      }
      val asGiftBundle = reader.readFragment<AsGiftBundle>(RESPONSE_FIELDS[3]) { reader ->
        AsGiftBundle(reader)
      }
      // A missing __typename makes the `!!` throw, while null variants are accepted as they are.
      return ApiCartBundleUnion(
        `__typename` = `__typename`!!,
        asBoxBundle = asBoxBundle,
        asDiscountBundle = asDiscountBundle,
        asGiftBundle = asGiftBundle
      )
    }
  }
}
