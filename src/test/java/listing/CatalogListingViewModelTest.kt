/*
 * Checks CatalogListingViewModel without any fragment, taking it from appViewModel against a
 * single backend that the whole class shares. A test sets articleCode or searchQuery, calls load,
 * then polls with idleUntil until baseInfo holds a result. shownNames turns the PagingData in
 * products into plain names by submitting it to an AsyncPagingDataDiffer, as a list adapter would.
 * The backend starts when the companion object is initialised and is stopped once, after the
 * class's last test.
 */
package listing

import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.core.result.Result2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.presentation.catalog.listing.CatalogListingViewModel
import ru.ixvaza.common.model.product.ListingProduct
import standin.BackendStandIn
import testing.appViewModel
import testing.idleUntil

/**
 * The catalog listing's view model, made by the app's own view-model factory, loading a section and a search
 * from the backend stand-in (the listing's fragment is not in the build yet).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CatalogListingViewModelTest {
    /**
     * Every test instance points at the same sharedBackend, so all tests read one server's data.
     */
    private val backend = sharedBackend

    @Test
    fun aLeafSectionListsItsProducts() {
        val viewModel = listingViewModel()
        // A section is chosen by its catalog path; anUnknownSectionEndsInAnError shows that an
        // unknown path ends in an error.
        viewModel.articleCode = "/catalog/11/"
        viewModel.load()
        // load returns before its result arrives, so the test waits for Success before reading the
        // title.
        idleUntil { viewModel.baseInfo.value is Result2.Success }

        assertEquals("Смартфоны Лира", viewModel.baseInfo.value?.getOrNull()?.title)
        assertEquals(listOf("Смартфон Лира 6", "Смартфон Лира 6 Про"), shownNames(viewModel))
    }

    @Test
    fun aSearchQueryListsTheMatchingProducts() {
        val viewModel = listingViewModel()
        // Setting searchQuery instead of articleCode makes load run a search, and only "Наушники
        // Эхо" is expected to match.
        viewModel.searchQuery = "наушники"
        viewModel.load()
        idleUntil { viewModel.baseInfo.value is Result2.Success }

        assertEquals(listOf("Наушники Эхо"), shownNames(viewModel))
    }

    /** The listing's screen fills its rows when the paging data arrives, and only from base info it already holds. */
    @Test
    fun theBaseInfoIsThereWhenThePagingDataArrives() {
        val viewModel = listingViewModel()
        var baseInfoWhenProductsArrived: Result2<*>? = null
        // At every emission of products, the observer records baseInfo as it stands at that
        // moment. The observer is attached before load, so it also sees the emissions that load
        // causes.
        viewModel.products.observeForever { baseInfoWhenProductsArrived = viewModel.baseInfo.value }
        viewModel.articleCode = "/catalog/11/"
        viewModel.load()
        idleUntil { baseInfoWhenProductsArrived != null }

        // Success here means baseInfo was already set when the paging data reached observers, not
        // after it.
        assertTrue(baseInfoWhenProductsArrived is Result2.Success)
    }

    @Test
    fun anUnknownSectionEndsInAnError() {
        val viewModel = listingViewModel()
        viewModel.articleCode = "/catalog/999/"
        viewModel.load()
        idleUntil { viewModel.baseInfo.value is Result2.Error }

        // The error's cause carries the message given for the unknown section.
        assertEquals("Раздел не найден", (viewModel.baseInfo.value as Result2.Error).cause.message)
    }

    /** The names of the products the listing's paging data holds, as a list adapter would show them. */
    private fun shownNames(viewModel: CatalogListingViewModel): List<String> {
        // products must hold a value before there is anything to submit.
        idleUntil { viewModel.products.value != null }
        // The item callback matches items by article and compares contents by equality. The update
        // callback ignores every change, because only the final snapshot is read.
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<ListingProduct>() {
                override fun areItemsTheSame(old: ListingProduct, new: ListingProduct) = old.article == new.article
                override fun areContentsTheSame(old: ListingProduct, new: ListingProduct) = old == new
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) = Unit
                override fun onRemoved(position: Int, count: Int) = Unit
                override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
                override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
            },
        )
        val data: PagingData<ListingProduct> = viewModel.products.value!!
        // submitData suspends for as long as the data is being collected, so it runs in its own
        // job on the main dispatcher and is cancelled once items have arrived.
        val job = MainScope().launch { differ.submitData(data) }
        // The wait stops at the first non-empty load, so the snapshot holds only what had loaded
        // by then.
        idleUntil { differ.itemCount > 0 }
        job.cancel()
        return differ.snapshot().items.map { it.name.full }
    }

    /** The view model as the app's fragments get it: from the factory injected into them (here the dashboard's). */
    private fun listingViewModel(): CatalogListingViewModel {
        return appViewModel(backend.url, CatalogListingViewModel::class.java)
    }

    companion object {
        /**
         * One backend for the class: stopped under a former test's dashboard, it failed that dashboard's requests,
         * whose error snackbar then showed while the next test's application was being set up.
         */
        private val sharedBackend = BackendStandIn.start()

        /**
         * Runs once after the class's last test, because the backend outlives every test instance.
         */
        @AfterClass @JvmStatic fun stopBackend() = sharedBackend.stop()
    }
}
