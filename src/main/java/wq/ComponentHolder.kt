/*
 * Is the contract YPaySessionComponent fulfils: a view model source for the activity, one for the
 * network snackbar, and the screen-key map its router is built from.
 */
package wq

import com.yandex.pay.base.presentation.activity.snackbar.NetworkSnackBarViewModel
import com.yandex.pay.presentation.main.YPayActivityViewModel
import fp.Destination

/** The payment session's component as YPayActivity reads it: its view models and the sheet's screens. */
internal interface ComponentHolder {
    val viewModelSource: YPayActivityViewModel.Dependencies
    val snackBarViewModelSource: NetworkSnackBarViewModel.Dependencies

    /** The screens of the sheet by the key a router opens them with. */
    fun getDestinations(): Map<Class<out Any?>, Destination>
}
