package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * coupon: the discount coupon (DiscountCouponRepository), per device id (the phone's digits, 79001234567):
 * its status (getDiscountStatus: AVAILABLE, STARTED once begun, REWARD_ISSUED once the form is sent or as
 * data.json "discountCoupon" rewardIssued lists), the start (setDiscountStatusStarted, refused for the
 * notAllowed numbers), the form (subscribeDiscount, kept in memory; refused unless begun) and the devices the coupon was given to
 * (setDeviceId, checkDeviceSaved). The SMS code is the sign-in's own (sendOTP, loginViaOTP).
 */
class DiscountCouponOps(private val coupon: JsonObject) {
    /** The forms sent: device id, name, birth date, phone. */
    val subscriptions: MutableList<List<String?>> = java.util.Collections.synchronizedList(mutableListOf())
    private val started: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())
    private val savedDevices: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    fun answer(name: String, v: JsonObject): JsonElement {
        val deviceId = v.get("deviceId").asString
        return when (name) {
            "checkDeviceSaved" -> JsonObject().apply { addProperty("saved", deviceId in savedDevices) }
            "getDiscountStatus" -> JsonObject().apply { addProperty("status", status(deviceId)) }
            "setDeviceId" -> JsonObject().apply { addProperty("ok", savedDevices.add(deviceId) || true) }
            "setDiscountStatusStarted" -> result(status(deviceId) == "AVAILABLE" && deviceId !in list("notAllowed") && started.add(deviceId))
            else -> {
                if (status(deviceId) != "STARTED") throw BackendStandIn.GraphQLError("FORBIDDEN", "Купон для этого номера недоступен")
                subscriptions += listOf(deviceId, v.get("name")?.takeIf { !it.isJsonNull }?.asString,
                    v.get("birthDate").asString, v.get("phone").asString)
                result(true)
            }
        }
    }

    private fun status(deviceId: String): String = when {
        deviceId in list("rewardIssued") || subscriptions.any { it[0] == deviceId } -> "REWARD_ISSUED"
        deviceId in started -> "STARTED"
        else -> "AVAILABLE"
    }

    private fun list(key: String): List<String> = coupon.getAsJsonArray(key).map { it.asString }

    private fun result(ok: Boolean) = JsonObject().apply { add("result", JsonObject().apply { addProperty("ok", ok) }) }

    companion object {
        val names = setOf("checkDeviceSaved", "getDiscountStatus", "setDeviceId", "setDiscountStatusStarted", "subscribeDiscount")
    }
}
