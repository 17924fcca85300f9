@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package privileges

import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.navigation.NavDeepLinkRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import profile.profileScreen
import profile.runUntil
import profile.tap
import profile.texts as shownTexts
import registration.StandInApp
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import testing.signIn

/**
 * The privileges screen (its deep link, after the profile has loaded the user's loyalty) and its
 * history, against the stand-in's loyalty data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class PrivilegesTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    /**
     * Ends on the privileges screen with its "SMART" level shown; every test starts from here.
     */
    private fun privilegesScreen(): MainActivity {
        signIn(backend, "79161234567")
        // The device's animations are off, as in an instrumented test (the level card's glow never rests).
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = profileScreen(backend)
        runUntil { texts(activity).contains("Анна Смирнова") } // the profile has loaded the loyalty
        // Navigates by URI, as an outside link would, so the graph's deep link is what gets
        // exercised.
        activity.navController.navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse("ixvaza://profile/privileges")).build())
        runUntil { texts(activity).contains("SMART") }
        return activity
    }

    /** The texts on screen after a layout pass, as a frame would make it (a lazy list composes its items then). */
    private fun texts(activity: MainActivity): List<String> {
        // Collects every Compose root in the tree, depth first, with the view itself ahead of its
        // children.
        fun roots(view: View): List<ViewRootForTest> = listOfNotNull(view as? ViewRootForTest) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        // Without this pass the lazy list would not have composed its items, and their texts would
        // be missing.
        roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        return shownTexts(activity)
    }

    @Test
    fun thePrivilegesShowTheLevelBonusesAndActiveCoupons() {
        val activity = privilegesScreen()

        assertEquals(R.id.privilegesFragment, activity.navController.currentDestination?.id)
        val shown = texts(activity)
        // The list of shown texts is the failure message.
        assertTrue(shown.toString(), shown.contains("1 800"))
        assertTrue(shown.toString(), shown.contains("До уровня Premium осталось 8 000 ₽ покупок"))
        assertTrue(shown.toString(), shown.contains("Скидка 500 ₽ на аксессуары"))
        // This coupon must be absent from the screen.
        assertFalse(shown.toString(), shown.contains("Скидка 1 000 ₽ на смартфоны"))
    }

    @Test
    fun afterTheCodeScreenStoredTheUserTheProfileStillLoadsThePrivileges() {
        signIn(backend, "79161234567")
        // What the code screen does after the sign-in (SmsVerifyFragment): the answer caches the user's name and phone.
        runBlocking { StandInApp(backend.url).authorizeRepository.changePushStatus(false) }
        // privilegesScreen signs in once more, over the cached user.
        val shown = texts(privilegesScreen())
        assertTrue(shown.toString(), shown.containsAll(listOf("SMART", "1 800")))
    }

    @Test
    fun theHistoryListsTheOperationsAndFiltersWriteOffs() {
        val activity = privilegesScreen()
        tap(activity, "История операций")
        runUntil { texts(activity).contains("Покупка ИМ-26-00064") }

        assertEquals(R.id.privilegesHistoryFragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Покупка ИМ-26-00087", "Оплата заказа бонусами")))
        // The "Списания" filter should leave only write-offs.
        tap(activity, "Списания")
        runUntil { texts(activity).let { it.contains("Оплата заказа бонусами") && !it.contains("Покупка ИМ-26-00064") } }
        // Maps each text to whether it is shown: the purchase must be hidden and the write-off
        // kept.
        assertEquals(listOf(false, true), listOf("Покупка ИМ-26-00087", "Оплата заказа бонусами").map { texts(activity).contains(it) })
    }
}
