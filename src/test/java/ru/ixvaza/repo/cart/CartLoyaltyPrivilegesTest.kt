/*
 * Parses loyalty privilege JSON with Gson and a custom type adapter, then maps it with
 * CartGsonMapper. The tests check coupons, missing gifts, a bonus given as an object or an array,
 * and day.month.year dates. One test repeats the mapping on many threads at once, and the last
 * checks that LoyaltyStorage emits to its map flow when a result is put.
 */
package ru.ixvaza.repo.cart

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyResult
import java.util.concurrent.Executors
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
        // The year counts from 1900, so 31.12.2026 gives 126.
        assertEquals(2026 - 1900, privileges.coupons.single().expirationAtAsDate!!.year)
        assertEquals(emptyList<Any>(), privileges.gifts)
        // A single ixvaza_bonus object still comes out as a one-item list.
        assertEquals("B-7", privileges.ixvazaBonus.single().account)
    }

    @Test
    fun bonusAsListAndBadDate() {
        val privileges = load("""{"ixvaza_bonus":[{"balance":1},{"balance":2,"expiration_at":"soon"}]}""")
        assertEquals(listOf(1, 2), privileges.ixvazaBonus.map { it.balance })
        // An unreadable date gives null rather than an exception.
        assertNull(privileges.ixvazaBonus[1].expirationAtAsDate)
    }

    @Test
    fun datesMappedOnSeveralThreadsAtOnce() {
        val json = """{"coupons":[{"number":"C1","expiration_at":"31.12.2026"},{"number":"C2","expiration_at":"01.06.2025"}]}"""
        val pool = Executors.newFixedThreadPool(4)
        // Runs 4000 mappings on four threads. Any result disturbed by concurrent date handling
        // would add a second entry to the set below, where 2026 and 2025 give 126 and 125.
        val years = (1..4000).map { pool.submit<List<Int?>> { load(json).coupons.map { it.expirationAtAsDate?.year } } }.map { it.get() }
        pool.shutdown()
        assertEquals(setOf(listOf(126, 125)), years.toSet())
    }

    @Test
    fun aPutResultReachesTheMapsCollector() {
        val storage = LoyaltyStorage()
        val coupon = load("""{"coupons":[{"number":"C1","balance":300}]}""").coupons.single()
        val sizes = mutableListOf<Int>()
        runBlocking {
            // Unconfined runs the collector at once, so it receives the initial empty map (size 0)
            // before putResult adds the coupon (size 1).
            val job = launch(Dispatchers.Unconfined) { storage.mapFlow.collect { sizes += it.size } }
            storage.putResult(LoyaltyResult(true, coupon))
            job.cancel()
        }
        assertEquals(listOf(0, 1), sizes)
    }
}
