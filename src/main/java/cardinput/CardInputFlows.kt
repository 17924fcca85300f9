package cardinput

import androidx.fragment.app.Fragment
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.features.nfc.NfcScannerFragment
import com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.backendfeedback.FeedBackFragment
import com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.cardinput.CardInputFragment
import com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.backendfeedback.ReturnVariantFeedBackFragment
import com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.cardinput.CardInputReturnVariantFragment
import com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.confirm3ds.ReturnVariantConfirm3DSFragment
import fp.Destination

/**
 * A card input flow's own graph, opened by the payment screen with the payment's summary (its
 * argument "summary"): the card input, then what the variant shows. A card the flow is done with
 * closes the graph and opens the payment screen again, which pays with it.
 */
internal abstract class CardInputFlowDestination(graphId: Int, fragment: Class<out Fragment>) :
    Destination(graphId, fragment, SUMMARY) {

    protected abstract fun NavGraph.addScreens(screen: (Int, Class<out Fragment>) -> NavDestination)

    override fun create(navController: NavController): NavDestination {
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        return NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            id = this@CardInputFlowDestination.id
            addScreens { id, fragment -> FragmentNavigator.Destination(fragments).also { it.id = id; it.setClassName(fragment.name) } }
            putAction(
                R.id.ypay_action_card_input_result,
                NavAction(R.id.ypay_payment_destination, NavOptions.Builder().setPopUpTo(id, true).build()),
            )
        }
    }

    private companion object {
        const val SUMMARY = "summary"
    }
}

/** The continuous variant: its card input and its NFC scanner; a refused card shows its binding result screen. */
internal class ContinuousCardInputDestination : CardInputFlowDestination(R.id.ypay_card_input_nav_graph, CardInputFragment::class.java) {
    override fun NavGraph.addScreens(screen: (Int, Class<out Fragment>) -> NavDestination) {
        addDestination(screen(R.id.ypay_card_input_destination, CardInputFragment::class.java))
        addDestination(screen(R.id.ypay_card_input_feedback_destination, FeedBackFragment::class.java))
        addDestination(screen(R.id.ypay_nfc_scanner_destination, NfcScannerFragment::class.java))
        setStartDestination(R.id.ypay_card_input_destination)
        putAction(
            R.id.ypay_action_card_input_binding_result,
            NavAction(R.id.ypay_card_input_feedback_destination, NavOptions.Builder().setPopUpTo(R.id.ypay_card_input_destination, false).build()),
        )
    }
}

/** The return variant: its card input and its NFC scanner, the bank's 3DS page when the bank asks for it, then the binding's result screen. */
internal class ReturnVariantCardInputDestination : CardInputFlowDestination(R.id.ypay_return_variant_nav_graph, CardInputReturnVariantFragment::class.java) {
    override fun NavGraph.addScreens(screen: (Int, Class<out Fragment>) -> NavDestination) {
        addDestination(screen(R.id.ypay_return_variant_card_input_destination, CardInputReturnVariantFragment::class.java))
        addDestination(screen(R.id.ypay_return_variant_confirm3ds_destination, ReturnVariantConfirm3DSFragment::class.java))
        addDestination(screen(R.id.ypay_return_variant_feedback_destination, ReturnVariantFeedBackFragment::class.java))
        addDestination(screen(R.id.ypay_nfc_scanner_destination, NfcScannerFragment::class.java))
        setStartDestination(R.id.ypay_return_variant_card_input_destination)
        putAction(R.id.ypay_action_card_input_confirm3ds, NavAction(R.id.ypay_return_variant_confirm3ds_destination))
        putAction(
            R.id.ypay_action_card_input_feedback,
            NavAction(R.id.ypay_return_variant_feedback_destination, NavOptions.Builder().setPopUpTo(R.id.ypay_return_variant_card_input_destination, false).build()),
        )
    }
}
