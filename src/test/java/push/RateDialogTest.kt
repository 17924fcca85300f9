/*
 * Opens the rating dialog in MainActivity and steps its ViewFlipper from the first question to the
 * last page, checking what reaches the backend's pushOps.appRatings. The graph is set with
 * registration_graph as its start before the direction is navigated. A comment shorter than the
 * required length must leave the list empty; a long comment is then recorded together with the
 * chosen star count.
 */
package push

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.navigation.fragment.NavHostFragment
import app.navigation.web.AppDirections
import com.google.android.material.textfield.TextInputLayout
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
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.rate.RateFragment
import standin.BackendStandIn
import testing.idle
import testing.idleUntil

/** The app rating dialog, opened by the code's direction to it (AppDirections.toSettings) in MainActivity of the real app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RateDialogTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aRatingWithItsCommentIsSavedAtTheServerAndAnEmptyCommentIsRefused() {
        StartLauncher.pointEndpointsAt(backend.url)
        // Created step by step with a saved-state bundle rather than through setup(), after the
        // endpoints point at the backend.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.registration_graph) },
            null,
        )
        idle()
        // The direction yields a NavigateCommand, whose destination and arguments are navigated to
        // directly.
        val command = AppDirections().toSettings() as navigation.NavigationCommand.NavigateCommand
        activity.navController.navigate(command.destination, command.arguments)
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The rating screen is a dialog fragment, so every view lookup goes through its dialog
        // rather than the activity.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<RateFragment>().single().requireDialog()
        // Each click is followed by idle, so the flipper has switched pages before the next
        // lookup.
        fun click(id: Int) { dialog.requireViewById<View>(id).performClick(); idle() }
        val flipper = dialog.requireViewById<ViewFlipper>(R.id.viewFlipperRate)

        click(R.id.buttonQuestionAccept)
        // The fourth indicator selects four stars, the rating expected in the recorded pair below.
        click(R.id.textViewForthIndicator)
        click(R.id.buttonStarsSend)
        // Index 2 is the comment page reached after sending the stars.
        assertEquals(2, flipper.displayedChild)

        // An empty comment is not sent: the field asks for 30 characters.
        val send = dialog.requireViewById<View>(R.id.buttonSendFeedback).requireViewById<View>(R.id.button)
        send.performClick()
        idle()
        assertEquals("Напишите не меньше 30 символов", dialog.requireViewById<TextInputLayout>(R.id.textInputLayoutFeedback).error)
        assertTrue(backend.pushOps.appRatings.isEmpty())

        val comment = "Хочется больше фильтров в каталоге и тёмную тему"
        dialog.requireViewById<TextView>(R.id.textInputEditTextFeedback).text = comment
        send.performClick()
        // Sending is asynchronous, so the test waits for page 3, which shows only after the rating
        // was accepted.
        idleUntil { flipper.displayedChild == 3 }
        assertEquals(listOf(4 to comment), backend.pushOps.appRatings)
        assertEquals(3, flipper.displayedChild)
    }
}
