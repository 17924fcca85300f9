/*
 * Converts a catalog-menu department between Apollo GraphQL responses and an immutable Kotlin
 * model, in both directions. The companion invoke reads each entry of FIELDS by index and builds
 * the model, handing nested objects to Banner, Brand, Group, Image and UrlKind. Each nested class
 * reads its own __typename and then passes the same reader to its Fragments class, which parses
 * one shared fragment type. marshaller() writes the model back using the same FIELDS indices. The
 * order of FIELDS, the indices used in invoke and marshaller, and the selections in
 * FRAGMENT_DEFINITION must stay in step, or fields are read or written under the wrong entry.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiCodeKind
import app.api.fragment.ApiImage
import ru.ixvaza.app.type.CatalogMenuElementIconNameEnum

/**
 * Nullability follows FIELDS: brands, groups and image are optional and may be null, while every
 * other property is required and invoke throws when it is missing.
 */
data class ApiCatalogMenuDepartment(
  val __typename: String,
  val banner: Banner,
  val brands: List<Brand>?,
  val groups: List<Group>?,
  val icon: CatalogMenuElementIconNameEnum,
  val image: Image?,
  val name: String,
  val url: String,
  val urlKind: UrlKind
) {
  /**
   * Writes each property under the FIELDS entry with the same index invoke reads it from. Nested
   * objects and list items delegate to their own marshallers, so the output keeps the response's
   * nesting.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(FIELDS[0], __typename)
    writer.writeObject(FIELDS[1], banner.marshaller())
    // A null brands list reaches writeList as null and the lambda writes nothing. An empty list
    // also writes no items, so it stays empty rather than becoming null.
    writer.writeList(FIELDS[2], brands) { value, listItemWriter ->
      if (value != null) {
        value.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
    }
    writer.writeList(FIELDS[3], groups) { value, listItemWriter ->
      if (value != null) {
        value.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
    }
    // The enum is written as its rawValue string, the same form invoke reads and turns back into
    // an enum with fromRawValue.
    writer.writeString(FIELDS[4], icon.rawValue)
    // image is optional, so a missing image sends null to writeObject instead of a nested object.
    writer.writeObject(FIELDS[5], image?.marshaller())
    writer.writeString(FIELDS[6], name)
    writer.writeString(FIELDS[7], url)
    writer.writeObject(FIELDS[8], urlKind.marshaller())
  }

  companion object {
    /**
     * GraphQL text for the fragment. Each nested selection asks for __typename and spreads a named
     * fragment, which the matching Fragments class parses. trimMargin removes the leading
     * whitespace and the '|' from each line.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment apiCatalogMenuDepartment on CatalogMenuDepartment {
        |  __typename
        |  banner {
        |    __typename
        |    ...apiCatalogMenuBanner
        |  }
        |  brands {
        |    __typename
        |    ...apiCatalogMenuBrand
        |  }
        |  groups {
        |    __typename
        |    ...apiCatalogMenuGroup
        |  }
        |  icon
        |  image {
        |    __typename
        |    ...apiImage
        |  }
        |  name
        |  url
        |  urlKind {
        |    __typename
        |    ...apiCodeKind
        |  }
        |}
        """.trimMargin()

    /**
     * Apollo reads the fourth argument as the optional flag, so only indices 2, 3 and 5 (brands,
     * groups, image) may be absent. invoke and marshaller use these indices directly, so
     * reordering entries means updating both methods.
     */
    val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("banner", "banner", null, false, null),
      ResponseField.forList("brands", "brands", null, true, null),
      ResponseField.forList("groups", "groups", null, true, null),
      ResponseField.forEnum("icon", "icon", null, false, null),
      ResponseField.forObject("image", "image", null, true, null),
      ResponseField.forString("name", "name", null, false, null),
      ResponseField.forString("url", "url", null, false, null),
      ResponseField.forObject("urlKind", "urlKind", null, false, null)
    )

    /**
     * Reads fields in FIELDS order. Each !! turns a missing required field into a
     * NullPointerException, so a response without url, for example, fails here instead of
     * producing a partial model.
     */
    operator fun invoke(reader: ResponseReader): ApiCatalogMenuDepartment = reader.run {
      val __typename = readString(FIELDS[0])!!
      val banner = readObject<Banner>(FIELDS[1]) { reader ->
        Banner.invoke(reader)
      }!!
      // Each list item is read as an object. ?.map { it!! } leaves a null list as null but throws
      // if any single element is null, so brands is either null or a list of non-null Brand
      // values.
      val brands = readList<Brand>(FIELDS[2]) { reader ->
        reader.readObject<Brand> { reader ->
          Brand.invoke(reader)
        }
      }?.map { it!! }
      val groups = readList<Group>(FIELDS[3]) { reader ->
        reader.readObject<Group> { reader ->
          Group.invoke(reader)
        }
      }?.map { it!! }
      // icon is read as a raw string and only becomes an enum when the model is built below,
      // through fromRawValue.
      val icon = readString(FIELDS[4])!!
      // There is no !! here, because image is optional and may stay null.
      val image = readObject<Image>(FIELDS[5]) { reader ->
        Image.invoke(reader)
      }
      val name = readString(FIELDS[6])!!
      val url = readString(FIELDS[7])!!
      val urlKind = readObject<UrlKind>(FIELDS[8]) { reader ->
        UrlKind.invoke(reader)
      }!!
      ApiCatalogMenuDepartment(
        __typename = __typename,
        banner = banner,
        brands = brands,
        groups = groups,
        icon = CatalogMenuElementIconNameEnum.fromRawValue(icon),
        image = image,
        name = name,
        url = url,
        urlKind = urlKind
      )
    }
  }

  /**
   * Wrapper for the banner object: its __typename plus the parsed fragment. Brand, Group, Image
   * and UrlKind follow the same pattern, each with a different fragment type.
   */
  data class Banner(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename and then lets Fragments write into the same writer. The fragment's fields
     * therefore sit on the same level as __typename instead of in a nested object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename, then passes the same reader to Fragments.invoke, so the fragment's
       * fields are read from this same object rather than from a child.
       */
      operator fun invoke(reader: ResponseReader): Banner = reader.run {
        val __typename = readString(FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        Banner(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiCatalogMenuBanner: ApiCatalogMenuBanner
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiCatalogMenuBanner.marshaller())
      }

      companion object {
        /**
         * This single fragment entry has no type conditions, and index 0 is the entry invoke
         * passes to readFragment.
         */
        val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Mapping is handed to ApiCatalogMenuBanner.map. The !! makes a missing fragment throw
          // instead of yielding a Banner without content.
          val apiCatalogMenuBanner = readFragment<ApiCatalogMenuBanner>(FIELDS[0]) { reader ->
            ApiCatalogMenuBanner.map(reader)
          }!!
          Fragments(
            apiCatalogMenuBanner = apiCatalogMenuBanner
          )
        }
      }
    }
  }

  /**
   * One element of the brands list, carrying an ApiCatalogMenuBrand fragment. Elements are never
   * null once parsed, because the parent invoke checks each one.
   */
  data class Brand(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Brand = reader.run {
        val __typename = readString(FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        Brand(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiCatalogMenuBrand: ApiCatalogMenuBrand
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiCatalogMenuBrand.marshaller())
      }

      companion object {
        val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Parsing is handed to the ApiCatalogMenuBrand invoke operator, and a missing fragment
          // throws because of the !!.
          val apiCatalogMenuBrand = readFragment<ApiCatalogMenuBrand>(FIELDS[0]) { reader ->
            ApiCatalogMenuBrand.invoke(reader)
          }!!
          Fragments(
            apiCatalogMenuBrand = apiCatalogMenuBrand
          )
        }
      }
    }
  }

  /**
   * One element of the groups list, carrying an ApiCatalogMenuGroup fragment that is parsed
   * through ApiCatalogMenuGroup.parse.
   */
  data class Group(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Group = reader.run {
        val __typename = readString(FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        Group(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiCatalogMenuGroup: ApiCatalogMenuGroup
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiCatalogMenuGroup.marshaller)
      }

      companion object {
        val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // A missing group fragment throws here even though the groups list as a whole is
          // optional.
          val apiCatalogMenuGroup = readFragment<ApiCatalogMenuGroup>(FIELDS[0]) { reader ->
            ApiCatalogMenuGroup.parse(reader)
          }!!
          Fragments(
            apiCatalogMenuGroup = apiCatalogMenuGroup
          )
        }
      }
    }
  }

  /**
   * Optional only at the parent level. Once an image object is present, its ApiImage fragment is
   * required and its absence throws.
   */
  data class Image(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Image = reader.run {
        val __typename = readString(FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        Image(
          __typename = __typename,
          fragments = fragments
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
        val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Parsing is handed to the ApiImage invoke operator.
          val apiImage = readFragment<ApiImage>(FIELDS[0]) { reader ->
            ApiImage.invoke(reader)
          }!!
          Fragments(
            apiImage = apiImage
          )
        }
      }
    }
  }

  /**
   * Required at the parent level (invoke applies !! to it) and carries an ApiCodeKind fragment.
   */
  data class UrlKind(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): UrlKind = reader.run {
        val __typename = readString(FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        UrlKind(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val apiCodeKind: ApiCodeKind
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(apiCodeKind.marshaller)
      }

      companion object {
        val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Parsing is handed to ApiCodeKind.map, and the !! makes a missing fragment fail the
          // whole department parse.
          val apiCodeKind = readFragment<ApiCodeKind>(FIELDS[0]) { reader ->
            ApiCodeKind.map(reader)
          }!!
          Fragments(
            apiCodeKind = apiCodeKind
          )
        }
      }
    }
  }
}
