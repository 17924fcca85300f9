package pcmore

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.productcard.arrival.ArrivalFragment
import ru.ixvaza.app.presentation.productcard.arrival.success.ArrivalSuccessFragment
import standin.BackendStandIn
import testing.openCard
import testing.screenFragment
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.signIn

/** The arrival subscription of a product out of stock, from its card's subscribe button, signed in, in MainActivity of the real app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardArrivalTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aSignedInUserSubscribesToTheArrivalOfAProductOutOfStockBySmsAndSeesTheConfirmation() {
        // The sign-in must come first, so the card opens as it does for a signed-in user.
        signIn(backend, PHONE)
        val activity = openCard(backend.url, "400100", "Колонка Бриз")

        // The subscribe button is looked up inside the subscribe-price state view, so a button
        // with the same id elsewhere on the card is not taken.
        screenFragment<ProductCardFragment>(activity)!!.requireView()
            .requireViewById<View>(R.id.viewProductStateSubscribePrice)
            .requireViewById<View>(R.id.buttonProductSubscribe).performClick()
        idleUntil { screenFragment<ArrivalFragment>(activity)?.view != null }
        assertEquals(R.id.arrivalFragment, activity.navController.currentDestination?.id)
        val sheet = screenFragment<ArrivalFragment>(activity)!!.requireView()
        // the user has no e-mail: the sheet saves the SMS notice only
        assertTrue(hasText(sheet, "Сохранить"))

        // The click goes to the inner button view of the save control.
        sheet.requireViewById<View>(R.id.buttonArrivalSave).requireViewById<View>(R.id.button).performClick()
        idleUntil { screenFragment<ArrivalSuccessFragment>(activity)?.view != null }

        assertEquals(R.id.arrivalSuccessDialogFragment, activity.navController.currentDestination?.id)
        // single() fails unless exactly one subscription was recorded; its first field is dropped,
        // and the rest must be the article, true and false.
        assertEquals(listOf("400100", true, false), backend.arrivalSubscriptions.single().drop(1))
        screenFragment<ArrivalSuccessFragment>(activity)!!.requireView().requireViewById<View>(R.id.buttonArrivalSuccessOK).performClick()
        idle()
        // The OK button pops the dialog back to the card.
        assertEquals(R.id.productCardFragment, activity.navController.currentDestination?.id)
    }

    private companion object {
        /**
         * The phone number this test signs in with.
         */
        const val PHONE = "79035550303"
    }
}
