package testing

import androidx.core.os.bundleOf
import android.view.View
import androidx.fragment.app.Fragment
import launcher.StartLauncher
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.productcard.ProductCardFragment
import ru.ixvaza.app.presentation.views.StatefulMutableButton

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

/** Opens the card of [article] the way the dashboard's tiles open it and taps its buy button. */
fun buyOnCard(activity: MainActivity, article: String, name: String) {
    activity.navController.navigate(R.id.action_dashboardFragment_to_fragmentProductCard, bundleOf("article" to article))
    idleUntil { screenFragment<ProductCardFragment>(activity)?.view?.let { hasText(it, name) } == true }
    val buy = screenFragment<ProductCardFragment>(activity)!!.requireView().requireViewById<View>(R.id.viewProductStateDefault)
        .requireViewById<StatefulMutableButton>(R.id.buttonProductBuy)
    buy.requireViewById<View>(R.id.button).performClick()
    idleUntil { !buy.stateInitial }
}
