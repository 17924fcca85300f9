package dashstories

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import catalog.CatalogTabScreens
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
import standin.BackendStandIn
import testing.firstEditText
import testing.tap
import testing.views

/** The dashboard's routes into the catalog, from the signed-in dashboard of the real app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DashboardRoutesTest : CatalogTabScreens() {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    @Config(qualifiers = "h1400dp") // a window tall enough for the listing's two tiles
    fun aCategoryTileOpensTheListingOfItsProducts() {
        val activity = signedInDashboard()
        tapCategory(activity, "Смартфоны")
        waitUntil("the listing's products") { shownTexts(activity).containsAll(listOf("Смартфон Лира 6", "Смартфон Лира 6 Про")) }

        assertEquals(R.id.catalogListingFragment, activity.navController.currentDestination?.id)
        assertEquals("/catalog/1", activity.navController.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    fun allCategoriesOpensTheCatalogWithTheShopsDepartments() {
        val activity = signedInDashboard()
        activity.requireViewById<View>(R.id.layoutCategoriesAll).performClick()
        waitUntil("the catalog's departments") { shownTexts(activity).containsAll(listOf("Смартфоны", "Ноутбуки", "Наушники")) }

        assertEquals(R.id.rootCatalogFragment, activity.navController.currentDestination?.id)
    }

    /** The category tile named [name]: its clickable area over the picture and the name. */
    private fun tapCategory(activity: MainActivity, name: String) {
        val title = views(activity.requireViewById(R.id.recyclerViewCategories))
            .first { it.id == R.id.textViewArticleTitle && (it as TextView).text.toString() == name }
        (title.parent as View).requireViewById<View>(R.id.viewClickableArea).performClick()
    }

    /** MainActivity through sign-in by phone to the dashboard, loaded from the stand-in. */
    private fun signedInDashboard(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.registration_graph) },
            null,
        )
        waitUntil("phone input") { activity.navController.currentDestination?.id == R.id.phoneInputFragment }
        activity.requireViewById<EditText>(R.id.textInputEditTextPhone).setText("9001234567")
        tap(activity.requireViewById<View>(R.id.buttonPhoneSendCode).requireViewById<View>(R.id.button))
        waitUntil("code input") { activity.navController.currentDestination?.id == R.id.smsVerifyFragment }
        firstEditText(activity.requireViewById(R.id.indicatorView))!!.setText(backend.sentCode("79001234567"))
        waitUntil("dashboard") {
            activity.navController.currentDestination?.id == R.id.dashboardFragment && shownTexts(activity).contains("Смартфоны")
        }
        return activity
    }
}
