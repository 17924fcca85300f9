package productcard

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
import testing.openCard
import testing.screenFragment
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
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        // The card's view is read once openCard has shown the product.
        val card = screenFragment<ProductCardFragment>(activity)?.view!!

        card.requireViewById<View>(R.id.layoutSpecificationsAll).performClick()
        // A value deep in the list marks that the specifications have arrived.
        idleUntil { screenFragment<SpecificationsFragment>(activity)?.view?.let { hasText(it, "Оперативная память") } == true }

        assertEquals(R.id.specificationsFragment, activity.navController.currentDestination?.id)
        val specs = screenFragment<SpecificationsFragment>(activity)?.view!!
        // Group titles, values and file names that must all appear; each one is its own failure
        // message.
        listOf("Экран", "Диагональ", "6.1 дюйма", "Память", "Китай", "4600000100100", "12 месяцев", "Инструкция")
            .forEach { assertTrue(it, hasText(specs, it)) }
    }

    @Test
    fun aProductWithoutInstructionOrSchemeShowsNoFilesSection() {
        val activity = openCard(backend.url, "300100", "Наушники Эхо")
        screenFragment<ProductCardFragment>(activity)?.view!!.requireViewById<View>(R.id.layoutSpecificationsAll).performClick()
        idleUntil { screenFragment<SpecificationsFragment>(activity)?.view?.let { hasText(it, "Bluetooth 5.3") } == true }

        val specs = screenFragment<SpecificationsFragment>(activity)?.view!!
        assertTrue(hasText(specs, "Вьетнам"))
        // Without an instruction or a scheme, the files list and its divider stay hidden.
        assertFalse(specs.requireViewById<View>(R.id.recyclerViewSpecificationFiles).isShown)
        assertFalse(specs.requireViewById<View>(R.id.viewSpecificationFilesDivider).isShown)
    }

    @Test
    fun onlyTheFirstSpecificationGroupIsOpenAndATapOnAnotherOpensIt() {
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        screenFragment<ProductCardFragment>(activity)?.view!!.requireViewById<View>(R.id.layoutSpecificationsAll).performClick()
        idleUntil { screenFragment<SpecificationsFragment>(activity)?.view?.let { hasText(it, "Оперативная память") } == true }
        val specs = screenFragment<SpecificationsFragment>(activity)?.view!!
        // A group is the parent of the first inner list whose parent shows the title anywhere,
        // rows included.
        fun group(title: String) = testing.views(specs).first { g ->
            g.id == R.id.recyclerViewSpecifications && hasText(g.parent as View, title)
        }.parent as View
        // A group's rows are its inner list, shown only while the group is open.
        val groupRows = { title: String -> group(title).requireViewById<View>(R.id.recyclerViewSpecifications) }
        assertTrue(groupRows("Экран").isShown)
        assertFalse(groupRows("Память").isShown)

        // Tapping the group's view opens it.
        group("Память").performClick()
        idle()

        assertTrue(groupRows("Память").isShown)
        // Opening one group leaves the first group open as well.
        assertTrue(groupRows("Экран").isShown)
    }

    @Test
    @Config(qualifiers = "h1400dp") // a window tall enough for the reviews' summary above the list
    fun allReviewsOnTheCardOpenTheProductsReviewsFromTheStandIn() {
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        screenFragment<ProductCardFragment>(activity)?.view!!.requireViewById<View>(R.id.layoutReviewsAll).performClick()
        // The list shows the reviews that fit the window: the first one, as the stand-in sends them.
        val texts = listOf("Анна", "Быстрый и лёгкий", "Экран")
        idleUntil { screenFragment<ProductReviewFragment>(activity)?.view?.let { v -> texts.all { hasText(v, it) } } == true }

        assertEquals(R.id.productReviewFragment, activity.navController.currentDestination?.id)
        val reviews = screenFragment<ProductReviewFragment>(activity)?.view!!
        texts.forEach { assertTrue(it, hasText(reviews, it)) }
    }

}
