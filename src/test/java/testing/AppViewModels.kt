package testing

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import launcher.StartLauncher
import javax.inject.Provider
import org.robolectric.Robolectric
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.main.MainActivity

/** A view model as the app's fragments get it: from the factory injected into them (here the dashboard's), against the backend at [backendUrl]. */
fun <T : ViewModel> appViewModel(backendUrl: String, type: Class<T>): T {
    StartLauncher.pointEndpointsAt(backendUrl)
    val activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
    activity.navController.setGraph(
        activity.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.dashboard_graph) },
        null,
    )
    idle()
    val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.first { it is BaseFragment } as BaseFragment
    return ViewModelProvider(activity, fragment.viewModelFactory)[type]
}

/** What the app's component provides under its provider field [field]. */
@Suppress("UNCHECKED_CAST")
fun <T> provided(component: Any, field: String): T =
    (component.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(component) as Provider<T>).get()
