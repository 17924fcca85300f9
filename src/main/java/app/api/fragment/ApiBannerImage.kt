package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.k_2
import com.apollographql.apollo.api.internal.l_2
import com.apollographql.apollo.api.internal.m_2
import ru.ixvaza.app.type.BannerImageTypeEnum
import ru.ixvaza.app.type.CustomType

data class ApiBannerImage(
  val __typename: String,
  val id: String,
  val path: String,
  val bannerType: BannerImageTypeEnum,
  val retinaPath: String?
) {
  val marshaller: k_2
    get() {
      return object : k_2 {
        override fun a(writer: m_2) {
          writer.f(FIELDS[0], __typename)
          // id is declared with CustomType.ID, so it is cast to d_2 for the custom-type writer.
          writer.b(FIELDS[1] as ResponseField.d_2, id)
          writer.f(FIELDS[2], path)
          writer.f(FIELDS[3], bannerType.rawValue)
          // retinaPath may be null and is written as it is.
          writer.f(FIELDS[4], retinaPath)
        }
      }
    }

  companion object {
    private val QUERY_DOCUMENT: String = """
    |fragment apiBannerImage on BannerImage {
    |  __typename
    |  id
    |  path
    |  bannerType
    |  retinaPath
    |}
    """.trimMargin()
    /**
     * Order is relied on by index in marshaller and map. Only retinaPath is marked true, matching
     * its nullable property.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.g.i("__typename", "__typename", null, false, null),
      ResponseField.g.b("id", "id", null, false, CustomType.ID, null),
      ResponseField.g.i("path", "path", null, false, null),
      ResponseField.g.d("bannerType", "bannerType", null, false, null),
      ResponseField.g.i("retinaPath", "retinaPath", null, true, null)
    )

    /**
     * retinaPath is read without !!, while every other field throws if it is absent.
     */
    fun map(reader: l_2) = ApiBannerImage(
      reader.j(FIELDS[0])!!,
      reader.b<String>(FIELDS[1] as ResponseField.d_2)!!,
      reader.j(FIELDS[2])!!,
      BannerImageTypeEnum.safeValueOf(reader.j(FIELDS[3])!!),
      reader.j(FIELDS[4])
    )
  }
}
