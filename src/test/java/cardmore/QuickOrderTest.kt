/*
 * Starts on the dashboard with the app's endpoints pointed at the backend, then opens the
 * add-to-cart sheet from a product tile's cart button. The first test checks the sheet's
 * compatible products. The second follows its one-click purchase into the quick order sheet and
 * watches the send button's enabled state as the phone field changes.
 */
package cardmore

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import launcher.StartLauncher
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.addtocart.AddToCartFragment
import ru.ixvaza.app.presentation.productcard.order.QuickOrderFragment
import standin.BackendStandIn
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.openDashboard
import testing.screenFragment
import testing.views

/**
 * The add-to-cart sheet lists the compatible products; its "buy in one click" opens the quick order sheet, whose send
 * button takes only a whole phone number.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class QuickOrderTest {
    /**
     * A new backend per test instance, stopped by stopBackend after each test.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    @Config(qualifiers = "w1000dp-h1400dp") // a window wide enough for the smartphone's tile in the dashboard's rows
    fun theAddToCartSheetListsTheCompatibleProductsOfTheProductsAccessorySections() {
        // The endpoints are redirected before the dashboard opens, so its first requests go to the
        // backend.
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        // the cart button of the smartphone's tile, whose accessories (data.json cardmore) are headphones
        fun cart() = views(activity.window.decorView).firstOrNull { it is TextView && it.text.toString() == "Смартфон Лира 6" && it.isShown }
            ?.let { name -> generateSequence(name) { it.parent as? View }.firstNotNullOfOrNull { p -> views(p).firstOrNull { it.id == R.id.mutableButtonCart } } }
        // cart() finds the visible product name, then climbs its ancestors and takes the cart
        // button from the nearest one that holds any. That gives this tile's button rather than
        // another tile's, and cart() returns null until the tile is laid out.
        idleUntil { cart() != null }
        cart()!!.requireViewById<View>(R.id.button).performClick()
        // The wait looks only inside recyclerViewCompatible, so the headphones' name elsewhere on
        // screen does not end it.
        idleUntil { screenFragment<AddToCartFragment>(activity)?.view?.let { hasText(it.requireViewById(R.id.recyclerViewCompatible), "Наушники Эхо") } == true }

        val sheet = screenFragment<AddToCartFragment>(activity)!!.requireView()
        // isShown is true only if the block and all its ancestors are visible.
        assertTrue(sheet.requireViewById<View>(R.id.linearLayoutCompatible).isShown)
        assertTrue(hasText(sheet.requireViewById(R.id.recyclerViewCompatible), "Наушники Эхо"))
    }

    @Test
    fun theQuickOrderSheetSendsOnlyAWholePhoneNumber() {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        // Whichever visible cart button comes first in the view tree is used.
        idleUntil { views(activity.window.decorView).any { it.id == R.id.mutableButtonCart && it.isShown } }
        views(activity.window.decorView).first { it.id == R.id.mutableButtonCart && it.isShown }
            .requireViewById<View>(R.id.button).performClick()
        idleUntil { screenFragment<AddToCartFragment>(activity)?.view != null }
        screenFragment<AddToCartFragment>(activity)!!.requireView().requireViewById<View>(R.id.buttonBuyOneClick).performClick()
        idleUntil { screenFragment<QuickOrderFragment>(activity)?.view != null }
        assertEquals(R.id.quickOrderFragment, activity.navController.currentDestination?.id)

        val sheet = screenFragment<QuickOrderFragment>(activity)!!.requireView()
        val phone = sheet.requireViewById<EditText>(R.id.textInputEditTextPhone)
        val send = sheet.requireViewById<View>(R.id.buttonPhoneSendOrder).requireViewById<View>(R.id.button)
        // Ten digits typed with no prefix.
        phone.setText("9001234567")
        idle()
        // The field formats them as +7 (900) 123-45-67, adding the country code and grouping the
        // digits 3, 3, 2, 2.
        assertEquals("+7 (900) 123-45-67", phone.text.toString())
        // With a whole number the send button is enabled.
        assertTrue(send.isEnabled)
        phone.setText("")
        idle()
        // Clearing the field disables it again.
        assertFalse(send.isEnabled)
    }
}
