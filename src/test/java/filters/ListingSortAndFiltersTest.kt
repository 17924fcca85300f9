/*
 * Drives one category's listing through the app's real screens under Robolectric. Each backend
 * test starts BackendStandIn and stops it in finally. openListing walks from the catalog tab to
 * the listing and waits for its two products. products, saveButton and clickInSheet read and work
 * the shown views and the Compose sort sheet, while tap, waitUntil, shownTexts and rows come from
 * CatalogTabScreens. The last two tests use no backend: they build single filter rows in a bare
 * themed parent and check what the rows report through their callbacks.
 */
package filters

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import catalog.CatalogTabScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilterOption
import ru.ixvaza.app.data.model.catalog.filter.CatalogRangeFilter
import ru.ixvaza.app.data.model.catalog.filter.FocusedField
import ru.ixvaza.app.presentation.catalog.filters.main.adapter.checkbox.CatalogCheckboxFilterItemViewHolder
import ru.ixvaza.app.presentation.catalog.filters.main.adapter.range.CatalogDecimalRangeFilterViewHolder
import ru.ixvaza.app.presentation.catalog.filters.main.adapter.range.CatalogIntegerRangeFilterViewHolder
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.views.StatefulMaterialButton
import standin.BackendStandIn
import testing.FakeAndroidKeyStore
import testing.views

/**
 * The listing of "Смартфоны Лира" reached from the catalog tab, against the backend stand-in: its sort sheet orders
 * the products by price, its fast filter and its filter screen (and its "show all" list) leave only the products with
 * the chosen value.
 */
