/*
 * Goes through phone sign-in from a fresh start of MainActivity. The splash leads to phone input,
 * the number goes to the backend, and the code the backend recorded is read back with sentCode and
 * typed into the SMS screen. One test makes three starts in a row and relies on what each of them
 * stored: first the sign-in, then the city, then a plain start to the dashboard. The other tests
 * check refusals: an empty number, a blocked number and a wrong code.
 */
package registration

import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.firstEditText
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.tap

/** Sign-in by phone through the screens from the start of a fresh install, in MainActivity of the real app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignInScreensTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun anEmptyPhoneNumberIsRefused() {
        val activity = openPhoneInput()
        // The send view wraps the button that takes clicks, so both the tap and the enabled check
        // go to the inner view.
        val send = activity.requireViewById<View>(R.id.buttonPhoneSendCode)
        activity.requireViewById<EditText>(R.id.textInputEditTextPhone).setText("")
        tap(send.requireViewById<View>(R.id.button))
        idle()

        // The button stays disabled for an empty number, so the tap has no effect.
        assertFalse(send.requireViewById<View>(R.id.button).isEnabled)
        assertEquals(R.id.phoneInputFragment, activity.navController.currentDestination?.id)
        // sentCode returns null when no code was sent for that phone, which shows that no request
        // went out.
        assertNull(backend.sentCode(""))
    }

    @Test
    fun aBlockedNumberReachesTheBlockedAccountScreenWhoseButtonStartsOver() {
        val activity = openPhoneInput()
        // The next wait shows that the backend answers this number as blocked.
        activity.requireViewById<EditText>(R.id.textInputEditTextPhone).setText("9990000000")
        tap(activity.requireViewById<View>(R.id.buttonPhoneSendCode).requireViewById<View>(R.id.button))
        idleUntil { activity.navController.currentDestination?.id == R.id.blockedAccountFragment }

        assertEquals(R.id.blockedAccountFragment, activity.navController.currentDestination?.id)
        assertEquals(
            "Учётная запись заблокирована. Обратитесь в поддержку магазина.",
            activity.requireViewById<TextView>(R.id.textViewAccountBlockedDescription).text.toString(),
        )

        // Its button starts over: the splash opens and leads on as its start mode says.
        activity.requireViewById<View>(R.id.buttonAction).performClick()
        // The splash comes up on the way, so it is excluded together with the blocked screen
        // itself.
        idleUntil { activity.navController.currentDestination?.id !in listOf(R.id.blockedAccountFragment, R.id.splashFragment) }
        assertNotEquals(R.id.blockedAccountFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun aFreshInstallSignsInFromTheSplashThenTheNextStartAsksForTheCityWhichIsThenKept() {
        val activity = openSmsVerify("9001234567")
        // The code is recorded under the full number: the ten typed digits with a 7 in front, so
        // 9001234567 becomes 79001234567. The !! fails the test if no code was sent.
        val code = backend.sentCode("79001234567")!!
        // Entering the whole code is enough; no confirm button is tapped before the dashboard is
        // awaited.
        codeInput(activity).setText(code)
        idleUntil { activity.navController.currentDestination?.id == R.id.dashboardFragment }

        // The SMS screen of the first launch leads on to the dashboard (SmsVerifyStateFactory).
        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
        // The next start skips sign-in (the site's auth cookie ends onboarding); no city is stored
        // yet, so the splash asks for it.
        val second = start()
        // A second activity on the same application, so everything stored by the first start
        // carries over.
        idleUntil { second.navController.currentDestination?.id == R.id.citiesSuggestFragment }
        assertEquals(R.id.citiesSuggestFragment, second.navController.currentDestination?.id)
        idleUntil { hasText(second.window.decorView, "Ваш город — Москва?") }
        second.requireViewById<View>(R.id.buttonRegisterProceed).performClick()
        // The suggestion of a start goes on to the registration graph, as the cities graph's first launch does.
        idleUntil { second.navController.currentDestination?.id == R.id.phoneInputFragment }
        assertEquals(R.id.phoneInputFragment, second.navController.currentDestination?.id)
        // Read through a new StandInApp, which shows that the choice was stored and not merely
        // shown.
        assertEquals("Москва", StandInApp(backend.url).authorizeRepository.location?.name)

        // With the city kept, the start after that opens the dashboard.
        val third = start()
        idleUntil { third.navController.currentDestination?.id !in listOf(null, R.id.splashFragment) }
        assertEquals(R.id.dashboardFragment, third.navController.currentDestination?.id)
    }

    @Test
    fun aWrongCodeStaysOnTheSmsScreenWithItsError() {
        val activity = openSmsVerify("9001234568")
        // Picks whichever of two codes differs from the real one, so the wrong code can never
        // match by chance.
        val wrong = if (backend.sentCode("79001234568") == "0000") "1111" else "0000"
        codeInput(activity).setText(wrong)
        // The snackbar goes again after a while, so it is caught while it is shown.
        var errorShown = false
        // errorShown stays true once set, so a snackbar that hides before the loop ends still
        // counts.
        idleUntil { errorShown = errorShown || hasText(activity.window.decorView, "Неверный код"); errorShown }

        assertEquals(R.id.smsVerifyFragment, activity.navController.currentDestination?.id)
        assertTrue(errorShown)
    }

    private fun openSmsVerify(phone: String): MainActivity {
        val activity = openPhoneInput()
        activity.requireViewById<EditText>(R.id.textInputEditTextPhone).setText(phone)
        tap(activity.requireViewById<View>(R.id.buttonPhoneSendCode).requireViewById<View>(R.id.button))
        idleUntil { activity.navController.currentDestination?.id == R.id.smsVerifyFragment }
        assertEquals(R.id.smsVerifyFragment, activity.navController.currentDestination?.id)
        return activity
    }

    private fun codeInput(activity: MainActivity): EditText =
        firstEditText(activity.requireViewById(R.id.indicatorView))!!

    /** MainActivity from the start, as after a fresh install: the splash leads on to the phone input. */
    private fun openPhoneInput(): MainActivity {
        val activity = start()
        idleUntil { activity.navController.currentDestination?.id == R.id.phoneInputFragment }
        assertEquals(R.id.phoneInputFragment, activity.navController.currentDestination?.id)
        return activity
    }

    /** Starts MainActivity of the real app against the stand-in, on a host that has a web view. */
    private fun start(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        // setup runs create, start and resume, so the start flow begins at once.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }
}
