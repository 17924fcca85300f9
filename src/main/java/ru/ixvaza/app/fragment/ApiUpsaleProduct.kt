/*
 * Maps one GraphQL fragment on a product type to Kotlin objects with the Apollo runtime, in both
 * directions. The companion invoke builds an ApiUpsaleProduct from a ResponseReader, and
 * marshaller() writes the same data back through a ResponseWriter. Each nested type (Label, Media,
 * Listing, Default_, Name, PersonalOffer, Price, Section, Status) repeats that read/write pair for
 * one sub-selection. All of them reach their fields by index into a private FIELDS array, so
 * reading, writing and the array must keep the same order. Most nested types read __typename and
 * then hand the same reader or writer to their Fragments class, which delegates the rest to a
 * shared fragment model.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiImage
import app.api.fragment.ApiProductName
import app.api.fragment.ProductPrice
import app.api.fragment.ProductSection
import app.api.fragment.ProductStatus
import ru.ixvaza.app.type.CustomType

/**
 * Properties typed nullable are exactly the fields flagged optional in FIELDS (benefit, media,
 * personalOffer, section); every other property is required when reading.
 */
data class ApiUpsaleProduct(
  val __typename: String,
  val article: String,
  val benefit: Int?,
  val canBuy: Boolean,
  val canRequestPrice: Boolean,
  val canShowPrice: Boolean,
  val canSubscribe: Boolean,
  val id: String,
  val isVipService: Boolean,
  val labels: List<Label>,
  val media: Media?,
  val name: Name,
  val personalOffer: PersonalOffer?,
  val price: Price,
  val section: Section?,
  val status: Status
) {
  /**
   * Writes the sixteen top-level fields in FIELDS order; the marshaller is built lazily, so
   * nothing is written until a caller invokes marshal on it.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(FIELDS[0], __typename)
    // The cast succeeds only because FIELDS[1] was built with forCustomType; turning that entry
    // into a plain string field would make this line throw ClassCastException.
    writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, article)
    // benefit may be null, in which case a null value is written for the field.
    writer.writeInt(FIELDS[2], benefit)
    writer.writeBoolean(FIELDS[3], canBuy)
    writer.writeBoolean(FIELDS[4], canRequestPrice)
    writer.writeBoolean(FIELDS[5], canShowPrice)
    writer.writeBoolean(FIELDS[6], canSubscribe)
    writer.writeCustom(FIELDS[7] as ResponseField.CustomTypeField, id)
    writer.writeBoolean(FIELDS[8], isVipService)
    // labels is non-null, so the null check never skips here; an empty list writes an empty array,
    // and a list of two labels writes two objects, each through Label.marshaller.
    writer.writeList(FIELDS[9], labels) { `list`, listItemWriter ->
      if (`list` != null) {
        for (labels_ in `list`) {
          listItemWriter.writeObject(labels_.marshaller())
        }
      }
    }
    // For the optional objects (media, personalOffer, section) a null property passes a null
    // marshaller, so the field is written as null instead of being omitted.
    writer.writeObject(FIELDS[10], media?.marshaller())
    writer.writeObject(FIELDS[11], name.marshaller())
    writer.writeObject(FIELDS[12], personalOffer?.marshaller())
    writer.writeObject(FIELDS[13], price.marshaller())
    writer.writeObject(FIELDS[14], section?.marshaller())
    writer.writeObject(FIELDS[15], status.marshaller())
  }

  /**
   * One entry of the labels list: its __typename plus the fields contributed by the label
   * fragment.
   */
  data class Label(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename first, then lets the fragment marshaller write into the same writer, so
     * the fragment's fields land in this label's object rather than in a nested one.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      /**
       * Only the first entry is read or written by this class.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The same reader is passed on to Fragments, so the fragment is parsed from the current list
       * item after __typename has been read; a missing __typename throws NullPointerException
       * through the !!.
       */
      operator fun invoke(reader: ResponseReader): Label = reader.run {
        Label(
          __typename = readString(FIELDS[0])!!,
          fragments = Label.Fragments.invoke(reader)
        )
      }
    }

    /**
     * Holds the parsed label fragment; the selection is always taken, since the fragment field has
     * no conditions.
     */
    data class Fragments(
      val apiProductV2Label: ApiProductV2Label
    ) {
      /**
       * Uses the marshaller member of ApiProductV2Label as a value rather than calling it, unlike
       * the other Fragments classes here.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiProductV2Label.marshaller)
      }

      companion object {
        /**
         * A fragment entry with null conditions, so readFragment is asked to parse the fragment
         * for every label.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * If readFragment returns null, the !! throws NullPointerException and the whole read of
         * this product fails.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            apiProductV2Label = readFragment(FIELDS[0]) { ApiProductV2Label.parse(it) }!!
          )
        }
      }
    }
  }

  /**
   * One image in the media listing: __typename plus the fields contributed by the image fragment.
   */
  data class Default_(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Same pattern as Label: __typename first, then the image fragment writes its fields into this
     * same object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename and then parses the image fragment from the same reader, in that order.
       */
      operator fun invoke(reader: ResponseReader): Default_ = reader.run {
        Default_(
          __typename = readString(FIELDS[0])!!,
          fragments = Default_.Fragments.invoke(reader)
        )
      }
    }

    data class Fragments(
      val apiImage: ApiImage
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiImage.marshaller())
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Parsing is delegated to ApiImage.invoke; a null result makes the !! throw.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            apiImage = readFragment(FIELDS[0]) { ApiImage.invoke(it) }!!
          )
        }
      }
    }
  }

  /**
   * The listing object inside media; its list is exposed as default_ but read and written under
   * the response name "default".
   */
  data class Listing(
    val __typename: String,
    val default_: List<Default_>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      // default_ is non-null, so every image is written in order; an empty list writes an empty
      // array.
      writer.writeList(FIELDS[1], default_) { `list`, listItemWriter ->
        if (`list` != null) {
          for (default_ in `list`) {
            listItemWriter.writeObject(default_.marshaller())
          }
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("default", "default", null, false, null)
      )

      /**
       * The list field is required: a null list, or any null element within it, throws
       * NullPointerException through the !! in the map, so three images in the response give three
       * Default_ objects or no result at all.
       */
      operator fun invoke(reader: ResponseReader): Listing = reader.run {
        Listing(
          __typename = readString(FIELDS[0])!!,
          default_ = readList(FIELDS[1]) { listItemReader ->
            listItemReader.readObject { it.run { Default_.invoke(it) } }
          }!!.map { it!!.run { it }!! }
        )
      }
    }
  }

  /**
   * The media object: __typename plus its required listing.
   */
  data class Media(
    val __typename: String,
    val listing: Listing
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      // listing is non-null, so a nested object is always written here, even though media itself
      // is optional.
      writer.writeObject(FIELDS[1], listing.marshaller())
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("listing", "listing", null, false, null)
      )

      /**
       * listing is declared non-optional, so a null listing inside a present media object throws
       * through the !!.
       */
      operator fun invoke(reader: ResponseReader): Media = reader.run {
        Media(
          __typename = readString(FIELDS[0])!!,
          listing = readObject(FIELDS[1]) { Listing.invoke(it) }!!
        )
      }
    }
  }

  /**
   * The product name: __typename plus the name fragment's fields.
   */
  data class Name(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename, then parses the name fragment from the same reader.
       */
      operator fun invoke(reader: ResponseReader): Name = reader.run {
        Name(
          __typename = readString(FIELDS[0])!!,
          fragments = Name.Fragments.invoke(reader)
        )
      }
    }

    data class Fragments(
      val apiProductName: ApiProductName
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiProductName.marshaller())
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Parsing is delegated to ApiProductName.map; a null result throws through the !!.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            apiProductName = readFragment(FIELDS[0]) { ApiProductName.map(it) }!!
          )
        }
      }
    }
  }

  /**
   * The optional personal offer: __typename plus the offer fragment's fields.
   */
  data class PersonalOffer(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Only reached when the personalOffer field is present; a null field leaves the property
       * null at the top level without calling this.
       */
      operator fun invoke(reader: ResponseReader): PersonalOffer = reader.run {
        PersonalOffer(
          __typename = readString(FIELDS[0])!!,
          fragments = PersonalOffer.Fragments.invoke(reader)
        )
      }
    }

    data class Fragments(
      val apiProductPersonalOffer: ApiProductPersonalOffer
    ) {
      /**
       * The offer fragment supplies its marshaller through createMarshaller rather than
       * marshaller.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiProductPersonalOffer.createMarshaller())
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Parsing is delegated to ApiProductPersonalOffer.parse; a null result throws through the
         * !!.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            apiProductPersonalOffer = readFragment(FIELDS[0]) { ApiProductPersonalOffer.parse(it) }!!
          )
        }
      }
    }
  }

  /**
   * The required price object: __typename plus the price fragment's fields.
   */
  data class Price(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename, then parses the price fragment from the same reader.
       */
      operator fun invoke(reader: ResponseReader): Price = reader.run {
        Price(
          __typename = readString(FIELDS[0])!!,
          fragments = Price.Fragments.invoke(reader)
        )
      }
    }

    /**
     * The property is named apiProductPrice but holds a ProductPrice, which is also what parses
     * and writes it.
     */
    data class Fragments(
      val apiProductPrice: ProductPrice
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiProductPrice.marshaller())
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            apiProductPrice = readFragment(FIELDS[0]) { ProductPrice.invoke(it) }!!
          )
        }
      }
    }
  }

  /**
   * The optional section object: __typename plus the section fragment's fields.
   */
  data class Section(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Only called when the section field is non-null; the result is then fully required.
       */
      operator fun invoke(reader: ResponseReader): Section = reader.run {
        Section(
          __typename = readString(FIELDS[0])!!,
          fragments = Section.Fragments.invoke(reader)
        )
      }
    }

    data class Fragments(
      val apiProductSection: ProductSection
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiProductSection.marshaller())
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            apiProductSection = readFragment(FIELDS[0]) { ProductSection.invoke(it) }!!
          )
        }
      }
    }
  }

  /**
   * The required status object: __typename plus the status fragment's fields.
   */
  data class Status(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename, then parses the status fragment from the same reader.
       */
      operator fun invoke(reader: ResponseReader): Status = reader.run {
        Status(
          __typename = readString(FIELDS[0])!!,
          fragments = Status.Fragments.invoke(reader)
        )
      }
    }

    data class Fragments(
      val apiProductStatus: ProductStatus
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiProductStatus.marshaller())
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * A null fragment result throws through the !!, so a status without the fragment's data
         * cannot be read.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            apiProductStatus = readFragment(FIELDS[0]) { ProductStatus.invoke(it) }!!
          )
        }
      }
    }
  }

  /**
   * Holds the fragment text, the top-level field table and the entry point that parses a product.
   */
  companion object {
    /**
     * The GraphQL fragment this class models; the top-level entries of FIELDS follow its selection
     * order, and each nested type matches one of its sub-selections.
     */
    private val DOCUMENT: String =
        "fragment apiUpsaleProduct on ProductV2 {\n" +
        "  __typename\n" +
        "  article\n" +
        "  benefit\n" +
        "  canBuy\n" +
        "  canRequestPrice\n" +
        "  canShowPrice\n" +
        "  canSubscribe\n" +
        "  id\n" +
        "  isVipService\n" +
        "  labels {\n" +
        "    __typename\n" +
        "    ...apiProductV2Label\n" +
        "  }\n" +
        "  media {\n" +
        "    __typename\n" +
        "    listing {\n" +
        "      __typename\n" +
        "      default {\n" +
        "        __typename\n" +
        "        ...apiImage\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "  name {\n" +
        "    __typename\n" +
        "    ...apiProductName\n" +
        "  }\n" +
        "  personalOffer {\n" +
        "    __typename\n" +
        "    ...apiProductPersonalOffer\n" +
        "  }\n" +
        "  price {\n" +
        "    __typename\n" +
        "    ...apiProductPrice\n" +
        "  }\n" +
        "  section {\n" +
        "    __typename\n" +
        "    ...apiProductSection\n" +
        "  }\n" +
        "  status {\n" +
        "    __typename\n" +
        "    ...apiProductStatus\n" +
        "  }\n" +
        "}"

    /**
     * The fourth argument is the optional flag: true only for benefit, media, personalOffer and
     * section, the four nullable properties. Indices here are used directly by marshaller() and
     * invoke, so inserting or reordering an entry shifts every later read and write.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null),
        ResponseField.forInt("benefit", "benefit", null, true, null),
        ResponseField.forBoolean("canBuy", "canBuy", null, false, null),
        ResponseField.forBoolean("canRequestPrice", "canRequestPrice", null, false, null),
        ResponseField.forBoolean("canShowPrice", "canShowPrice", null, false, null),
        ResponseField.forBoolean("canSubscribe", "canSubscribe", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forBoolean("isVipService", "isVipService", null, false, null),
        ResponseField.forList("labels", "labels", null, false, null),
        ResponseField.forObject("media", "media", null, true, null),
        ResponseField.forObject("name", "name", null, false, null),
        ResponseField.forObject("personalOffer", "personalOffer", null, true, null),
        ResponseField.forObject("price", "price", null, false, null),
        ResponseField.forObject("section", "section", null, true, null),
        ResponseField.forObject("status", "status", null, false, null)
    )

    /**
     * Reads every field by index in the same order as marshaller(); for example, a response with
     * media null and name present yields media == null, while a null name, price, status or any
     * required scalar throws NullPointerException through the !!.
     */
    operator fun invoke(reader: ResponseReader): ApiUpsaleProduct = reader.run {
      // article and id are read as the ID custom type and expected to come back as String; labels
      // follows the same all-or-nothing rule as Listing, where a null list or null element throws.
      ApiUpsaleProduct(
        __typename = readString(FIELDS[0])!!,
        article = readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
        benefit = readInt(FIELDS[2]),
        canBuy = readBoolean(FIELDS[3])!!,
        canRequestPrice = readBoolean(FIELDS[4])!!,
        canShowPrice = readBoolean(FIELDS[5])!!,
        canSubscribe = readBoolean(FIELDS[6])!!,
        id = readCustomType<String>(FIELDS[7] as ResponseField.CustomTypeField)!!,
        isVipService = readBoolean(FIELDS[8])!!,
        labels = readList(FIELDS[9]) { listItemReader ->
          listItemReader.readObject { it.run { Label.invoke(it) } }
        }!!.map { it!!.run { it }!! },
        media = readObject(FIELDS[10]) { Media.invoke(it) },
        name = readObject(FIELDS[11]) { Name.invoke(it) }!!,
        personalOffer = readObject(FIELDS[12]) { PersonalOffer.invoke(it) },
        price = readObject(FIELDS[13]) { Price.invoke(it) }!!,
        section = readObject(FIELDS[14]) { Section.invoke(it) },
        status = readObject(FIELDS[15]) { Status.invoke(it) }!!
      )
    }
  }
}
