/*
 * Models a place where a product can be picked up, either a shop or a Boxberry point, each with an
 * id, an address and metro stations. Each subtype writes itself to a Parcel field by field, and
 * its CREATOR reads the fields back in the same order; every list is stored as a count followed by
 * its items. For Gson, the companion's serializer adds an integer classType marker to the JSON of
 * the concrete subtype. The deserializer reads that marker to choose which subtype to build, so
 * JSON it reads must carry the marker.
 */
package ru.ixvaza.product.availability.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import ru.ixvaza.product.availability.model.shop.Address
import ru.ixvaza.product.availability.model.shop.ShopMetroStation
import ru.ixvaza.product.availability.model.shop.ShopOption
import ru.ixvaza.product.availability.model.shop.ShopParkingType
import ru.ixvaza.product.availability.model.shop.ShopPhone
import ru.ixvaza.product.availability.model.shop.ShopType

sealed class ProductPickupPoint : Parcelable {

  abstract val address: Address
  abstract val id: String
  abstract val metro: List<ShopMetroStation>

  /**
   * Phones, options, parking and type are private, but they still go into the parcel and, through
   * Gson's field reflection, into JSON.
   */
  data class Shop(
    override val id: String,
    override val metro: List<ShopMetroStation>,
    private val phones: List<ShopPhone>,
    override val address: Address.ShopAddress,
    private val options: List<ShopOption>,
    private val parking: ShopParkingType,
    private val type: ShopType,
    val workingHours: String
  ) : ProductPickupPoint() {

    override fun describeContents() = 0

    // This write order must match the read order in createFromParcel; any mismatch shifts every
    // later field.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {

      writeString(id)

      // The size comes first so the reader knows how many items follow; for example, two stations
      // write 2 and then both stations.
      writeInt(metro.size)
      metro.forEach { it.writeToParcel(parcel, flags) }

      writeInt(phones.size)
      phones.forEach { it.writeToParcel(parcel, flags) }

      // No marker is written because the reader always expects a ShopAddress at this position.
      address.writeToParcel(parcel, flags)

      writeInt(options.size)
      options.forEach { it.writeToParcel(parcel, flags) }

      // Enums are written by name; the creator's enumValueOf throws if the name matches no
      // constant.
      writeString(parking.name)
      writeString(type.name)

      writeString(workingHours)
    }

    companion object CREATOR : Parcelable.Creator<Shop> {
      override fun createFromParcel(parcel: Parcel): Shop = with(parcel) {
        // Kotlin evaluates named arguments in the order they are written, so these reads run in
        // the same order as writeToParcel.
        ProductPickupPoint.Shop(
          id = readString()!!,
          metro = List(readInt()) { ShopMetroStation.CREATOR.createFromParcel(parcel) },
          phones = List(readInt()) { ShopPhone.CREATOR.createFromParcel(parcel) },
          address = Address.ShopAddress.CREATOR.createFromParcel(parcel),
          options = List(readInt()) { ShopOption.CREATOR.createFromParcel(parcel) },
          parking = enumValueOf(readString()!!),
          type = enumValueOf(readString()!!),
          workingHours = readString()!!
        )
      }

      override fun newArray(size: Int): Array<Shop?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Uses the same parcel layout as Shop up to the address, followed only by the name.
   */
  data class BoxberryPoint(
    override val id: String,
    override val metro: List<ShopMetroStation>,
    private val phones: List<ShopPhone>,
    override val address: Address.BoxberryPointAddress,
    val name: String
  ) : ProductPickupPoint() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {

      writeString(id)

      writeInt(metro.size)
      metro.forEach { it.writeToParcel(parcel, flags) }

      writeInt(phones.size)
      phones.forEach { it.writeToParcel(parcel, flags) }

      // Written as a BoxberryPointAddress, which is the type the creator reads back.
      address.writeToParcel(parcel, flags)

      writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<BoxberryPoint> {
      override fun createFromParcel(parcel: Parcel): BoxberryPoint = with(parcel) {
        ProductPickupPoint.BoxberryPoint(
          id = readString()!!,
          metro = List(readInt()) { ShopMetroStation.CREATOR.createFromParcel(parcel) },
          phones = List(readInt()) { ShopPhone.CREATOR.createFromParcel(parcel) },
          address = Address.BoxberryPointAddress.CREATOR.createFromParcel(parcel),
          name = readString()!!
        )
      }

      override fun newArray(size: Int): Array<BoxberryPoint?> {
        return arrayOfNulls(size)
      }
    }
  }

  companion object {

    // JSON field holding the concrete subtype: 0 for BoxberryPoint, 1 for Shop
    private const val TYPE_KEY_NAME = "classType"

    /**
     * Each access creates a new adapter that delegates to deserialize.
     */
    val deserializer: JsonDeserializer<ProductPickupPoint>
      get() = JsonDeserializer { json, type, context -> deserialize(json, type, context) }

    val serializer: JsonSerializer<ProductPickupPoint>
      get() = JsonSerializer { point, type, context -> serialize(point, type, context) }

    private fun deserialize(
      json: JsonElement,
      type: Type,
      context: JsonDeserializationContext
    ): ProductPickupPoint {
      // Throws if the element is not an object or if classType is missing, because get then
      // returns null.
      val value = json.asJsonObject.get(TYPE_KEY_NAME).asInt
      // Any other value, such as 2, throws.
      return when (value) {
        // Passing the concrete class makes Gson bind the fields onto that subtype; classType has
        // no matching field and is ignored.
        0 -> context.deserialize(json, ProductPickupPoint.BoxberryPoint::class.java)
        1 -> context.deserialize(json, ProductPickupPoint.Shop::class.java)
        else -> throw Exception("type in not supported: $value")
      }
    }

    private fun serialize(
      point: ProductPickupPoint,
      type: Type,
      context: JsonSerializationContext
    ): JsonElement {
      // context.serialize uses the point's runtime class, so the subtype's fields are written
      // before classType is added; a Shop gets 1. Because the class is sealed, this when is
      // exhaustive, and a new subtype needs a branch here and a matching number in deserialize.
      return when (point) {
        is ProductPickupPoint.BoxberryPoint -> context.serialize(point).apply { asJsonObject.addProperty(TYPE_KEY_NAME, 0) }
        is ProductPickupPoint.Shop -> context.serialize(point).apply { asJsonObject.addProperty(TYPE_KEY_NAME, 1) }
      }
    }
  }
}
