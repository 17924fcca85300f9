/*
 * Buys two products one after another from their cards. After each purchase it waits on the
 * activity's FeaturedProductsSharedViewModel until the cart it holds has the expected number of
 * lines. start must run first, because it points the app's endpoints at the backend before the
 * dashboard opens.
 */
package cart

import androidx.lifecycle.ViewModelProvider
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.CartData
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.buyOnCard
import testing.idle
import testing.idleUntil
import testing.openDashboard

/**
 * The cart as the app reads it back after a buy on the product card (MainActivity of the real app, against the
 * backend stand-in): each bought product is a line with its quantity, and the cart's total counts them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CartFromCardTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun productsBoughtOnTheCardAreInTheCartWithTheirQuantityAndTotal() {
        val activity = start()

        // The first purchase is made on the card of product 100100.
        buyOnCard(activity, "100100", "Смартфон Лира 6")
        val first = cartOf(activity) { it.cartItems.size == 1 }
        assertEquals(listOf("100100" to 1), first.cartItems.map { it.productArticle to it.quantity })
        // With one line at quantity 1, the total is 1.
        assertEquals(1, first.total?.quantity)

        // Back leaves the first card before the second product's card is opened.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        buyOnCard(activity, "300100", "Наушники Эхо")
        val second = cartOf(activity) { it.cartItems.size == 2 }
        // Compared as a set, so the order of the lines does not matter.
        assertEquals(setOf("100100" to 1, "300100" to 1), second.cartItems.map { it.productArticle to it.quantity }.toSet())
        // The total counts units across all lines: 1 + 1 = 2.
        assertEquals(2, second.total?.quantity)
    }


    /** The cart the card's shared view model (the activity's) last received, once [ready] holds for it. */
    private fun cartOf(activity: MainActivity, ready: (CartData) -> Boolean): CartData {
        val shared = ViewModelProvider(activity)[FeaturedProductsSharedViewModel::class.java]
        // Waits until the latest value passes ready; a null value never passes.
        idleUntil { shared.cartDataLive.value?.let(ready) == true }
        return shared.cartDataLive.value!!
    }

    /** MainActivity on the dashboard graph, with the app's endpoints at the stand-in. */
    private fun start(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idle()
        return activity
    }
}
