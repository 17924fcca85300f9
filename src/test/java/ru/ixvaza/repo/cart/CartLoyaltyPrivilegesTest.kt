package ru.ixvaza.repo.cart

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.ixvaza.repo.cart.data.loyalty.response.LoyaltyPrivilegesResponse
import ru.ixvaza.repo.cart.data.loyalty.serializator.LoyaltyPrivilegesResponseTypeAdapter

class CartLoyaltyPrivilegesTest {

    private val gson = GsonBuilder()
        .registerTypeAdapter(LoyaltyPrivilegesResponse::class.java, LoyaltyPrivilegesResponseTypeAdapter())
        .create()

    private fun load(json: String) =
        CartGsonMapper().mapPrivileges(gson.fromJson(json, LoyaltyPrivilegesResponse::class.java))

    @Test
    fun loadsPrivilegesForTheCart() {
        val privileges = load(
            """{"coupons":[{"number":"C1","balance":300,"active":true,"expiration_at":"31.12.2026"}],
               "ixvaza_bonus":{"account":"B-7","balance":120}}"""
        )
        assertEquals("C1", privileges.coupons.single().number)
        assertEquals(300, privileges.coupons.single().balance)
        assertEquals(2026 - 1900, privileges.coupons.single().expirationAtAsDate!!.year)
        assertEquals(emptyList<Any>(), privileges.gifts)
        assertEquals("B-7", privileges.ixvazaBonus.single().account)
    }

    @Test
    fun bonusAsListAndBadDate() {
        val privileges = load("""{"ixvaza_bonus":[{"balance":1},{"balance":2,"expiration_at":"soon"}]}""")
        assertEquals(listOf(1, 2), privileges.ixvazaBonus.map { it.balance })
        assertNull(privileges.ixvazaBonus[1].expirationAtAsDate)
    }
}
