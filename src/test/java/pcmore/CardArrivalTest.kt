package pcmore

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import registration.StandInApp
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.productcard.arrival.ArrivalFragment
import ru.ixvaza.app.presentation.productcard.arrival.success.ArrivalSuccessFragment
import standin.BackendStandIn
import testing.hasText
import testing.idle
import testing.idleUntil

/** The arrival subscription of a product out of stock, from its card's subscribe button, signed in, in MainActivity of the real app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardArrivalTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aSignedInUserSubscribesToTheArrivalOfAProductOutOfStockBySmsAndSeesTheConfirmation() {
        StartLauncher.pointEndpointsAt(backend.url)
        val auth = StandInApp(backend.url).authorizeRepository
        runBlocking { auth.loginViaOTP(PHONE, auth.sendOTP(PHONE).authId, backend.sentCode(PHONE)!!) }
        val activity = openCard("400100", "Колонка Бриз")

        fragment<ProductCardFragment>(activity)!!.requireView()
            .requireViewById<View>(R.id.viewProductStateSubscribePrice)
            .requireViewById<View>(R.id.buttonProductSubscribe).performClick()
        idleUntil { fragment<ArrivalFragment>(activity)?.view != null }
        assertEquals(R.id.arrivalFragment, activity.navController.currentDestination?.id)
        val sheet = fragment<ArrivalFragment>(activity)!!.requireView()
        // the user has no e-mail: the sheet saves the SMS notice only
        assertTrue(hasText(sheet, "Сохранить"))

        sheet.requireViewById<View>(R.id.buttonArrivalSave).requireViewById<View>(R.id.button).performClick()
        idleUntil { fragment<ArrivalSuccessFragment>(activity)?.view != null }

        assertEquals(R.id.arrivalSuccessDialogFragment, activity.navController.currentDestination?.id)
        assertEquals(listOf("400100", true, false), backend.arrivalSubscriptions.single().drop(1))
        fragment<ArrivalSuccessFragment>(activity)!!.requireView().requireViewById<View>(R.id.buttonArrivalSuccessOK).performClick()
        idle()
        assertEquals(R.id.productCardFragment, activity.navController.currentDestination?.id)
    }

    private inline fun <reified F : Fragment> fragment(activity: MainActivity): F? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.firstOrNull { it is F } as F?

    /** The card of [article], opened from the dashboard the way its product tiles open it, once its [name] shows. */
    private fun openCard(article: String, name: String): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.dashboard_graph) },
            null,
        )
        idle()
        activity.navController.navigate(R.id.action_dashboardFragment_to_fragmentProductCard, bundleOf("article" to article))
        idleUntil { fragment<ProductCardFragment>(activity)?.view?.let { hasText(it, name) } == true }
        return activity
    }

    private companion object {
        const val PHONE = "79035550303"
    }
}
