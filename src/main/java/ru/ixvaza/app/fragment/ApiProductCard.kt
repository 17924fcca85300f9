/*
 * Turns one product object from a GraphQL response into an immutable ApiProductCard tree, and
 * writes that tree back out through Apollo's ResponseFieldMarshaller interface. Reading starts at
 * the companion invoke. It reads each top-level field by index from the shared fields array and
 * passes nested objects to each nested class's own invoke factory. Writing goes through the
 * marshaller getters in the same index order. Most nested wrappers keep only their __typename and
 * hand the rest to a Fragments holder, which reads and writes a separate fragment type on the same
 * object. The fields array, marshaller and invoke share one index layout, so they must change
 * together.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiBestCredit
import app.api.fragment.ApiProductName
import app.api.fragment.ProductPrice
import app.api.fragment.ProductReviews
import app.api.fragment.ProductSection
import app.api.fragment.ProductStatus
import ru.ixvaza.app.type.CustomType

/**
 * Each non-null property matches a fields entry declared with optional set to false, and invoke
 * forces it with !!. Each nullable property matches an entry with optional set to true. Adding a
 * property therefore needs a fields entry, a read in invoke and a write in marshaller, all at the
 * same index.
 */
data class ApiProductCard(
    val __typename: String,
    val article: String,
    val benefit: Int?,
    val bestCredit: BestCredit?,
    val bonus: Bonus,
    val brand: Brand?,
    val canBuy: Boolean,
    val canPayOnline: Boolean,
    val canRequestPrice: Boolean,
    val canShowPrice: Boolean,
    val canSubscribe: Boolean,
    val companyInfoV0: CompanyInfoV0?,
    val hasVirtualFitting: Boolean,
    val id: String,
    val isArchive: Boolean,
    val isGiftBonusCard: Boolean,
    val isHero: Boolean,
    val isService: Boolean,
    val isSpare: Boolean,
    val isVipService: Boolean,
    val labels: List<Label>,
    val media: Media?,
    val name: Name,
    val needPrepaymentForDelivery: Boolean,
    val needPrepaymentForPreorder: Boolean,
    val price: Price,
    val rating: Rating,
    val reviews: Reviews,
    val section: Section?,
    val slug: String,
    val specifications: Specifications?,
    val status: Status,
    val personalOffer: PersonalOffer?
) {
  /**
   * Each access builds a new marshaller, and its lambda reads the property values when marshal
   * runs. Every write uses the same fields index that invoke reads from, so fields[k] must name
   * the same response field in both places.
   */
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], __typename)
      // The cast works only because fields[1] is built with forCustomType. Putting a non-custom
      // field at this index would throw ClassCastException here and in invoke. The ID scalar is
      // written from the String held in article.
      writer.writeCustom(fields[1] as ResponseField.CustomTypeField, article)
      // benefit may be null. The writer gets that null, which matches the optional flag on
      // fields[2] and the read in invoke that has no !!.
      writer.writeInt(fields[2], benefit)
      // For optional nested objects, the safe call passes a null marshaller when the object is
      // absent. For example, bestCredit == null gives the writer null for the bestCredit key.
      writer.writeObject(fields[3], bestCredit?.marshaller)
      // bonus is required, so its marshaller is taken without a null check. If the object read in
      // invoke were missing, the !! there would have failed first.
      writer.writeObject(fields[4], bonus.marshaller)
      // brand, like bestCredit, may be null, and then null is written for its key.
      writer.writeObject(fields[5], brand?.marshaller)
      writer.writeBoolean(fields[6], canBuy)
      writer.writeBoolean(fields[7], canPayOnline)
      writer.writeBoolean(fields[8], canRequestPrice)
      writer.writeBoolean(fields[9], canShowPrice)
      writer.writeBoolean(fields[10], canSubscribe)
      // companyInfoV0 is an optional plain object. When present, it writes its own __typename and
      // phoneHeaderForLink.
      writer.writeObject(fields[11], companyInfoV0?.marshaller)
      writer.writeBoolean(fields[12], hasVirtualFitting)
      // The same cast rule as article applies: fields[13] is the second forCustomType entry and
      // holds the ID scalar.
      writer.writeCustom(fields[13] as ResponseField.CustomTypeField, id)
      writer.writeBoolean(fields[14], isArchive)
      writer.writeBoolean(fields[15], isGiftBonusCard)
      writer.writeBoolean(fields[16], isHero)
      writer.writeBoolean(fields[17], isService)
      writer.writeBoolean(fields[18], isSpare)
      writer.writeBoolean(fields[19], isVipService)
      // labels is a non-null List, so the lambda gets a real list. Each label is written as one
      // list item in list order, and an empty list writes an empty list.
      writer.writeList(fields[20], labels) { value, listItemWriter ->
        value?.forEach { label -> listItemWriter.writeObject(label.marshaller) }
      }
      // media is optional and, when absent, is written as null like the other nullable wrappers.
      writer.writeObject(fields[21], media?.marshaller)
      // name is required, so its wrapper marshaller is used directly. That wrapper writes
      // __typename and then the name fragment at the same level.
      writer.writeObject(fields[22], name.marshaller)
      writer.writeBoolean(fields[23], needPrepaymentForDelivery)
      writer.writeBoolean(fields[24], needPrepaymentForPreorder)
      // price, rating and reviews are all required wrappers. Each is written as a nested object at
      // indexes 25 to 27.
      writer.writeObject(fields[25], price.marshaller)
      writer.writeObject(fields[26], rating.marshaller)
      writer.writeObject(fields[27], reviews.marshaller)
      // section is optional and written as null when absent. slug, written next, is a plain string
      // rather than the custom ID type.
      writer.writeObject(fields[28], section?.marshaller)
      writer.writeString(fields[29], slug)
      writer.writeObject(fields[30], specifications?.marshaller)
      writer.writeObject(fields[31], status.marshaller)
      // personalOffer is the last of 33 entries, indexes 0 to 32. A field appended to the fields
      // array would need its write after this one.
      writer.writeObject(fields[32], personalOffer?.marshaller)
    }

  /**
   * Wrapper for the bestCredit object. It stores only __typename itself and holds the credit data
   * in Fragments, so reading and writing both stay on the bestCredit object.
   */
  data class BestCredit(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename and then the fragment fields into the same writer, giving one flat object
     * rather than a nested key.
     */
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        // The fragment's fields go straight into this writer after __typename. This mirrors
        // invoke, which builds Fragments from the same reader that produced the typename.
        fragments.marshaller.marshal(writer)
      }

    /**
     * Holds the single fragment for this object. Its invoke and marshaller are the only places
     * where the fragment type is read or written.
     */
    data class Fragments(
      val apiBestCredit: ApiBestCredit
    ) {
      /**
       * writeFragment takes the fragment's marshaller, so ApiBestCredit decides which of its own
       * fields are written.
       */
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiBestCredit.marshaller)
        }

      companion object {
        /**
         * The one fragment entry is keyed on __typename, like the enclosing object. It refers to
         * the current object rather than a nested key and exists only to be passed to
         * readFragment.
         */
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! makes the fragment required. If readFragment returns null, building the wrapper
          // fails with NullPointerException and the whole ApiProductCard read stops.
          val apiBestCredit = reader.readFragment<ApiBestCredit>(fields[0]) { reader -> ApiBestCredit.map(reader) }!!
          return Fragments(apiBestCredit)
        }
      }
    }

    companion object {
      /**
       * invoke and marshaller below use only index 0 of this array. The fragment's own fields are
       * described inside Fragments.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      /**
       * Reads __typename before building Fragments from the same reader, so both come from one
       * bestCredit object. A null typename throws at the !!.
       */
      operator fun invoke(reader: ResponseReader): BestCredit {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return BestCredit(typename, fragments)
      }
    }
  }

  /**
   * A plain object with no fragment. Both counts are optional ints, so a null in the response
   * stays null.
   */
  data class Bonus(
    val __typename: String,
    val default_: Int?,
    val marketing: Int?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        // The property is named default_, but the response key it is written under is "default",
        // as set in fields[1].
        writer.writeInt(fields[1], default_)
        writer.writeInt(fields[2], marketing)
      }

    companion object {
      /**
       * Both int entries are marked optional (true), which is why invoke reads them without !!.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forInt("default", "default", null, true, null)
        ,
        ResponseField.forInt("marketing", "marketing", null, true, null)
       )

      /**
       * Only __typename is forced. For example, a response with default null and marketing 5 gives
       * Bonus(typename, null, 5).
       */
      operator fun invoke(reader: ResponseReader): Bonus {
        val typename = reader.readString(fields[0])!!
        val default = reader.readInt(fields[1])
        val marketing = reader.readInt(fields[2])
        return Bonus(typename, default, marketing)
      }
    }
  }

  /**
   * Same shape as BestCredit, but the brand data is read through the ApiProductBrand reader
   * factory.
   */
  data class Brand(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val apiProductBrand: ApiProductBrand
    ) {
      /**
       * Writes the brand fragment at the brand object's level through ApiProductBrand's marshaller
       * property.
       */
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductBrand.marshaller)
        }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // Builds the brand fragment by calling ApiProductBrand with the same reader. A null
          // result fails the !! and aborts the read.
          val apiProductBrand = reader.readFragment<ApiProductBrand>(fields[0]) { reader -> ApiProductBrand(reader) }!!
          return Fragments(apiProductBrand)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      operator fun invoke(reader: ResponseReader): Brand {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Brand(typename, fragments)
      }
    }
  }

  /**
   * A plain object with one required string. The whole companyInfoV0 may be null, but once
   * present, a null phoneHeaderForLink throws at the !! in invoke.
   */
  data class CompanyInfoV0(
    val __typename: String,
    val phoneHeaderForLink: String
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], phoneHeaderForLink)
      }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("phoneHeaderForLink", "phoneHeaderForLink", null, false, null)
       )

      /**
       * Reads __typename and phoneHeaderForLink in fields order. Either one being null throws
       * NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): CompanyInfoV0 {
        val typename = reader.readString(fields[0])!!
        val phoneHeaderForLink = reader.readString(fields[1])!!
        return CompanyInfoV0(typename, phoneHeaderForLink)
      }
    }
  }

  /**
   * The element type of labels. Each list item carries its own __typename and label fragment, read
   * and written separately per item.
   */
  data class Label(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val apiProductV2Label: ApiProductV2Label
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductV2Label.marshaller)
        }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // Delegates to ApiProductV2Label.parse. A null fragment result throws, which also stops
          // reading the whole labels list.
          val apiProductV2Label = reader.readFragment<ApiProductV2Label>(fields[0]) { reader -> ApiProductV2Label.parse(reader) }!!
          return Fragments(apiProductV2Label)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      /**
       * Called once per list item by the readList lambda in the top-level invoke, each time with
       * that item's reader.
       */
      operator fun invoke(reader: ResponseReader): Label {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Label(typename, fragments)
      }
    }
  }

  /**
   * Wrapper for the optional media object. The media data lives in the fragment, and only
   * __typename is stored here.
   */
  data class Media(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val apiProductMedia: ApiProductMedia
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductMedia.marshaller)
        }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // Builds the media fragment through ApiProductMedia.parse. The !! applies only once a
          // media object exists, because an absent media never reaches this reader.
          val apiProductMedia = reader.readFragment<ApiProductMedia>(fields[0]) { reader -> ApiProductMedia.parse(reader) }!!
          return Fragments(apiProductMedia)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      operator fun invoke(reader: ResponseReader): Media {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Media(typename, fragments)
      }
    }
  }

  /**
   * Wrapper for the required name object. The top-level invoke forces it with !!, so it is always
   * present on a built card.
   */
  data class Name(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val apiProductName: ApiProductName
    ) {
      /**
       * Here the fragment's marshaller comes from a function call, unlike the property access used
       * by most other fragments.
       */
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductName.marshaller())
        }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // Reads the name fragment through ApiProductName.map with the same reader used for the
          // typename.
          val apiProductName = reader.readFragment<ApiProductName>(fields[0]) { reader -> ApiProductName.map(reader) }!!
          return Fragments(apiProductName)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      operator fun invoke(reader: ResponseReader): Name {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Name(typename, fragments)
      }
    }
  }

  /**
   * The holder's property is named apiProductPrice, but its type is ProductPrice, which is built
   * through its reader constructor.
   */
  data class Price(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val apiProductPrice: ProductPrice
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductPrice.marshaller)
        }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // A null ProductPrice fails the !!. Because price is required at the top level, any
          // price object without this fragment stops the card read.
          val apiProductPrice = reader.readFragment<ProductPrice>(fields[0]) { reader -> ProductPrice(reader) }!!
          return Fragments(apiProductPrice)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      operator fun invoke(reader: ResponseReader): Price {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Price(typename, fragments)
      }
    }
  }

  /**
   * Wrapper for the required rating object, with the rating data held in an ApiProductRating
   * fragment.
   */
  data class Rating(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val apiProductRating: ApiProductRating
    ) {
      /**
       * The rating fragment's marshaller comes from createMarshaller() rather than a marshaller
       * property.
       */
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductRating.createMarshaller())
        }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // Parses the rating fragment with ApiProductRating.parse on the rating object's reader.
          // A null result throws.
          val apiProductRating = reader.readFragment<ApiProductRating>(fields[0]) { reader -> ApiProductRating.parse(reader) }!!
          return Fragments(apiProductRating)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      operator fun invoke(reader: ResponseReader): Rating {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Rating(typename, fragments)
      }
    }
  }

  /**
   * Wrapper for the required reviews object, with the data held in a ProductReviews fragment.
   */
  data class Reviews(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val apiProductReviews: ProductReviews
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductReviews.marshaller)
        }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // Builds ProductReviews from the same reader. The !! turns a missing fragment into an
          // immediate failure.
          val apiProductReviews = reader.readFragment<ProductReviews>(fields[0]) { reader -> ProductReviews(reader) }!!
          return Fragments(apiProductReviews)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      operator fun invoke(reader: ResponseReader): Reviews {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Reviews(typename, fragments)
      }
    }
  }

  /**
   * Wrapper for the optional section object. When present, it must carry a ProductSection
   * fragment.
   */
  data class Section(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val apiProductSection: ProductSection
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductSection.marshaller)
        }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // A null fragment result throws even though section itself is optional, because optional
          // applies only to the section object, not to its fragment.
          val apiProductSection = reader.readFragment<ProductSection>(fields[0]) { reader -> ProductSection(reader) }!!
          return Fragments(apiProductSection)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      operator fun invoke(reader: ResponseReader): Section {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Section(typename, fragments)
      }
    }
  }

  /**
   * Wrapper for the optional specifications object, holding the short specifications fragment.
   */
  data class Specifications(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val apiProductShortSpecifications: ApiProductShortSpecifications
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductShortSpecifications.marshaller)
        }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // Parses the fragment through ApiProductShortSpecifications.parse. A null result throws.
          val apiProductShortSpecifications = reader.readFragment<ApiProductShortSpecifications>(fields[0]) { reader -> ApiProductShortSpecifications.parse(reader) }!!
          return Fragments(apiProductShortSpecifications)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      operator fun invoke(reader: ResponseReader): Specifications {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Specifications(typename, fragments)
      }
    }
  }

  /**
   * Wrapper for the required status object, with the data held in a ProductStatus fragment.
   */
  data class Status(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val apiProductStatus: ProductStatus
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductStatus.marshaller)
        }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // Builds ProductStatus from the status object's reader. Both status and its fragment
          // must be present.
          val apiProductStatus = reader.readFragment<ProductStatus>(fields[0]) { reader -> ProductStatus(reader) }!!
          return Fragments(apiProductStatus)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      operator fun invoke(reader: ResponseReader): Status {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Status(typename, fragments)
      }
    }
  }

  /**
   * Wrapper for the optional personalOffer object, the last field of the card.
   */
  data class PersonalOffer(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val apiProductPersonalOffer: ApiProductPersonalOffer
    ) {
      /**
       * Like Rating, the fragment's marshaller comes from createMarshaller().
       */
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(apiProductPersonalOffer.createMarshaller())
        }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // Parses through ApiProductPersonalOffer.parse. A null result throws, but an absent
          // personalOffer object never reaches this reader.
          val apiProductPersonalOffer = reader.readFragment<ApiProductPersonalOffer>(fields[0]) { reader -> ApiProductPersonalOffer.parse(reader) }!!
          return Fragments(apiProductPersonalOffer)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
       )

      operator fun invoke(reader: ResponseReader): PersonalOffer {
        val typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return PersonalOffer(typename, fragments)
      }
    }
  }

  /**
   * The companion holds the top-level field table and the factory that turns a reader positioned
   * on a product object into an ApiProductCard.
   */
  companion object {
    /**
     * The array positions are the contract with marshaller and invoke: index 0 is __typename, 1
     * and 13 are custom ID fields, and 32 is personalOffer. In each entry, the fourth argument is
     * the optional flag that decides whether the Kotlin property is nullable.
     */
    private val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
        "__typename", null, false, null), ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null),
        ResponseField.forInt("benefit", "benefit", null, true, null), ResponseField.forObject("bestCredit", "bestCredit", null, true, null),
        ResponseField.forObject("bonus", "bonus", null, false, null), ResponseField.forObject("brand", "brand", null, true, null),
        ResponseField.forBoolean("canBuy", "canBuy", null, false, null), ResponseField.forBoolean("canPayOnline", "canPayOnline", null, false, null),
        ResponseField.forBoolean("canRequestPrice", "canRequestPrice", null, false, null), ResponseField.forBoolean("canShowPrice",
        "canShowPrice", null, false, null), ResponseField.forBoolean("canSubscribe", "canSubscribe", null, false, null),
        ResponseField.forObject("companyInfoV0", "companyInfoV0", null, true, null), ResponseField.forBoolean("hasVirtualFitting",
        "hasVirtualFitting", null, false, null), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forBoolean("isArchive", "isArchive", null, false, null), ResponseField.forBoolean("isGiftBonusCard", "isGiftBonusCard",
        null, false, null), ResponseField.forBoolean("isHero", "isHero", null, false, null), ResponseField.forBoolean("isService", "isService", null,
        false, null), ResponseField.forBoolean("isSpare", "isSpare", null, false, null), ResponseField.forBoolean("isVipService", "isVipService",
        null, false, null), ResponseField.forList("labels", "labels", null, false, null), ResponseField.forObject("media", "media", null, true, null),
        ResponseField.forObject("name", "name", null, false, null), ResponseField.forBoolean("needPrepaymentForDelivery",
        "needPrepaymentForDelivery", null, false, null), ResponseField.forBoolean("needPrepaymentForPreorder",
        "needPrepaymentForPreorder", null, false, null), ResponseField.forObject("price", "price", null, false, null),
        ResponseField.forObject("rating", "rating", null, false, null), ResponseField.forObject("reviews", "reviews", null, false, null),
        ResponseField.forObject("section", "section", null, true, null), ResponseField.forString("slug", "slug", null, false, null),
        ResponseField.forObject("specifications", "specifications", null, true, null), ResponseField.forObject("status", "status", null, false, null),
        ResponseField.forObject("personalOffer", "personalOffer", null, true, null))

    // GraphQL definition of this fragment
    private val queryString: String =
        "fragment apiProductCard on ProductV2 {\n  __typename\n  article\n  benefit\n  bestCredit {\n    __typename\n    ...apiBestCredit\n  }\n  bonus {\n    __typename\n    default\n    marketing\n  }\n  brand {\n    __typename\n    ...apiProductBrand\n  }\n  canBuy\n  canPayOnline\n  canRequestPrice\n  canShowPrice\n  canSubscribe\n  companyInfoV0 {\n    __typename\n    phoneHeaderForLink\n  }\n  hasVirtualFitting\n  id\n  isArchive\n  isGiftBonusCard\n  isHero\n  isService\n  isSpare\n  isVipService\n  labels {\n    __typename\n    ...apiProductV2Label\n  }\n  media {\n    __typename\n    ...apiProductMedia\n  }\n  name {\n    __typename\n    ...apiProductName\n  }\n  needPrepaymentForDelivery\n  needPrepaymentForPreorder\n  price {\n    __typename\n    ...apiProductPrice\n  }\n  rating {\n    __typename\n    ...apiProductRating\n  }\n  reviews {\n    __typename\n    ...apiProductReviews\n  }\n  section {\n    __typename\n    ...apiProductSection\n  }\n  slug\n  specifications {\n    __typename\n    ...apiProductShortSpecifications\n  }\n  status {\n    __typename\n    ...apiProductStatus\n  }\n  personalOffer {\n    __typename\n    ...apiProductPersonalOffer\n  }\n  companyInfoV0 {\n    __typename\n    phoneHeaderForLink\n  }\n}"

    /**
     * Reads every field in fields order. Required values are forced with !!, so the first missing
     * required value throws NullPointerException and no partial card is returned. Nested objects
     * are built by passing a nested reader to each wrapper's invoke.
     */
    operator fun invoke(reader: ResponseReader): ApiProductCard {
      val typename = reader.readString(fields[0])!!
      // Reads the ID scalar as a String through the custom-type path. The cast depends on
      // fields[1] being a forCustomType entry.
      val article = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!
      val benefit = reader.readInt(fields[2])
      // For optional objects, readObject returns null when the value is null, and the lambda is
      // not run. For example, a product with no bestCredit gets bestCredit == null.
      val bestCredit = reader.readObject<BestCredit>(fields[3]) { reader -> BestCredit(reader) }
      // Required objects are read the same way and then forced with !!, so a null bonus stops the
      // read here.
      val bonus = reader.readObject<Bonus>(fields[4]) { reader -> Bonus(reader) }!!
      val brand = reader.readObject<Brand>(fields[5]) { reader -> Brand(reader) }
      val canBuy = reader.readBoolean(fields[6])!!
      val canPayOnline = reader.readBoolean(fields[7])!!
      val canRequestPrice = reader.readBoolean(fields[8])!!
      val canShowPrice = reader.readBoolean(fields[9])!!
      val canSubscribe = reader.readBoolean(fields[10])!!
      val companyInfoV0 = reader.readObject<CompanyInfoV0>(fields[11]) { reader -> CompanyInfoV0(reader) }
      val hasVirtualFitting = reader.readBoolean(fields[12])!!
      val id = reader.readCustomType<String>(fields[13] as ResponseField.CustomTypeField)!!
      val isArchive = reader.readBoolean(fields[14])!!
      val isGiftBonusCard = reader.readBoolean(fields[15])!!
      val isHero = reader.readBoolean(fields[16])!!
      val isService = reader.readBoolean(fields[17])!!
      val isSpare = reader.readBoolean(fields[18])!!
      val isVipService = reader.readBoolean(fields[19])!!
      // readList calls the lambda once per element. The !! after it rejects a null list, and map {
      // it!! } rejects any null element. For example, [] gives an empty list, while [label, null]
      // throws on the second item.
      val labels = reader.readList<Label>(fields[20]) { listItemReader ->
        listItemReader.readObject<Label> { reader -> Label(reader) }
      }!!.map { it!! }
      val media = reader.readObject<Media>(fields[21]) { reader -> Media(reader) }
      // name is forced with !!, while media just above is not, following their optional flags in
      // fields.
      val name = reader.readObject<Name>(fields[22]) { reader -> Name(reader) }!!
      val needPrepaymentForDelivery = reader.readBoolean(fields[23])!!
      val needPrepaymentForPreorder = reader.readBoolean(fields[24])!!
      val price = reader.readObject<Price>(fields[25]) { reader -> Price(reader) }!!
      val rating = reader.readObject<Rating>(fields[26]) { reader -> Rating(reader) }!!
      val reviews = reader.readObject<Reviews>(fields[27]) { reader -> Reviews(reader) }!!
      val section = reader.readObject<Section>(fields[28]) { reader -> Section(reader) }
      val slug = reader.readString(fields[29])!!
      val specifications = reader.readObject<Specifications>(fields[30]) { reader -> Specifications(reader) }
      val status = reader.readObject<Status>(fields[31]) { reader -> Status(reader) }!!
      // personalOffer is optional and may stay null. All values read above are then passed by name
      // to the constructor, so their order in the call does not matter.
      val personalOffer = reader.readObject<PersonalOffer>(fields[32]) { reader -> PersonalOffer(reader) }
      return ApiProductCard(
          __typename = typename,
          article = article,
          benefit = benefit,
          bestCredit = bestCredit,
          bonus = bonus,
          brand = brand,
          canBuy = canBuy,
          canPayOnline = canPayOnline,
          canRequestPrice = canRequestPrice,
          canShowPrice = canShowPrice,
          canSubscribe = canSubscribe,
          companyInfoV0 = companyInfoV0,
          hasVirtualFitting = hasVirtualFitting,
          id = id,
          isArchive = isArchive,
          isGiftBonusCard = isGiftBonusCard,
          isHero = isHero,
          isService = isService,
          isSpare = isSpare,
          isVipService = isVipService,
          labels = labels,
          media = media,
          name = name,
          needPrepaymentForDelivery = needPrepaymentForDelivery,
          needPrepaymentForPreorder = needPrepaymentForPreorder,
          price = price,
          rating = rating,
          reviews = reviews,
          section = section,
          slug = slug,
          specifications = specifications,
          status = status,
          personalOffer = personalOffer
        )
    }
  }
}