@RunWith(RobolectricTestRunner::class)
// a screen tall enough for both tiles of the listing at their real size (looks)
@Config(application = IxvazaApp::class, qualifiers = "h1400dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ListingSortAndFiltersTest : CatalogTabScreens() {

    @Test
    fun theSortSheetOrdersTheListingByPriceExpensiveFirst() {
        // Stopped in finally, so the backend is stopped even when an assertion or a wait throws.
        val backend = BackendStandIn.start()
        try {
            val activity = openListing(backend.url)
            // The default order is the baseline, and the sort has to reverse it for the test to
            // prove anything.
            assertEquals(listOf("Смартфон Лира 6", "Смартфон Лира 6 Про"), products(activity))

            // The sort control is tapped through the label it shows before any choice, the
            // popularity string.
            tap(activity, activity.getString(R.string.catalog_sort_popularity))
            // The sheet is a navigation destination, so the nav controller shows it open before
            // clickInSheet looks for its dialog.
            waitUntil("sort sheet") { activity.navController.currentDestination?.id == R.id.catalogSortBottomSheetDialog }
            // the sheet lists popularity, price (cheap first), price (expensive first), rating
            clickInSheet(activity.getString(R.string.catalog_sort_price), index = 1)

            // Polled, because the new order appears only after the listing reloads from the
            // backend: the two names swap places.
            waitUntil("expensive first") { products(activity) == listOf("Смартфон Лира 6 Про", "Смартфон Лира 6") }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aFastFilterLeavesTheProductsWithItsValue() {
        val backend = BackendStandIn.start()
        try {
            val activity = openListing(backend.url)
            // The fast filter's chip appears only after the listing has loaded, so it is awaited
            // before the tap.
            waitUntil("fast filter") { shownTexts(activity).contains("256 ГБ") }

            tap(activity, "256 ГБ")

            // Of the two products only the Pro has this value, so exactly one name must remain.
            waitUntil("filtered") { products(activity) == listOf("Смартфон Лира 6 Про") }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun theFilterScreensChoiceFiltersTheListing() {
        val backend = BackendStandIn.start()
        try {
            val activity = openListing(backend.url)
            // Several views can carry this id, so the first one that is shown gets the click.
            views(activity.window.decorView).first { it.id == R.id.iconFilters && it.isShown }.performClick()
            waitUntil("filter screen") { activity.navController.currentDestination?.id == R.id.catalogFilterFragment }
            // Each option label carries its product count, one each here, so choosing one should
            // leave one product.
            waitUntil("its options") { shownTexts(activity).containsAll(listOf("Встроенная память", "128 ГБ (1)", "256 ГБ (1)")) }
            // Before any choice the save button counts both products of the listing, using the
            // plural resource formatted for 2.
            assertEquals(activity.resources.getQuantityString(R.plurals.catalog_filter_products, 2, 2), saveButton(activity).text)

            tap(activity, "256 ГБ (1)")
            // The button's count drops to the plural for 1 before saving, so the screen recounts
            // from the choice.
            waitUntil("the choice's count") { saveButton(activity).text == activity.resources.getQuantityString(R.plurals.catalog_filter_products, 1, 1) }
            // The click goes to the inner view with id button, not to the StatefulMaterialButton
            // itself.
            saveButton(activity).requireViewById<View>(R.id.button).performClick()

            // Saving returns to the listing, which must then show only the product with the chosen
            // memory.
            waitUntil("listing") { activity.navController.currentDestination?.id == R.id.catalogListingFragment }
            waitUntil("filtered") { products(activity) == listOf("Смартфон Лира 6 Про") }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun showAllListsAFiltersOptionsAndItsChoiceReturnsToTheFilterScreen() {
        val backend = BackendStandIn.start()
        try {
            val activity = openListing(backend.url)
            views(activity.window.decorView).first { it.id == R.id.iconFilters && it.isShown }.performClick()
            // The colour filter's title appearing marks the filter screen as loaded.
            waitUntil("filter screen") { shownTexts(activity).contains("Цвет") }

            // Show all opens the full option list of a filter, here the colour one with Чёрный and
            // Белый.
            tap(activity, activity.getString(R.string.catalog_filters_show_all))
            waitUntil("all options") { activity.navController.currentDestination?.id == R.id.catalogFilterAdditionalFragment }
            waitUntil("the options with products") { shownTexts(activity).containsAll(listOf("Чёрный", "Белый")) }
            tap(activity, "Белый")
            // Saving in the full list hands its choice back to the filter screen, not to the
            // listing.
            saveButton(activity).requireViewById<View>(R.id.button).performClick()

            // Both conditions are checked together, because the destination can change before the
            // count does; one white product gives the plural for 1.
            waitUntil("back with the choice") {
                activity.navController.currentDestination?.id == R.id.catalogFilterFragment &&
                    saveButton(activity).text == activity.resources.getQuantityString(R.plurals.catalog_filter_products, 1, 1)
            }
        } finally {
            backend.stop()
        }
    }

    /** A To below the filter's minimum, then Done in From: the integer and decimal range rows clamp both to it. */
    @Test
    fun aRangeRowClampsAToBelowTheMinimumOnDone() {
        FakeAndroidKeyStore.install()
        // The holders inflate into a FrameLayout themed with AppTheme that is never attached to a
        // window, so only binding and editor actions run.
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        // A price filter whose values span 10 to 500; the other positional values are passed as
        // the constructor takes them.
        val filter = CatalogRangeFilter("Цена", "price", null, "", 1.0, 10.0, 500.0, 10.0, 500.0, 10.0, 500.0, false, FocusedField.UNKNOWN)
        // Each holder's range callback appends one pair here, in holder order, with the integer
        // row first.
        val ranges = mutableListOf<Pair<Float, Float>>()
        listOf(
            CatalogIntegerRangeFilterViewHolder(parent, { _, from, to -> ranges += from to to }, { _, _ -> }).also { it.bind(filter) },
            CatalogDecimalRangeFilterViewHolder(parent, { _, from, to -> ranges += from to to }, { _, _ -> }).also { it.bind(filter) },
        ).forEach { row ->
            row.itemView.requireViewById<TextView>(R.id.editTextPriceTo).text = "5"
            // To is set to 5 first with no action. Done on From with 20 then reports the range,
            // and both ends clamp to the minimum 10, giving 10 to 10.
            row.itemView.requireViewById<TextView>(R.id.editTextPriceFrom).run { text = "20"; onEditorAction(EditorInfo.IME_ACTION_DONE) }
        }
        // Two pairs, one per holder; a holder that reported nothing, or reported twice, would
        // change the list's length.
        assertEquals(listOf(10f to 10f, 10f to 10f), ranges)
    }

    /** A chosen option whose quantity fell to zero: binding shows it unchecked without reporting a tap on it. */
    @Test
    fun aChosenOptionWithNoProductsIsUncheckedWithoutATap() {
        FakeAndroidKeyStore.install()
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val taps = mutableListOf<CatalogCheckboxFilterOption>()
        // The click callback records every option the row reports as tapped.
        val row = CatalogCheckboxFilterItemViewHolder(parent) { taps += it }
        // Quantity 0 with the chosen flag set: the case where the stale choice must be dropped.
        row.bind(CatalogCheckboxFilterOption("1000-5000", "1 000 – 5 000", 0, "", true))

        assertEquals(false, row.itemView.requireViewById<CheckBox>(R.id.checkBoxPriceFilter).isChecked)
        // An empty list shows that binding changed the box without going through the tap callback.
        assertEquals(emptyList<CatalogCheckboxFilterOption>(), taps)
    }

    /**
     * Looked up on each call instead of being kept, so it always reads whichever screen is
     * current.
     */
    private fun saveButton(activity: MainActivity) =
        views(activity.window.decorView).filterIsInstance<StatefulMaterialButton>().first { it.id == R.id.buttonSaveFilters }

    /** From the catalog tab through the department "Смартфоны" and its group to the listing of "Смартфоны Лира". */
    private fun openListing(url: String): MainActivity {
        val activity = openCatalogTab(url)
        waitUntil("departments") { shownTexts(activity).contains("Смартфоны") }
        tap(activity, "Смартфоны")
        // The exact list of rows identifies the department's screen: its group and the
        // all-categories row.
        waitUntil("its groups") { rows(activity) == listOf("Смартфоны", "Все категории") }
        tapRow(activity, "Смартфоны")
        waitUntil("the group's sections") { rows(activity) == listOf("Смартфоны Лира", "Аксессуары") }
        tapRow(activity, "Смартфоны Лира")
        // The wait is on the count, not the names, which leaves the order for the tests to check.
        waitUntil("its products") { products(activity).size == 2 }
        return activity
    }

    /** The names of the listing's product rows, in the list's order. */
    private fun products(activity: MainActivity): List<String> {
        // Only the shown listing counts; while it is absent, the empty list keeps the callers'
        // waits polling.
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>()
            .firstOrNull { it.id == R.id.emptyRecyclerViewListing && it.isShown } ?: return emptyList()
        // Children are sorted by adapter position because the RecyclerView's child order need not
        // follow the data. Within each row, only the shown name views are read.
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
            .flatMap { row -> views(row).filter { it.id == R.id.textViewProductName && it.isShown } }
            .map { (it as TextView).text.toString() }
    }

    /** Clicks the [index]th Compose row showing [text] in the shown sheet. */
    private fun clickInSheet(text: String, index: Int) {
        // The sort sheet is the latest dialog, so its Compose root is searched in that dialog's
        // own window, apart from the activity's.
        val root = composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // The unmerged tree keeps each Text on its own node, so index counts every node with that
        // text in tree order.
        var node: SemanticsNode? = nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }[index]
        // Climbs to the nearest ancestor with a click action, the row that wraps the text; if
        // there is none, the next line throws.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Searches depth first and returns the first Compose root it meets, or null if there is none.
     */
    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    /**
     * Preorder, a node before its children, which fixes the order that clickInSheet's index counts
     * in.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
