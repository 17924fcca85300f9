package productcard

import android.os.Bundle
import android.view.View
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.productreview.ProductReviewFragment
import ru.ixvaza.app.presentation.specifications.SpecificationsFragment
import standin.BackendStandIn
import testing.hasText
import testing.idle
import testing.idleUntil

/** The screens the product card opens (its "all specifications" and "all reviews" links), in MainActivity of the real app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProductCardSubScreensTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun allSpecificationsOnTheCardOpenTheProductsSpecificationsFromTheStandIn() {
        val activity = openCard("100100", "Смартфон Лира 6")
        val card = screenOf<ProductCardFragment>(activity)!!

        card.requireViewById<View>(R.id.layoutSpecificationsAll).performClick()
        idleUntil { screenOf<SpecificationsFragment>(activity)?.let { hasText(it, "Оперативная память") } == true }

        assertEquals(R.id.specificationsFragment, activity.navController.currentDestination?.id)
        val specs = screenOf<SpecificationsFragment>(activity)!!
        listOf("Экран", "Диагональ", "6.1 дюйма", "Память", "Китай", "4600000100100", "12 месяцев", "Инструкция")
            .forEach { assertTrue(it, hasText(specs, it)) }
    }

    @Test
    fun aProductWithoutInstructionOrSchemeShowsNoFilesSection() {
        val activity = openCard("300100", "Наушники Эхо")
        screenOf<ProductCardFragment>(activity)!!.requireViewById<View>(R.id.layoutSpecificationsAll).performClick()
        idleUntil { screenOf<SpecificationsFragment>(activity)?.let { hasText(it, "Bluetooth 5.3") } == true }

        val specs = screenOf<SpecificationsFragment>(activity)!!
        assertTrue(hasText(specs, "Вьетнам"))
        assertFalse(specs.requireViewById<View>(R.id.recyclerViewSpecificationFiles).isShown)
        assertFalse(specs.requireViewById<View>(R.id.viewSpecificationFilesDivider).isShown)
    }

    @Test
    fun onlyTheFirstSpecificationGroupIsOpenAndATapOnAnotherOpensIt() {
        val activity = openCard("100100", "Смартфон Лира 6")
        screenOf<ProductCardFragment>(activity)!!.requireViewById<View>(R.id.layoutSpecificationsAll).performClick()
        idleUntil { screenOf<SpecificationsFragment>(activity)?.let { hasText(it, "Оперативная память") } == true }
        val specs = screenOf<SpecificationsFragment>(activity)!!
        fun group(title: String) = testing.views(specs).first { g ->
            g.id == R.id.recyclerViewSpecifications && hasText(g.parent as View, title)
        }.parent as View
        val groupRows = { title: String -> group(title).requireViewById<View>(R.id.recyclerViewSpecifications) }
        assertTrue(groupRows("Экран").isShown)
        assertFalse(groupRows("Память").isShown)

        group("Память").performClick()
        idle()

        assertTrue(groupRows("Память").isShown)
        assertTrue(groupRows("Экран").isShown)
    }

    @Test
    fun allReviewsOnTheCardOpenTheProductsReviewsFromTheStandIn() {
        val activity = openCard("100100", "Смартфон Лира 6")
        screenOf<ProductCardFragment>(activity)!!.requireViewById<View>(R.id.layoutReviewsAll).performClick()
        val texts = listOf("Анна", "Быстрый и лёгкий", "Экран", "Олег", "Хорошая камера", "Батарея")
        idleUntil { screenOf<ProductReviewFragment>(activity)?.let { v -> texts.all { hasText(v, it) } } == true }

        assertEquals(R.id.productReviewFragment, activity.navController.currentDestination?.id)
        val reviews = screenOf<ProductReviewFragment>(activity)!!
        texts.forEach { assertTrue(it, hasText(reviews, it)) }
    }

    /** The root view of the screen of type [F] in the navigation host, once it is there. */
    private inline fun <reified F : Fragment> screenOf(activity: MainActivity): View? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.firstOrNull { it is F }?.view

    /** The card of [article] opened from the dashboard the way its product tiles open it, once it shows [name]. */
    private fun openCard(article: String, name: String): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.dashboard_graph) },
            null,
        )
        idle()
        activity.navController.navigate(R.id.action_dashboardFragment_to_fragmentProductCard, bundleOf("article" to article))
        idleUntil { screenOf<ProductCardFragment>(activity)?.let { hasText(it, name) } == true }
        return activity
    }
}
