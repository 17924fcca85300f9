/*
 * Keeps all loyalty state (the cards applied to each cart, the SMS codes and the gift cards each
 * user has added) only in this object's maps, so it is lost when the object goes, while balances
 * and coupons are read anew from the loaded data on every call.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * p17c: what the cart's loyalty screen (cart/loyalty) and its add-gift sheet send. The signed-in user's
 * privileges on the site (GET /user/privileges): the bonus account, whose balance is data.json "loyalty"'s
 * accruals less its write-offs, the coupons of "loyalty" that are neither expired nor locked, and the gift
 * cards the user has added. The cards applied to a cart (mutation updateCartDiscounts with the chosen
 * numbers, query appliedLoyaltyItems): a coupon lowers the cart's total by its balance, a gift card by its
 * balance and the bonus account by its balance, never below zero ([discounts]). Adding a gift card
 * (POST /ajax/loyalty/sendSMS/, checkApprovalCode/, getCardInfo/): an SMS code is sent to the phone, only
 * that code is accepted, the card is looked up by number in data.json "cartLoyalty".giftCards, and with
 * its CVC it joins the user's gifts; a wrong CVC is answered with cvc_is_correct false.
 */
class CartLoyaltyOps(private val data: JsonObject) {
    private val config get() = data.getAsJsonObject("cartLoyalty")
    private val loyalty get() = data.getAsJsonObject("loyalty")

    /** cart id -> the numbers applied to it. */
    private val applied = ConcurrentHashMap<String, List<String>>()

    /** phone -> the last loyalty SMS code sent to it. */
    private val codes = ConcurrentHashMap<String, String>()

    /** user key (the session's token owner) -> the numbers of the gift cards added. */
    private val added = ConcurrentHashMap<String, MutableSet<String>>()

    val restPaths = setOf("/user/privileges", "/ajax/loyalty/sendSMS", "/ajax/loyalty/checkApprovalCode", "/ajax/loyalty/getCardInfo")

    /** The code sent to [phone] (the app passes the user's phone as it stores it). */
    fun sentCode(phone: String): String? = codes[phone]

    private val dates = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    private fun privilege(number: String, name: String, balance: Int, daysLeft: Int?) = JsonObject().apply {
        addProperty("number", number)
        addProperty("name", name)
        addProperty("balance", balance)
        addProperty("active", true)
        addProperty("locked", false)
        daysLeft?.let { addProperty("expiration_at", LocalDate.now().plusDays(it.toLong()).format(dates)) }
    }

    private fun bonus(): JsonObject {
        val ops = loyalty.getAsJsonArray("operations").map { it.asJsonObject }
        fun sum(type: String) = ops.filter { it.get("operationType").asString == type }.sumOf { it.get("amount").asInt }
        return privilege(config.get("bonusNumber").asString, config.get("bonusName").asString, sum("ACCRUAL") - sum("WRITE_OFF"), null)
    }

    private fun coupons() = loyalty.getAsJsonArray("coupons").map { it.asJsonObject }
        .filter { it.get("daysLeft").asInt >= 0 && !it.get("isLocked").asBoolean }
        .map { privilege(it.get("number").asString, it.get("name").asString, it.get("balance").asInt, it.get("daysLeft").asInt) }

    private fun giftCard(number: String) = config.getAsJsonArray("giftCards").map { it.asJsonObject }.firstOrNull { it.get("number").asString == number }

    private fun gifts(user: String) = added[user].orEmpty().mapNotNull(::giftCard)
        .map { privilege(it.get("number").asString, it.get("name").asString, it.get("balance").asInt, it.get("daysLeft").asInt) }

    /** The balance of each privilege by number: the bonus account, the coupons and the gift cards added. */
    private fun balances() = (listOf(bonus()) + coupons() + added.keys.flatMap(::gifts))
        .associate { it.get("number").asString to it.get("balance").asInt }

