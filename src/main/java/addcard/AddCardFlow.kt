/*
 * Builds the add-card flow's navigation graph in code: four fragment screens, a start screen and
 * three graph-level actions. create takes the NavController, whose navigator provider supplies the
 * fragment and graph navigators. AddCardFlowComponent hands out the view model sources the flow's
 * screens use, and its Factory builds a fresh component.
 */
package addcard

import androidx.fragment.app.Fragment
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.AddCardFragment
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.BackedFeedBackFragment
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.confirm3ds.AddCardConfirm3DSFragment
import com.yandex.pay.base.presentation.features.nfc.NfcScannerFragment
import fp.Destination
import ni.ViewModelSource

/** The view models of the add-card flow: the form's store, the flow itself and the 3DS confirmation ([factory]). */
internal interface AddCardFlowComponent {
    fun storeFactory(): ViewModelSource
    fun graphFactory(): ViewModelSource
    val factory: ViewModelSource

    fun interface Factory {
        fun create(): AddCardFlowComponent
    }
}

/**
 * The add-card flow's own graph (its view models live as long as it): the form, then the bank's
 * 3DS page; a binding's outcome (bound or failed) shows the result screen, whose button closes the
 * graph; a card the bank refused goes back to the form. [fragment] is the
 * screen a router key opens in it.
 */
internal class AddCardFlowDestination(fragment: Class<out Fragment>) : Destination(R.id.ypay_add_card_nav_graph, fragment) {

    override fun create(navController: NavController): NavDestination {
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        // Each screen is a FragmentNavigator destination; the navigator instantiates the class
        // named here when its id is reached.
        fun screen(id: Int, fragment: Class<out Fragment>) =
            FragmentNavigator.Destination(fragments).also { it.id = id; it.setClassName(fragment.name) }

        return NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            id = R.id.ypay_add_card_nav_graph
            addDestination(screen(R.id.ypay_add_card_destination, AddCardFragment::class.java))
            addDestination(screen(R.id.ypay_confirm3ds_destination, AddCardConfirm3DSFragment::class.java))
            addDestination(screen(R.id.ypay_nfc_scanner_destination, NfcScannerFragment::class.java))
            addDestination(screen(R.id.ypay_backend_feedback_destination, BackedFeedBackFragment::class.java))
            // The form opens first; the other three screens are reached by their ids.
            setStartDestination(R.id.ypay_add_card_destination)
            // Result: shows the feedback screen and pops everything above the form, so back from
            // the result lands on the form, not on the 3DS page.
            putAction(
                R.id.ypay_action_binding_result,
                NavAction(R.id.ypay_backend_feedback_destination, NavOptions.Builder().setPopUpTo(R.id.ypay_add_card_destination, false).build()),
            )
            // Close: destination 0 means the navigation only pops, and an inclusive popUpTo on the
            // graph id removes the whole flow.
            putAction(
                R.id.ypay_action_binding_close,
                NavAction(0, NavOptions.Builder().setPopUpTo(R.id.ypay_add_card_nav_graph, true).build()),
            )
            // Failure: pops back to the form and keeps it (not inclusive), without opening another
            // screen.
            putAction(
                R.id.ypay_action_binding_failure,
                NavAction(0, NavOptions.Builder().setPopUpTo(R.id.ypay_add_card_destination, false).build()),
            )
        }
    }
}
