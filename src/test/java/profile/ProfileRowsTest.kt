/*
 * Robolectric tests of the profile's rows, the feedback form and two deep-linked sheets, each test
 * with its own backend. A test opens the profile through profileScreen, then either taps Compose
 * text with tap and texts or navigates to a deep-link Uri. The feedback form is built from Views,
 * so its fields and button are driven through findViewById. Steps wait with runUntil, which pumps
 * snapshot notifications and the main looper until a condition holds or time runs out. Assertions
 * read what the backend recorded in helpOps and gameOps.
 */
package profile

import android.net.Uri
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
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
import standin.BackendStandIn
import testing.hasText
import testing.views

/**
 * The profile's rows that lead to the screens of other graphs (favourites, compare) and to its help
 * and feedback screens; the feedback form (ru.ixvaza.app.presentation.feedback) sends a message to
 * the stand-in and refuses an order number of the wrong length as its form check does; the personal
 * consultant's sheet (ixvaza://profile/consultant) shows the stand-in's support phones; the game link
 * (ixvaza://profile/game) opens the game offer sheet with the stand-in's game.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileRowsTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun eachRowOpensItsScreen() {
        val activity = profileScreen(backend)
        for ((row, screen) in listOf("Избранное" to R.id.favoritesFragment, "Сравнение" to R.id.compareCategoriesFragment,
            "Обратная связь" to R.id.feedbackFragment, "Помощь" to R.id.helpFragment)) {
            // Before each tap, waits until the profile is current again after the previous pop and
            // the row's text has been composed.
            runUntil { activity.navController.currentDestination?.id == R.id.profileFragment && texts(activity).contains(row) }
            tap(activity, row)
            runUntil { activity.navController.currentDestination?.id == screen }

            // The row's text is the failure message, so a wrong destination names its row.
            assertEquals(row, screen, activity.navController.currentDestination?.id)
            // Returns to the profile so the next row can be tapped.
            activity.navController.popBackStack()
        }
    }

    @Test
    fun feedbackSentReachesTheStandIn() {
        val activity = feedbackForm()
        // An empty order number is accepted, unlike the seven-digit one below.
        fill(activity, order = "")
        // The View overload of tap, by id; this field opens the topic picker dialog.
        tap(activity, R.id.editTextFeedbackTheme)
        // dialogHasText turns the exception dialogRoot throws while no dialog is shown yet into
        // false.
        runUntil { activity.navController.currentDestination?.id == R.id.feedbackTopicFragment && dialogHasText(activity, "Оплата") }
        views(dialogRoot(activity)).first { it.hasOnClickListeners() && hasText(it, "Оплата") }.performClick()
        runUntil { activity.navController.currentDestination?.id == R.id.feedbackFragment }
        assertEquals("Оплата", field(activity, R.id.editTextFeedbackTheme).text.toString())

        send(activity)
        runUntil { backend.helpOps.feedback.isNotEmpty() }

        // Worked mapping: the typed "9161234567" arrives as "+7 (916) 123-45-67", the topic
        // "Оплата" is sent as subject PAYMENT, and the empty order stays "". single() also checks
        // that exactly one message was sent.
        assertEquals(mapOf("subject" to "PAYMENT", "name" to "Анна", "phone" to "+7 (916) 123-45-67", "email" to "anna@example.ru",
            "order" to "", "message" to "Курьер опоздал"), backend.helpOps.feedback.single())
    }

    @Test
    fun anOrderNumberOfSevenDigitsIsRefused() {
        val activity = feedbackForm()
        fill(activity, order = "1234567")
        send(activity)
        // Idles once instead of polling, then checks the field's error and that the backend
        // received nothing.
        testing.idle()

        assertEquals("Номер заказа состоит из 8 цифр",
            activity.findViewById<TextInputLayout>(R.id.textInputFeedbackOrder)!!.error?.toString())
        assertTrue(backend.helpOps.feedback.isEmpty())
    }

    @Test
    fun theConsultantShowsTheSupportPhones() {
        val activity = profileScreen(backend)
        // The consultant sheet is reached by its deep link, not through a profile row.
        activity.navController.navigate(Uri.parse("ixvaza://profile/consultant"))
        runUntil { texts(activity).contains("8 800 100-00-00") }

        assertEquals(R.id.personalConsultantFragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("8 800 100-00-00", "Бесплатно по России", "+7 495 100-00-00")))
    }

    @Test
    fun theGameLinkOpensTheOffer() {
        val activity = profileScreen(backend)
        // The game link comes from a string resource, not a literal Uri.
        activity.navController.navigate(Uri.parse(activity.getString(R.string.profile_deeplink_game)))
        runUntil { activity.navController.currentDestination?.id == R.id.gameOfferFragment && texts(activity).contains("Игра «Монетки»") }

        assertEquals(R.id.gameOfferFragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Игра «Монетки»", "Собирайте монетки и меняйте их на скидки", "Играть", "Не сейчас")))
    }

    @Test
    fun theOffersNotNowDeclinesTheGameAndClosesTheSheet() {
        val activity = profileScreen(backend)
        activity.navController.navigate(Uri.parse(activity.getString(R.string.profile_deeplink_game)))
        runUntil { activity.navController.currentDestination?.id == R.id.gameOfferFragment && texts(activity).contains("Игра «Монетки»") }

        tap(activity, "Не сейчас")
        runUntil { activity.navController.currentDestination?.id != R.id.gameOfferFragment }

        // Exactly one decline call is recorded, with this value.
        assertEquals(listOf(7), backend.gameOps.dontShowAgain.toList())
        assertEquals(R.id.profileFragment, activity.navController.currentDestination?.id)
    }

    private fun feedbackForm(): MainActivity {
        val activity = profileScreen(backend)
        activity.navController.navigate(Uri.parse("ixvaza://profile/feedback"))
        // The form is ready once its send button exists.
        runUntil { activity.findViewById<View>(R.id.buttonFeedbackSend) != null }
        return activity
    }

    private fun fill(activity: MainActivity, order: String) {
        field(activity, R.id.editTextFeedbackName).setText("Анна")
        // The phone is typed without its country prefix; the sent value above shows how the form
        // formats it.
        field(activity, R.id.editTextFeedbackPhone).setText("9161234567")
        field(activity, R.id.editTextFeedbackEmail).setText("anna@example.ru")
        field(activity, R.id.editTextFeedbackOrder).setText(order)
        field(activity, R.id.editTextFeedbackMessage).setText("Курьер опоздал")
    }

    /** The send button's own button (StatefulMaterialButton takes its click listener there). */
    private fun send(activity: MainActivity) {
        activity.findViewById<View>(R.id.buttonFeedbackSend)!!.requireViewById<View>(R.id.button).performClick()
    }

    /**
     * Throws if the field is not in the activity's view tree.
     */
    private fun field(activity: MainActivity, id: Int): EditText = activity.findViewById(id)!!

    private fun tap(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
    }

    /**
     * firstNotNullOf throws when no child fragment of the nav host currently shows a dialog
     * window.
     */
    private fun dialogRoot(activity: MainActivity): View =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .firstNotNullOf<androidx.fragment.app.Fragment, View> { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView }

    private fun dialogHasText(activity: MainActivity, text: String): Boolean =
        runCatching { hasText(dialogRoot(activity), text) }.getOrDefault(false)
}
