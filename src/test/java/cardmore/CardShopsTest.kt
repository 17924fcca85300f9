/*
 * Opens the shops screen from the delivery list on the card of product 100100. It checks both
 * pages held in ShopsFragment's child fragments: first the map page's MapView placemarks and
 * camera, then the list page's rows. The list page is reached by switching the ViewPager2, and its
 * rows are read one at a time by scrolling to each.
 */
package cardmore

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.mapview.MapView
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
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.shops.ShopsFragment
import ru.ixvaza.app.presentation.shops.list.ShopsListFragment
import ru.ixvaza.app.presentation.shops.map.ShopsMapFragment
import standin.BackendStandIn
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.openCard
import testing.screenFragment
import testing.views

/**
 * The card's pickup item opens the shops screen: its list page shows the city's shops with the product's stock
 * there, and its map page holds their placemarks, with the camera on them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardShopsTest {
    /**
     * A new backend per test instance, stopped by stopBackend after each test.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theCardsPickupListsTheShopsThatHaveTheProductAndTheMapHoldsThem() {
        // data.json: 100100 has 3 in shop 101 and none in 102 (both in Moscow, the default city), 1 in 201 (another city)
        val activity = openCard(backend.url, "100100", "Смартфон Лира 6")
        val delivery = screenFragment<ProductCardFragment>(activity)!!.requireView().requireViewById<RecyclerView>(R.id.recyclerViewDelivery)
        // Waits for the pickup row, then clicks the list's direct child that holds that text, so
        // the row itself takes the click.
        idleUntil { views(delivery).any { hasText(it, "Самовывоз из магазина") } }
        (0 until delivery.childCount).map { delivery.getChildAt(it) }.first { hasText(it, "Самовывоз из магазина") }.performClick()
        // The map fragment lives in ShopsFragment's child fragment manager, and the wait ends once
        // it exists with a view.
        idleUntil { screenFragment<ShopsFragment>(activity)?.childFragmentManager?.fragments?.any { it is ShopsMapFragment && it.view != null } == true }
        assertEquals(R.id.shopsFragment, activity.navController.currentDestination?.id)

        val shops = screenFragment<ShopsFragment>(activity)!!
        // single() fails unless there is exactly one map fragment.
        val map = shops.childFragmentManager.fragments.filterIsInstance<ShopsMapFragment>().single().requireView()
            .requireViewById<MapView>(R.id.mapView).map
        val tverskaya = Point(55.7601, 37.6136)
        val kievsky = Point(55.7433, 37.5658)
        // Two placemarks, for shops 101 and 102. Shop 201 is in another city and is left out,
        // while 102 shows even though it has none of the product.
        idleUntil { map.mapObjects.placemarks.size == 2 }
        assertEquals(setOf(tverskaya, kievsky), map.mapObjects.placemarks.map { it.geometry }.toSet())
        val target = map.cameraPosition.target
        // The camera target must lie within the box of the two points: latitude 55.7433 to 55.7601
        // and longitude 37.5658 to 37.6136. The Kievsky point is lower in both, so each range runs
        // upward. On failure the message prints the target.
        assertTrue("$target", target.latitude in kievsky.latitude..tverskaya.latitude && target.longitude in kievsky.longitude..tverskaya.longitude)

        // Page 1 is the list page, and false switches to it without a smooth scroll.
        shops.requireView().requireViewById<ViewPager2>(R.id.viewPagerShops).setCurrentItem(1, false)
        idleUntil { shops.childFragmentManager.fragments.any { it is ShopsListFragment && it.view?.let { v -> hasText(v, "Магазин на Тверской") } == true } }
        val list = shops.childFragmentManager.fragments.filterIsInstance<ShopsListFragment>().single().requireView()
            .requireViewById<RecyclerView>(R.id.recyclerViewShops)
        // the rows one by one, as the list lays out only those in the window
        val rows = (0 until list.adapter!!.itemCount).mapNotNull { position ->
            list.scrollToPosition(position)
            // idle() lets the list lay out the row at that position before its view holder is
            // asked for.
            idle()
            // Positions with no laid-out holder are dropped by mapNotNull, and so are rows without
            // a shop name view, leaving only shop rows.
            list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { it.findViewById<View>(R.id.textViewShopName) != null }
        }
        // Expected rows, in adapter order: the first shop has the product in its sales hall and
        // the second has none.
        assertEquals(
            listOf(
                listOf("Магазин на Тверской", "Москва, ул. Тверская, 7", "В наличии в торговом зале"),
                listOf("Магазин у Киевского вокзала", "Москва, пл. Киевского Вокзала, 2", "Нет в наличии"),
            ),
            rows.map { row ->
                listOf(R.id.textViewShopName, R.id.textViewShopAddress, R.id.textViewShopAvailability)
                    .map { (row.findViewById<View>(it) as android.widget.TextView).text.toString() }
            },
        )
    }
}
