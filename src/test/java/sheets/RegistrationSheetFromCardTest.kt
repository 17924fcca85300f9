/*
 * Follows one guest through two navigation sheets. The subscribe button on an out-of-stock card
 * opens RegistrationBottomSheetFragment. The phone entered there makes BackendStandIn record a
 * code, and typing that code into SmsVerifyBottomSheetFragment signs the user in and lets the card
 * go on to ArrivalFragment. Each hop waits until the next fragment's view exists, then checks the
 * current nav destination. The last check builds StandInApp on the same backend URL to read
 * whether a token was stored.
 */
package sheets

import android.view.View
import android.widget.EditText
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
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import registration.StandInApp
import ru.ixvaza.app.presentation.productcard.arrival.ArrivalFragment
import ru.ixvaza.app.presentation.registration.bottomsheet.RegistrationBottomSheetFragment
import ru.ixvaza.app.presentation.registration.smsverify.bottomsheet.SmsVerifyBottomSheetFragment
import standin.BackendStandIn
import testing.firstEditText
import testing.idleUntil
import testing.openCard
import testing.screenFragment
import testing.tap

/**
 * A guest on the card of a product out of stock taps "subscribe": the card opens the guest sign-in sheet
 * (registration_bottom_sheet_graph) in MainActivity of the real app; the phone entered there gets its code from
 * the stand-in, the SMS sheet signs in with it, and the card opens the arrival subscription.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RegistrationSheetFromCardTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aGuestsSubscribeTapOnTheCardSignsInThroughTheSheetsAndOpensTheArrivalSubscription() {
        val activity = openCard(backend.url, "400100", "Колонка Бриз")
        // The subscribe button sits inside the viewProductStateSubscribePrice block, so it is
        // found through that block.
        screenFragment<ProductCardFragment>(activity)!!.requireView()
            .requireViewById<View>(R.id.viewProductStateSubscribePrice)
            .requireViewById<View>(R.id.buttonProductSubscribe).performClick()
        idleUntil { screenFragment<RegistrationBottomSheetFragment>(activity)?.view != null }

        assertEquals(R.id.registrationBottomSheetFragment, activity.navController.currentDestination?.id)
        val sheet = screenFragment<RegistrationBottomSheetFragment>(activity)!!.requireView()
        // The number is typed without its leading 7, yet the code is looked up below under
        // 79035550404, so the sheet adds that digit before sending.
        sheet.requireViewById<EditText>(R.id.textInputEditTextPhone).setText("9035550404")
        // The send control is a compound view whose inner view with id button takes the tap.
        tap(sheet.requireViewById<View>(R.id.buttonPhoneSendCode).requireViewById<View>(R.id.button))
        idleUntil { screenFragment<SmsVerifyBottomSheetFragment>(activity)?.view != null }

        // The sent code opens the SMS sheet in the phone sheet's place; the code from the SMS signs in, and the
        // card goes on to what the guest asked for: the arrival subscription.
        assertEquals(R.id.smsVerifyBottomSheetFragment, activity.navController.currentDestination?.id)
        val sms = screenFragment<SmsVerifyBottomSheetFragment>(activity)!!.requireView()
        // The code input is the first EditText inside indicatorView. sentCode gives null if no
        // code went to that number, and the !! then fails the test.
        firstEditText(sms.requireViewById(R.id.indicatorView))!!.setText(backend.sentCode("79035550404")!!)
        idleUntil { screenFragment<ArrivalFragment>(activity)?.view != null }

        assertEquals(R.id.arrivalFragment, activity.navController.currentDestination?.id)
        // hasToken reads the stored token, so a sign-in that never saved one fails here even when
        // navigation reached the arrival screen.
        assertTrue(StandInApp(backend.url).authorizeRepository.hasToken())
    }
}
