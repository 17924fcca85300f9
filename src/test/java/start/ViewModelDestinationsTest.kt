/*
 * Checks, under Robolectric, which navigation command each of three view models posts after one
 * action. Each test builds the model over its Destinations, calls the action, then casts
 * `navigation.value` to the expected `NavigationCommand` subtype and compares its fields.
 */
package start

import android.provider.Settings
import app.config.ResourcesRepository
import app.navigation3.DeepLinkFactory
import app.rating2.RateProductDestinations
import app.rating2.RateProductSuccessViewModel
import app.webview.AppSettingsDestinations
import app.webview.WebViewSettingsViewModel
import evberex.navigation.DeepLinkDestinations
import evberex.navigation.DeepLinkViewModel
import navigation.NavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.ixvaza.app.R

/** The commands view models send through their Destinations. */
@RunWith(RobolectricTestRunner::class)
class ViewModelDestinationsTest {

    @Test
    fun appDetailsOpenTheSystemWebViewsSettingsNotTheApps() {
        val model = WebViewSettingsViewModel(AppSettingsDestinations())
        model.openAppDetails()

        // A null value or another command subtype makes this cast throw, failing the test before
        // any assertion.
        val intent = (model.navigation.value as NavigationCommand.IntentCommand).intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The data URI names the WebView package, so the system opens that package's details
        // screen and not this app's.
        assertEquals("package:com.google.android.webview", intent.dataString)
    }

    @Test
    fun aVideoOpensAtItsSliderPosition() {
        // `ResourcesRepository` is given the Robolectric application, so the factory builds the
        // link in a real `Context`.
        val model = DeepLinkViewModel(DeepLinkDestinations(DeepLinkFactory(ResourcesRepository(RuntimeEnvironment.getApplication()))))
        model.openEvbeRex("v42", 3)

        val command = model.navigation.value as NavigationCommand.DirectionCommand
        // The id goes into the path and the position 3 into the `sliderPosition` query parameter.
        assertEquals("ixvaza://video/v42?sliderPosition=3", command.destination.uri.toString())
    }

    @Test
    fun productFeedbackCarriesTheArticle() {
        val model = RateProductSuccessViewModel(RateProductDestinations())
        model.openProductFeedback("30061234")

        val directions = (model.navigation.value as NavigationCommand.NavigateCommand).destination
        // Both the action id and the "article" argument must match, so a wrong action with the
        // right article still fails.
        assertEquals(R.id.action_rateProductSuccessFragment_to_productFeedbackFragment, directions.actionId)
        assertEquals("30061234", directions.arguments.getString("article"))
    }
}
