package registration

import android.os.Bundle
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

/** Sign-in by phone through the screens, in MainActivity of the real app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignInScreensTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun anEmptyPhoneNumberIsRefused() {
        val activity = openPhoneInput()
        val send = activity.requireViewById<View>(R.id.buttonPhoneSendCode)
        activity.requireViewById<EditText>(R.id.textInputEditTextPhone).setText("")
        tap(send.requireViewById<View>(R.id.button))
        idle()

        assertFalse(send.requireViewById<View>(R.id.button).isEnabled)
        assertEquals(R.id.phoneInputFragment, activity.navController.currentDestination?.id)
        assertNull(backend.sentCode(""))
    }

    @Test
    fun aBlockedNumberReachesTheBlockedAccountScreenWhoseButtonStartsOver() {
        val activity = openPhoneInput()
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
        idleUntil { activity.navController.currentDestination?.id !in listOf(R.id.blockedAccountFragment, R.id.splashFragment) }
        assertNotEquals(R.id.blockedAccountFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun theCodeFromTheSmsSignsInAndTheNextStartSkipsSignIn() {
        val activity = openSmsVerify("9001234567")
        val code = backend.sentCode("79001234567")!!
        codeInput(activity).setText(code)
        idleUntil { activity.navController.currentDestination?.id != R.id.smsVerifyFragment }

        assertNotEquals(R.id.smsVerifyFragment, activity.navController.currentDestination?.id)
        // The site's auth cookie from the sign-in ends onboarding: the next start skips sign-in.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get().navController
        idleUntil { next.currentDestination?.id == R.id.dashboardFragment }
        assertEquals(R.id.dashboardFragment, next.currentDestination?.id)
    }

    @Test
    fun aWrongCodeStaysOnTheSmsScreenWithItsError() {
        val activity = openSmsVerify("9001234568")
        val wrong = if (backend.sentCode("79001234568") == "0000") "1111" else "0000"
        codeInput(activity).setText(wrong)
        // The snackbar goes again after a while, so it is caught while it is shown.
        var errorShown = false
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

    /** Starts MainActivity on the registration graph (the splash that leads there is not in the build yet). */
    private fun openPhoneInput(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.registration_graph) },
            null,
        )
        idle()
        return activity
    }
}
