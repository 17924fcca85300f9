package listing

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.core.result.Result2
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.search.SearchViewModel
import standin.BackendStandIn
import testing.idle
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
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
        activity.navController.setGraph(
            activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.dashboard_graph) },
            null,
        )
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.first { it is BaseFragment } as BaseFragment
        val viewModel = ViewModelProvider(activity, fragment.viewModelFactory)[SearchViewModel::class.java]

        viewModel.updateQuery("лира")
        idleUntil { viewModel.suggestResult.value?.getOrNull()?.products?.isNotEmpty() == true }

        val products = (viewModel.suggestResult.value as Result2.Success).getOrNull()!!.products
        assertEquals(listOf("100100", "100200"), products.map { it.article })
    }
}
