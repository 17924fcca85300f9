package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicInteger

/**
 * cart: what the native cart asks besides the cart itself. Its Apollo 3 queries of the cart's extras
 * (aeroflotRestrictions, partnersLoyaltyPrograms, upsale, appliedLoyaltyItems): the data file holds no
 * partner programs, Aeroflot rules, upsale blocks or loyalty cards, so a cart has none of them. Its REST
 * calls on the site: the signed-in user's privileges (GET /user/privileges, none held), whether the order
 * can go straight to logistics (POST /ajax/checkout/canLogistics/: only for a signed-in session) and the
 * order link (POST /orders: a new order number for the buyer's phone and name, kept in [orders]).
 */
class CartOps {
    /** The orders placed so far: number, phone, name, e-mail. */
    val orders = mutableListOf<List<String?>>()
    private val nextOrder = AtomicInteger(5000)

    fun query(name: String): JsonElement = JsonObject().apply {
        when (name) {
            "aeroflotRestrictions" -> add("restrictions", JsonNull.INSTANCE)
            else -> add("items", JsonArray())
        }
    }

    val restPaths = setOf("/user/privileges", "/ajax/checkout/canLogistics", "/orders")

    /** The answer to a REST call of [restPaths]; [signedIn] tells whether its session cookie is a signed-in user's. */
    fun rest(exchange: HttpExchange, signedIn: Boolean): Pair<Int, JsonObject> {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        return when (exchange.requestURI.path.trimEnd('/')) {
            "/user/privileges" -> if (!signedIn) 401 to message("Требуется вход") else 200 to JsonObject().apply {
                add("coupons", JsonArray()); add("gifts", JsonArray()); add("ixvaza_bonus", JsonArray())
            }
            "/ajax/checkout/canLogistics" -> 200 to JsonObject().apply {
                addProperty("success", signedIn); addProperty("data", signedIn)
                addProperty("message", if (signedIn) "" else "Требуется вход")
            }
            else -> {
                val phone = query["phone"].orEmpty()
                val name = query["name"].orEmpty()
                if (phone.filter(Char::isDigit).length != 11 || name.isBlank()) return 400 to message("Укажите телефон и имя")
                val number = "${nextOrder.incrementAndGet()}"
                synchronized(orders) { orders += listOf(number, phone, name, query["email"]) }
                200 to JsonObject().apply { addProperty("public_id", number) }
            }
        }
    }

    private fun message(text: String) = JsonObject().apply { addProperty("success", false); addProperty("message", text) }
}
