package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * loyalty: the signed-in user's privileges from data.json "loyalty". Its bonus operations are dated
 * relative to now (daysAgo); the bonus balance is the accruals less the write-offs; the sum spent is the
 * accruals at bonusPercent, and it sets the level among "levels" (the highest goal reached), the sum left
 * to the next one and the progress towards it; a coupon is expired once its daysLeft is past and active
 * while neither expired nor locked. The profile (userProfile) carries the loyalty and the coupons
 * (privileges); the history (privilegesHistory) is filtered by type and period and paged, newest first.
 */
class LoyaltyOps(private val data: JsonObject) {
    private val loyalty get() = data.getAsJsonObject("loyalty")

    private fun operations(now: Instant) = loyalty.getAsJsonArray("operations").map { it.asJsonObject }.map { op ->
        JsonObject().apply {
            addProperty("operationType", op.get("operationType").asString)
            addProperty("name", op.get("name").asString)
            addProperty("amount", op.get("amount").asInt)
            addProperty("createdAt", now.minus(op.get("daysAgo").asLong, ChronoUnit.DAYS).toString())
            op.get("expiresInDays")?.let { addProperty("expiresAt", now.plus(it.asLong, ChronoUnit.DAYS).toString()) }
        }
    }

    /** The profile with its loyalty and coupons. */
    fun withLoyalty(profile: JsonObject): JsonObject = profile.deepCopy().apply {
        val now = Instant.now()
        val ops = operations(now)
        fun sum(type: String) = ops.filter { it.get("operationType").asString == type }.sumOf { it.get("amount").asInt }
        val spent = sum("ACCRUAL") * 100 / loyalty.get("bonusPercent").asInt
        val levels = loyalty.getAsJsonArray("levels").map { it.asJsonObject }.sortedBy { it.get("goal").asInt }
        val current = levels.last { it.get("goal").asInt <= spent }
        val next = levels.firstOrNull { it.get("goal").asInt > spent } ?: current
        val goal = next.get("goal").asInt
        val coupons = loyalty.getAsJsonArray("coupons").map { it.asJsonObject }.map { c ->
            val expired = c.get("daysLeft").asInt < 0
            JsonObject().apply {
                listOf("number", "name").forEach { addProperty(it, c.get(it).asString) }
                addProperty("balance", c.get("balance").asInt)
                addProperty("isExpired", expired)
                addProperty("isLocked", c.get("isLocked").asBoolean)
                addProperty("isActive", !expired && !c.get("isLocked").asBoolean)
            }
        }
        add("loyalty", JsonObject().apply {
            add("currentLevel", current.deepCopy())
            add("nextLevel", next.deepCopy())
            addProperty("left", (goal - spent).coerceAtLeast(0))
            addProperty("progress", if (goal > 0) (spent.coerceAtMost(goal) * 100 / goal) else 100)
            addProperty("percentageSpent", if (goal > 0) spent.coerceAtMost(goal).toDouble() / goal else 1.0)
            add("totals", JsonObject().apply {
                addProperty("bonusCard", sum("ACCRUAL") - sum("WRITE_OFF"))
                addProperty("coupons", coupons.count { it.get("isActive").asBoolean })
                addProperty("gifts", 0)
            })
        })
        add("privileges", JsonArray().apply { coupons.forEach { add(it) } })
    }

    /** query privilegesHistory(filter, page, pageSize): a signed-in user's operations of the filter's type and period. */
    fun history(v: JsonObject, signedIn: Boolean): JsonElement {
        if (!signedIn) throw BackendStandIn.GraphQLError("UNAUTHORIZED", "Требуется вход")
        val now = Instant.now()
        val filter = v.getAsJsonObject("filter")
        fun str(key: String) = filter.get(key)?.takeIf { !it.isJsonNull }?.asString
        val (from, to) = when (str("period")) {
            "WEEK" -> now.minus(7, ChronoUnit.DAYS) to now
            "MONTH" -> now.minus(30, ChronoUnit.DAYS) to now
            "YEAR" -> now.minus(365, ChronoUnit.DAYS) to now
            else -> (str("startsAt")?.let(Instant::parse) ?: Instant.EPOCH) to (str("endsAt")?.let(Instant::parse) ?: now)
        }
        val page = v.get("page").asInt
        val size = v.get("pageSize").asInt
        val items = operations(now)
            .filter { op -> str("operationType")?.let { it == op.get("operationType").asString } ?: true }
            .filter { Instant.parse(it.get("createdAt").asString).let { at -> !at.isBefore(from) && !at.isAfter(to) } }
            .sortedByDescending { it.get("createdAt").asString }
            .drop((page - 1) * size).take(size)
        return JsonObject().apply {
            add("history", JsonObject().apply {
                add("page", JsonObject().apply {
                    add("items", JsonArray().apply { items.forEach { add(it) } })
                })
            })
        }
    }
}
