/*
 * Maps one product's short summary between an Apollo GraphQL response and Kotlin objects, in both
 * directions. Each nested class has a companion invoke that reads its fields from a ResponseReader
 * by index into its own RESPONSE_FIELDS, and a toMarshaller that writes the same fields back
 * through a ResponseWriter using the same indices, so the order of each array sets the order of
 * reads and writes. The data nests as media, then listing, then a list of default entries carrying
 * image data. Name, price and personalOffer each wrap one spread fragment, held in a Fragments
 * class that is read from and written to the same object as its parent. Required values are forced
 * with !!, so a missing one stops parsing with a NullPointerException, while benefit, media and
 * personalOffer may stay null.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.api.fragment.ApiImage
import app.api.fragment.ApiProductName
import app.api.fragment.ProductPrice

/**
 * Top-level result of the apiShortProductBasicInfo fragment; its nullable properties match the
 * fields whose ResponseField is marked optional in the companion array.
 */
data class ApiShortProductBasicInfo(
  val __typename: String,
  val benefit: Int?,
  val media: Media?,
  val name: Name,
  val price: Price,
  val personalOffer: PersonalOffer?
) {
  /**
   * Writes the six fields at indices 0 to 5 of the companion RESPONSE_FIELDS, the same slots
   * invoke reads. The optional media and personalOffer go through ?. so a null value hands the
   * writer a null marshaller, while name and price always produce one.
   */
  fun toMarshaller(): ResponseFieldMarshaller {
    return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(RESPONSE_FIELDS[0], this@ApiShortProductBasicInfo.__typename)
              writer.writeInt(RESPONSE_FIELDS[1], this@ApiShortProductBasicInfo.benefit)
              writer.writeObject(RESPONSE_FIELDS[2], this@ApiShortProductBasicInfo.media?.toMarshaller())
              writer.writeObject(RESPONSE_FIELDS[3], this@ApiShortProductBasicInfo.name.toMarshaller())
              writer.writeObject(RESPONSE_FIELDS[4], this@ApiShortProductBasicInfo.price.toMarshaller())
              writer.writeObject(RESPONSE_FIELDS[5], this@ApiShortProductBasicInfo.personalOffer?.toMarshaller())
            }
          }
       }

  /**
   * One element of the listing's default list, made of its typename plus the image fragment's
   * fields.
   */
  data class Default_(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun toMarshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(RESPONSE_FIELDS[0], this@Default_.__typename)
              // The fragment's fields are written straight into this writer, not under a nested
              // key, which matches Fragments.invoke reading them from the parent's reader.
              this@Default_.fragments.toMarshaller().marshal(writer)
            }
          }
       }

    /**
     * Holds the spread apiImage fragment, which is its only member.
     */
    data class Fragments(
      val apiImage: ApiImage
    ) {
      fun toMarshaller(): ResponseFieldMarshaller {
        return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              // Delegates to the fragment's own marshaller, so the image fields are written
              // exactly as ApiImage defines them.
              writer.writeFragment(this@Fragments.apiImage.marshaller())
            }
          }
       }

      companion object {
        fun invoke(reader: ResponseReader): Fragments {
          // The !! makes the image fragment mandatory, so a null result from readFragment throws
          // instead of building an empty entry.
          val apiImage = reader.readFragment(RESPONSE_FIELDS[0]) { reader -> ApiImage.invoke(reader) }!!
          return Fragments(
          apiImage = apiImage
          )
        }

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null)
            )
      }
    }

    companion object {
      fun invoke(reader: ResponseReader): Default_ {
                    // A null typename throws a NullPointerException here before any fragment data
                    // is read.
                    val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // Gets the same reader rather than a child reader, because the fragment's fields sit on
          // this entry itself.
          val fragments = Fragments.invoke(reader  )
        return Default_(
        __typename = __typename,
        fragments = fragments
        )
      }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )
    }
  }

  /**
   * Wrapper object inside media whose only data is the default list of image entries.
   */
  data class Listing(
    val __typename: String,
    val default_: List<Default_>
  ) {
    fun toMarshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(RESPONSE_FIELDS[0], this@Listing.__typename)
              // For each Default_, the item writer receives that element's own marshaller. The
              // list != null check means a null list writes no elements.
              writer.writeList(RESPONSE_FIELDS[1], this@Listing.default_, { list, listItemWriter ->
                      if (list!= null) {
                          for (listItem in list) {
                              listItemWriter.writeObject(listItem.toMarshaller())}
                          }
                })
            }
          }
       }

    companion object {
      fun invoke(reader: ResponseReader): Listing {
                    val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // Each list slot is read as a nested object and parsed by Default_.invoke. The !!
          // requires the list itself, and map { it!! } requires every element. For example, three
          // non-null entries give a List<Default_> of size 3, while a null in any slot throws and
          // the whole Listing fails.
          val default_ = reader.readList(RESPONSE_FIELDS[1]) { reader ->
        reader.readObject{reader  ->  Default_.invoke(reader  ) }
      
      }!!.map { it!! }
        return Listing(
        __typename = __typename,
        default_ = default_
        )
      }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null),
          ResponseField.forList("default", "default", null, false, null)
          )
    }
  }

  /**
   * Optional media block of the product; when present it must contain a listing.
   */
  data class Media(
    val __typename: String,
    val listing: Listing
  ) {
    fun toMarshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(RESPONSE_FIELDS[0], this@Media.__typename)
              writer.writeObject(RESPONSE_FIELDS[1], this@Media.listing.toMarshaller())
            }
          }
       }

    companion object {
      fun invoke(reader: ResponseReader): Media {
                    val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // The listing is required, so a media object without one throws rather than giving a
          // Media with no images.
          val listing = reader.readObject(RESPONSE_FIELDS[1]) {  reader  ->  Listing.invoke(reader  ) }!!
      
        return Media(
        __typename = __typename,
        listing = listing
        )
      }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null),
          ResponseField.forObject("listing", "listing", null, false, null)
          )
    }
  }

  /**
   * Product name block that carries the apiProductName fragment next to its typename.
   */
  data class Name(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun toMarshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(RESPONSE_FIELDS[0], this@Name.__typename)
              // Writes the name fragment's fields into the same object after the typename.
              this@Name.fragments.toMarshaller().marshal(writer)
            }
          }
       }

    /**
     * Wrapper for the single ApiProductName fragment.
     */
    data class Fragments(
      val apiProductName: ApiProductName
    ) {
      fun toMarshaller(): ResponseFieldMarshaller {
        return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeFragment(this@Fragments.apiProductName.marshaller())
            }
          }
       }

      companion object {
        fun invoke(reader: ResponseReader): Fragments {
          // Parsing is handed to ApiProductName.map on the same reader, and a null result throws.
          val apiProductName = reader.readFragment(RESPONSE_FIELDS[0]) { reader -> ApiProductName.map(reader) }!!
          return Fragments(
          apiProductName = apiProductName
          )
        }

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null)
            )
      }
    }

    companion object {
      fun invoke(reader: ResponseReader): Name {
                    val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments.invoke(reader  )
        return Name(
        __typename = __typename,
        fragments = fragments
        )
      }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )
    }
  }

  /**
   * Price block that carries the apiProductPrice fragment, held as a ProductPrice.
   */
  data class Price(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun toMarshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(RESPONSE_FIELDS[0], this@Price.__typename)
              // Writes the price fragment's fields into the same object after the typename.
              this@Price.fragments.toMarshaller().marshal(writer)
            }
          }
       }

    /**
     * The property is named apiProductPrice but its type is ProductPrice; the fragment spread in
     * FRAGMENT_DEFINITION uses the same name as the property.
     */
    data class Fragments(
      val apiProductPrice: ProductPrice
    ) {
      fun toMarshaller(): ResponseFieldMarshaller {
        return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeFragment(this@Fragments.apiProductPrice.marshaller())
            }
          }
       }

      companion object {
        fun invoke(reader: ResponseReader): Fragments {
          // Builds the price through ProductPrice.invoke, and !! makes the fragment mandatory.
          val apiProductPrice = reader.readFragment(RESPONSE_FIELDS[0]) { reader -> ProductPrice.invoke(reader) }!!
          return Fragments(
          apiProductPrice = apiProductPrice
          )
        }

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null)
            )
      }
    }

    companion object {
      fun invoke(reader: ResponseReader): Price {
                    val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments.invoke(reader  )
        return Price(
        __typename = __typename,
        fragments = fragments
        )
      }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )
    }
  }

  /**
   * Optional personal-offer block; when it is present, its fragment must be present too.
   */
  data class PersonalOffer(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun toMarshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(RESPONSE_FIELDS[0], this@PersonalOffer.__typename)
              // Writes the offer fragment's fields into the same object after the typename.
              this@PersonalOffer.fragments.toMarshaller().marshal(writer)
            }
          }
       }

    data class Fragments(
      val apiProductPersonalOffer: ApiProductPersonalOffer
    ) {
      fun toMarshaller(): ResponseFieldMarshaller {
        return object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              // This fragment type exposes createMarshaller rather than marshaller, and the result
              // is passed straight to writeFragment.
              writer.writeFragment(this@Fragments.apiProductPersonalOffer.createMarshaller())
            }
          }
       }

      companion object {
        fun invoke(reader: ResponseReader): Fragments {
          // The parse call builds the offer from the shared reader, and !! turns a null fragment
          // into a NullPointerException.
          val apiProductPersonalOffer = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ApiProductPersonalOffer.parse(reader) }!!
          return Fragments(
          apiProductPersonalOffer = apiProductPersonalOffer
          )
        }

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null)
            )
      }
    }

    companion object {
      fun invoke(reader: ResponseReader): PersonalOffer {
                    val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments.invoke(reader  )
        return PersonalOffer(
        __typename = __typename,
        fragments = fragments
        )
      }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )
    }
  }

  companion object {
    /**
     * Reads all six fields in array order and returns the assembled object. Any failure in a
     * required nested read (name, price, or a media that is present) propagates out of this call.
     */
    fun invoke(reader: ResponseReader): ApiShortProductBasicInfo {
                    val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // readInt may return null, which stays as a null benefit because the field is declared
          // optional.
          val benefit = reader.readInt(RESPONSE_FIELDS[1])
          // With no !!, a null media object yields media = null instead of an error.
          val media = reader.readObject(RESPONSE_FIELDS[2]) {  reader  ->  Media.invoke(reader  ) }
          // Name and price are required, so a null response for either stops parsing here.
          val name = reader.readObject(RESPONSE_FIELDS[3]) {  reader  ->  Name.invoke(reader  ) }!!
          val price = reader.readObject(RESPONSE_FIELDS[4]) {  reader  ->  Price.invoke(reader  ) }!!
          val personalOffer = reader.readObject(RESPONSE_FIELDS[5]) {  reader  ->  PersonalOffer.invoke(reader  ) }
      
        return ApiShortProductBasicInfo(
        __typename = __typename,
        benefit = benefit,
        media = media,
        name = name,
        price = price,
        personalOffer = personalOffer
        )
      }

    /**
     * The index of each entry is used directly in invoke and marshal: 0 typename, 1 benefit, 2
     * media, 3 name, 4 price, 5 personalOffer. Reordering or inserting entries would shift every
     * field read and written after that point. The fourth argument marks whether the field may be
     * null, and here it is true for benefit, media and personalOffer only.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
        false, null),
        ResponseField.forInt("benefit", "benefit", null, true, null),
        ResponseField.forObject("media", "media", null, true, null),
        ResponseField.forObject("name", "name", null, false, null),
        ResponseField.forObject("price", "price", null, false, null),
        ResponseField.forObject("personalOffer", "personalOffer", null, true, null)
        )
    /**
     * The GraphQL text of this fragment, with the leading | margin removed by trimMargin. Its
     * nested selections mirror the nested classes above, and it spreads apiImage, apiProductName,
     * apiProductPrice and apiProductPersonalOffer by name, so their definitions have to be in the
     * same request document for the query to be valid.
     */
    val FRAGMENT_DEFINITION: String = """
                |fragment apiShortProductBasicInfo on ProductV2 {
                |  __typename
                |  benefit
                |  media {
                |    __typename
                |    listing {
                |      __typename
                |      default {
                |        __typename
                |        ...apiImage
                |      }
                |    }
                |  }
                |  name {
                |    __typename
                |    ...apiProductName
                |  }
                |  price {
                |    __typename
                |    ...apiProductPrice
                |  }
                |  personalOffer {
                |    __typename
                |    ...apiProductPersonalOffer
                |  }
                |}
            """.trimMargin()
  }
}
