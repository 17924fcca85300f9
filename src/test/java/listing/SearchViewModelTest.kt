/*
 * Checks that SearchViewModel, taken from appViewModel, turns typed text into product suggestions.
 * Each test instance starts its own backend, which is stopped after the test. updateQuery receives
 * the text, suggestResult is polled until it holds products, and their articles are compared in
 * order.
 */
package listing

import app.core.result.Result2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.presentation.search.SearchViewModel
import standin.BackendStandIn
import testing.appViewModel
import testing.idleUntil

/** The search screen's view model (its fragment is not in the build yet): typed text brings suggestions from the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SearchViewModelTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun typingAQuerySuggestsTheMatchingProducts() {
        val viewModel = appViewModel(backend.url, SearchViewModel::class.java)

        // The query is lowercase, and the two expected products, 100100 and 100200, must come back
        // in that order.
        viewModel.updateQuery("лира")
        idleUntil { viewModel.suggestResult.value?.getOrNull()?.products?.isNotEmpty() == true }

        val products = (viewModel.suggestResult.value as Result2.Success).getOrNull()!!.products
        assertEquals(listOf("100100", "100200"), products.map { it.article })
    }
}
