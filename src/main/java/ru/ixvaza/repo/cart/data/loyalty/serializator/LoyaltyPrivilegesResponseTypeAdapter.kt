package ru.ixvaza.repo.cart.data.loyalty.serializator

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import ru.ixvaza.repo.cart.data.loyalty.response.LoyaltyObject
import ru.ixvaza.repo.cart.data.loyalty.response.LoyaltyPrivilegesResponse

/**
 * Gson deserializer that builds a LoyaltyPrivilegesResponse and never returns null; a null json or
 * context still yields a response.
 */
class LoyaltyPrivilegesResponseTypeAdapter :
  JsonDeserializer<LoyaltyPrivilegesResponse> {
  override fun deserialize(
    json: JsonElement?,
    typeOfT: Type?,
    context: JsonDeserializationContext?
  ): LoyaltyPrivilegesResponse {
    val obj = json?.asJsonObject
    // A missing context or section falls back to an empty list, so coupons and gifts are never
    // null.
    val coupons = context?.deserialize<List<LoyaltyObject>>(obj?.get("coupons"), object : TypeToken<List<LoyaltyObject>>() {}.type) ?: emptyList()
    val gifts = context?.deserialize<List<LoyaltyObject>>(obj?.get("gifts"), object : TypeToken<List<LoyaltyObject>>() {}.type) ?: emptyList()
    val ixvazaBonusElement = obj?.get("ixvaza_bonus")
    // "ixvaza_bonus" comes either as a list or as a single object
    val ixvazaBonus = if (ixvazaBonusElement != null && ixvazaBonusElement.isJsonArray) {
      context?.deserialize<List<LoyaltyObject>>(ixvazaBonusElement, object : TypeToken<List<LoyaltyObject>>() {}.type) ?: emptyList()
    } else {
      // This branch always yields exactly one element; when nothing deserializes, a default
      // LoyaltyObject fills the list, so ixvazaBonus is never empty here.
      listOf(context?.deserialize<LoyaltyObject>(ixvazaBonusElement, LoyaltyObject::class.java) ?: LoyaltyObject())
    }
    return LoyaltyPrivilegesResponse(coupons, gifts, ixvazaBonus)
  }
}
