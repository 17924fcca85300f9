package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * paylater: a product's credit and deferred-payment programs (getCreditGroups, root field productV2) and the card's
 * best credit offer, computed from the product's price: a bank credit for 12 months at 15% and for 24 months at 20%
 * a year (overpayment = price x rate x years, no first payment), and payment in four monthly parts with the first
 * part paid at once and no overpayment. The best credit is the credit with the lowest monthly payment.
 */
class PayLaterOps {
    private class Program(val id: String, val name: String, val months: Int, val ratePercent: Int, val parts: Boolean)

    private val credit = listOf(Program("credit-12", "Кредит на 12 месяцев", 12, 15, false), Program("credit-24", "Кредит на 24 месяца", 24, 20, false))
    private val deferred = listOf(Program("split-4", "Частями на 4 месяца", 4, 0, true))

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
}