    /**
     * A REST call of [restPaths]; [user] is the signed-in user the session's cookie names, or null. */
    fun rest(exchange: HttpExchange, user: String?): Pair<Int, JsonObject> {
        if (user == null) return 401 to message("Требуется вход")
        val path = exchange.requestURI.path.trimEnd('/')
        if (path == "/user/privileges") return 200 to JsonObject().apply {
            add("coupons", JsonArray().apply { coupons().forEach(::add) })
            add("gifts", JsonArray().apply { gifts(user).forEach(::add) })
            add("ixvaza_bonus", JsonArray().apply { add(bonus()) })
        }
        val body = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
        fun str(key: String) = body.get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val phone = str("phone")
        return when (path) {
            "/ajax/loyalty/sendSMS" -> {
                val code = Random.nextInt(1000, 10000).toString()
                codes[phone] = code
                // No SMS leaves the process: the random four-digit code is only printed to
                // standard output and kept in codes, where sentCode and the two checking endpoints
                // read it.
                println("[backend stand-in] loyalty SMS to $phone: code $code")
                200 to result(true, null)
            }
            "/ajax/loyalty/checkApprovalCode" -> 200 to result(codes[phone] != null && codes[phone] == str("code"), null)
            else -> {
                // getCardInfo: the card by number after the SMS code; with "cvc" the CVC check that adds it
                val card = giftCard(str("card"))
                if (codes[phone] == null || codes[phone] != str("code") || card == null) return 200 to result(false, null)
                val data = privilege(card.get("number").asString, card.get("name").asString, card.get("balance").asInt, card.get("daysLeft").asInt)
                    .apply { addProperty("cvc_required", true); addProperty("account", card.get("number").asString) }
                if (body.has("cvc")) {
                    val correct = str("cvc") == card.get("cvc").asString
                    data.addProperty("cvc_is_correct", correct)
                    if (correct) added.getOrPut(user) { ConcurrentHashMap.newKeySet() }.add(card.get("number").asString)
                }
                200 to result(true, data)
            }
        }
    }

    /** mutation updateCartDiscounts(cartId, loyalty): the known privileges among the numbers sent are applied. */
    fun update(cartId: String, v: JsonObject) {
        val held = balances()
        applied[cartId] = v.getAsJsonObject("loyalty")?.getAsJsonArray("loyaltyCards")?.map { it.asJsonObject.get("number").asString }
            .orEmpty().filter { it in held }
    }

    /** query appliedLoyaltyItems(cartId). */
    fun appliedItems(cartId: String) = JsonObject().apply {
        add("items", JsonArray().apply { applied[cartId].orEmpty().forEach { n -> add(JsonObject().apply { addProperty("number", n); addProperty("name", n) }) } })
    }

    /** The cart's [total] less what the cards applied to it take off, and the cards in its fragment. */
    fun discounts(cartId: String, total: JsonObject, fragment: JsonObject) {
        val numbers = applied[cartId].orEmpty()
        val held = balances()
        var left = total.get("grandTotal").asInt
        fun take(key: String, of: List<String>) {
            val amount = of.sumOf { held[it] ?: 0 }.coerceAtMost(left)
            left -= amount
            total.addProperty(key, amount)
        }
        val coupons = coupons().map { it.get("number").asString }
        take("couponDiscount", numbers.filter { it in coupons })
        take("storeBonusCardDiscount", numbers.filter { it == config.get("bonusNumber").asString })
        take("giftCardDiscount", numbers.filter { giftCard(it) != null })
        total.addProperty("grandTotal", left)
        fragment.add("loyaltyCards", JsonArray().apply {
            numbers.forEach { n -> add(JsonObject().apply { add("loyaltyCard", JsonObject().apply { addProperty("number", n) }) }) }
        })
    }

    private fun result(success: Boolean, data: JsonObject?) = JsonObject().apply {
        addProperty("success", success)
        add("data", data)
        addProperty("message", if (success) "" else "Неверный код")
        add("errors", JsonArray())
    }

    private fun message(text: String) = JsonObject().apply { addProperty("success", false); addProperty("message", text) }
}
