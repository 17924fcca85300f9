package pcmore

import android.view.View
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.productcard.description.DescriptionFragment
import standin.BackendStandIn
import testing.idle
import testing.idleUntil
import testing.openCard
import testing.screenFragment
import testing.views

/** The product card's full description, opened by the card's "read more" in MainActivity of the real app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardDescriptionTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun readMoreOnTheCardOpensTheDescriptionWithTheStandInsHtmlAndItsBackButtonReturnsToTheCard() {
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        val readMore = screenFragment<ProductCardFragment>(activity)!!.requireView()
            .requireViewById<View>(R.id.textViewProductDescriptionReadMoreText)
        // The listener arrives once the card's data is bound; a click before that would do
        // nothing.
        idleUntil { readMore.hasOnClickListeners() }
        readMore.performClick()
        idleUntil { screenFragment<DescriptionFragment>(activity)?.view != null }

        assertEquals(R.id.descriptionFragment, activity.navController.currentDestination?.id)
        val screen = screenFragment<DescriptionFragment>(activity)!!.requireView()
        // Holds the arguments of the web view's last loadDataWithBaseURL call.
        val loaded = shadowOf(screen.requireViewById<WebView>(R.id.webViewDescription)).lastLoadDataWithBaseURL
        assertTrue(loaded.data.contains("аккумулятор на два дня работы"))
        assertEquals(backend.url.trimEnd('/'), loaded.baseUrl.trimEnd('/'))
        // the loader covers the page until the view model's show sequence ends
        idleUntil { !screen.requireViewById<View>(R.id.descriptionOverlapLayout).isShown }
        assertFalse(screen.requireViewById<View>(R.id.descriptionOverlapLayout).isShown)

        val toolbar = screen.requireViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbarDescription)
        // The toolbar's navigation button is its first ImageButton.
        views(toolbar).first { it is android.widget.ImageButton }.performClick()
        idle()
        assertEquals(R.id.productCardFragment, activity.navController.currentDestination?.id)
    }

}
