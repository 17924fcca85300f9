package cardmore

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import launcher.StartLauncher
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.addtocart.AddToCartFragment
import ru.ixvaza.app.presentation.productcard.order.QuickOrderFragment
import standin.BackendStandIn
import testing.hasText
import testing.idle
import testing.idleNowUntil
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
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    @Config(qualifiers = "w1000dp-h1400dp") // a window wide enough for the smartphone's tile in the dashboard's rows
    fun theAddToCartSheetListsTheCompatibleProductsOfTheProductsAccessorySections() {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        // the cart button of the smartphone's tile, whose accessories (data.json cardmore) are headphones
        fun cart() = smartphonesCartButton(activity)
        idleUntil { cart() != null }
        cart()!!.requireViewById<View>(R.id.button).performClick()
        idleUntil { screenFragment<AddToCartFragment>(activity)?.view?.let { hasText(it.requireViewById(R.id.recyclerViewCompatible), "Наушники Эхо") } == true }

        val sheet = screenFragment<AddToCartFragment>(activity)!!.requireView()
        assertTrue(sheet.requireViewById<View>(R.id.linearLayoutCompatible).isShown)
        assertTrue(hasText(sheet.requireViewById(R.id.recyclerViewCompatible), "Наушники Эхо"))
    }

    @Test
    @Config(qualifiers = "w1000dp-h1400dp") // a window wide enough for the smartphone's tile in the dashboard's rows
    fun closingTheAddToCartSheetWhileItsListGrowsInLeavesTheAppRunning() {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        fun cart() = smartphonesCartButton(activity)
        idleUntil { cart() != null }
        // from here frames come only as the main looper's clock moves, in steps of 10 ms as on a device
        ShadowChoreographer.setPaused(true)
        fun frames(ms: Long) = repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        cart()!!.requireViewById<View>(R.id.button).performClick()
        val end = System.currentTimeMillis() + 20_000
        while (screenFragment<AddToCartFragment>(activity)?.view?.requireViewById<View>(R.id.linearLayoutCompatible)?.isVisible != true &&
            System.currentTimeMillis() < end) {
            frames(10)
            Thread.sleep(10)
        }
        frames(100) // 100 ms of the compatible products' 400 ms growth
        val sheet = screenFragment<AddToCartFragment>(activity)!!
        assertNotEquals(ViewGroup.LayoutParams.WRAP_CONTENT, sheet.requireView().requireViewById<View>(R.id.scrollView).layoutParams.height)

        sheet.dismiss()
        idleNowUntil { sheet.view == null }
        frames(500) // the rest of the growth's time

        assertNull(sheet.view)
        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun theQuickOrderSheetSendsOnlyAWholePhoneNumber() {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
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
        phone.setText("9001234567")
        idle()
        assertEquals("+7 (900) 123-45-67", phone.text.toString())
        assertTrue(send.isEnabled)
        phone.setText("")
        idle()
        assertFalse(send.isEnabled)
    }

    /** The cart button of the smartphone's tile on the dashboard, once shown. */
    private fun smartphonesCartButton(activity: Activity): View? =
        views(activity.window.decorView).firstOrNull { it is TextView && it.text.toString() == "Смартфон Лира 6" && it.isShown }
            ?.let { name -> generateSequence(name) { it.parent as? View }.firstNotNullOfOrNull { p -> views(p).firstOrNull { it.id == R.id.mutableButtonCart } } }
}
