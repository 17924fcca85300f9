package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * paylater: a product's credit and deferred-payment programs (getCreditGroups, root field productV2) and the card's
 * best credit offer, computed from the product's price: a bank credit for 12 months at 15% and for 24 months at 20%
 * a year (overpayment = price x rate x years, no first payment), and payment in four monthly parts with the first
 * part paid at once and no overpayment. The best credit is the credit with the lowest monthly payment.
 * The same programmes for a cart's or an order's sum (cartCredits, orderCredits: the app's ProductV2CreditGroup form),
 * offered from MIN_SUM on; an order is paid by a programme under its payment code (credit SBERCREDIT, parts YANDEX_SPLIT)
 * and its number.
 */
class PayLaterOps {
    private class Program(val id: String, val name: String, val months: Int, val ratePercent: Int, val parts: Boolean, val number: Int)

    private val credit = listOf(Program("credit-12", "Кредит на 12 месяцев", 12, 15, false, 1012), Program("credit-24", "Кредит на 24 месяца", 24, 20, false, 1024))
    private val deferred = listOf(Program("split-4", "Частями на 4 месяца", 4, 0, true, 2004))

    /** Whether a cart of this sum may be bought on credit (the cart's creditRestriction). */
    fun creditAvailable(sum: Int) = sum >= MIN_SUM

    /** The credit groups of a cart's or an order's sum, as the app's ProductV2CreditGroup reads them; none below MIN_SUM. */
    fun groupsOf(sum: Int): JsonArray = JsonArray().apply {
        if (!creditAvailable(sum)) return@apply
        add(modelGroup("Кредит", "CREDIT", "standard-bank", "Банк Стандарт", "SBERCREDIT", credit, sum))
        add(modelGroup("Оплата частями", "DEFERRED_PAYMENT", "split", "Сплит", "YANDEX_SPLIT", deferred, sum))
    }

    /** The type of the group of the programme numbered [number] ("CREDIT", "DEFERRED_PAYMENT"), null for none. */
    fun typeOf(number: Int?): String? = when (number) {
        in credit.map { it.number } -> "CREDIT"
        in deferred.map { it.number } -> "DEFERRED_PAYMENT"
        else -> null
    }

    private fun modelGroup(name: String, type: String, slug: String, vendor: String, code: String, programs: List<Program>, sum: Int) = JsonObject().apply {
        addProperty("name", name)
        addProperty("creditType", type)
        add("vendors", JsonArray().apply { add(JsonObject().apply {
            addProperty("slug", slug); addProperty("name", vendor); addProperty("logoId", "$slug-logo"); addProperty("logSrc", "/upload/$slug.png")
            add("programs", JsonArray().apply { programs.forEach { p ->
                val api = program(p, type, sum)
                add(JsonObject().apply {
                    addProperty("id", p.number.toString()); addProperty("type", type); addProperty("imgUrl", "/upload/$slug.png")
                    listOf("price", "duration", "prepayment", "monthOverPayment", "name", "terms", "restrictions", "about").forEach { add(it, api.get(it)) }
                    add("benefits", JsonArray().apply { api.getAsJsonArray("benefits").forEach { b ->
                        add(JsonObject().apply { add("title", b.asJsonObject.get("title")); add("type", b.asJsonObject.get("type")) }) } })
                    addProperty("vendorSlug", slug); addProperty("expanded", false)
                    addProperty("insuranceDescription", ""); addProperty("insurancePrice", 0); addProperty("paymentCode", code)
                })
            } })
        }) })
    }

    private fun overpayment(price: Int, p: Program) = price * p.ratePercent * p.months / 1200

    private fun monthPayment(price: Int, p: Program) = (price + overpayment(price, p) + p.months - 1) / p.months

    /** The card's bestCredit (ProductBestCredit: monthPayment, type). */
    fun bestCredit(price: Int): JsonElement = typed("ProductBestCredit") {
        addProperty("monthPayment", credit.minOf { monthPayment(price, it) })
        addProperty("type", "CREDIT")
    }

    /** productV2 { creditGroups { ...apiCreditGroup } } of a product's price; null for an unknown product. */
    fun creditGroups(price: Int?): JsonElement? = price?.let {
        typed("ProductV2") {
            add("creditGroups", JsonArray().apply {
                add(group("Кредит", "CREDIT", "standard-bank", "Банк Стандарт", credit, price))
                add(group("Оплата частями", "DEFERRED_PAYMENT", "split", "Сплит", deferred, price))
            })
        }
    }

    private fun group(name: String, type: String, slug: String, vendor: String, programs: List<Program>, price: Int) =
        typed("ProductCreditGroup") {
            addProperty("name", name)
            addProperty("type", type)
            add("creditVendor", JsonArray().apply {
                add(typed("ProductCreditVendor") {
                    add("logo", typed("Image") { addProperty("id", "$slug-logo"); addProperty("src", "/upload/$slug.png") })
                    addProperty("name", vendor)
                    addProperty("paymentId", slug)
                    addProperty("slug", slug)
                    add("programs", JsonArray().apply { programs.forEach { add(program(it, type, price)) } })
                })
            })
        }

    private fun program(p: Program, type: String, price: Int) = typed("ProductCreditProgram") {
        val over = overpayment(price, p)
        val first = if (p.parts) monthPayment(price, p) else 0
        addProperty("about", if (p.parts) "Оплата равными частями раз в месяц без переплаты." else "Кредит банка на ${p.months} мес. без первого взноса.")
        add("benefits", JsonArray().apply {
            add(typed("ProductCreditBenefit") { addProperty("title", if (p.parts) "без переплаты" else "ставка ${p.ratePercent}% годовых"); addProperty("type", "PERCENT") })
            add(typed("ProductCreditBenefit") { addProperty("title", "решение за 2 минуты"); addProperty("type", "TIME") })
        })
        addProperty("creditType", type)
        addProperty("duration", p.months)
        addProperty("id", p.id)
        addProperty("isOfflineAvailable", true)
        addProperty("monthOverPayment", over)
        addProperty("name", p.name)
        addProperty("percent", p.ratePercent)
        addProperty("prepayment", first)
        addProperty("price", price + over)
        add("restrictions", typed("ProductCreditRestrictions") {
            addProperty("header", "Оформить могут:")
            add("list", JsonArray().apply { add("граждане РФ от 18 лет"); add("с постоянной регистрацией") })
            addProperty("footer", "Решение принимает ${if (p.parts) "сервис" else "банк"}.")
        })
        add("terms", JsonArray().apply { add("срок ${p.months} мес."); add("ежемесячный платёж ${monthPayment(price, p)} ₽") })
    }

    private fun typed(typename: String, block: JsonObject.() -> Unit) =
        JsonObject().apply { addProperty("__typename", typename); block() }

    companion object {
        const val MIN_SUM = 3000
    }
}
