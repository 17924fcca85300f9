package testing

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import launcher.StartLauncher
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment

/** The fragment of type [F] in MainActivity's navigation host, once it is there. */
inline fun <reified F : Fragment> screenFragment(activity: MainActivity): F? =
    activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.firstOrNull { it is F } as F?

/** MainActivity with the card of [article], opened from the dashboard the way its product tiles open it, once it shows [name]. */
fun openCard(backendUrl: String, article: String, name: String): MainActivity {
    StartLauncher.pointEndpointsAt(backendUrl)
    val activity = openDashboard()
    idle()
    activity.navController.navigate(R.id.action_dashboardFragment_to_fragmentProductCard, bundleOf("article" to article))
    idleUntil { screenFragment<ProductCardFragment>(activity)?.view?.let { hasText(it, name) } == true }
    return activity
}
