package pcmore

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
import testing.hasText
import testing.idle
import testing.idleUntil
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
        val activity = openCard("100100", "Смартфон Лира 6")
        val readMore = fragment<ProductCardFragment>(activity)!!.requireView()
            .requireViewById<View>(R.id.textViewProductDescriptionReadMoreText)
        idleUntil { readMore.hasOnClickListeners() }
        readMore.performClick()
        idleUntil { fragment<DescriptionFragment>(activity)?.view != null }

        assertEquals(R.id.descriptionFragment, activity.navController.currentDestination?.id)
        val screen = fragment<DescriptionFragment>(activity)!!.requireView()
        val loaded = shadowOf(screen.requireViewById<WebView>(R.id.webViewDescription)).lastLoadDataWithBaseURL
        assertTrue(loaded.data.contains("аккумулятор на два дня работы"))
        assertEquals(backend.url.trimEnd('/'), loaded.baseUrl.trimEnd('/'))
        // the loader covers the page until the view model's show sequence ends
        idleUntil { !screen.requireViewById<View>(R.id.descriptionOverlapLayout).isShown }
        assertFalse(screen.requireViewById<View>(R.id.descriptionOverlapLayout).isShown)

        val toolbar = screen.requireViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbarDescription)
        views(toolbar).first { it is android.widget.ImageButton }.performClick()
        idle()
        assertEquals(R.id.productCardFragment, activity.navController.currentDestination?.id)
    }

    private inline fun <reified F : Fragment> fragment(activity: MainActivity): F? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.firstOrNull { it is F } as F?

    /** The card of [article], opened from the dashboard the way its product tiles open it, once its [name] shows. */
    private fun openCard(article: String, name: String): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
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
}
