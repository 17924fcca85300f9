/*
 * Shows an indefinite network-error snackbar while the view model reports no network, and
 * dismisses it once the network returns. As a lifecycle observer, onCreate subscribes render to
 * the view model's state for the owner's lifecycle. onResume and onPause start and stop the view
 * model's connection observer, so connectivity is tracked only between those callbacks.
 */
package com.yandex.pay.base.presentation.activity.snackbar

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import com.yandex.pay.core.mvi.components.observe
import databinding.SnackBarBinding
import resources.Drawables
import strings.CoreStrings
import ui.makeErrorSnackBar
import util.unsafeLazy

internal class NetworkSnackBarController(
    private val activity: Activity,
    private val binding: SnackBarBinding,
    private val networkSnackBarViewModel: NetworkSnackBarViewModel,
) : DefaultLifecycleObserver {

    /**
     * Created on first use by render, so no snackbar is built until a state arrives;
     * LENGTH_INDEFINITE keeps it on screen until render dismisses it.
     */
    private val errorSnackBar by unsafeLazy {
        activity.makeErrorSnackBar(
            container = binding.root,
            message = activity.getString(CoreStrings.payment_error_network),
            duration = Snackbar.LENGTH_INDEFINITE,
            icon = Drawables.ic_error,
        )
    }

    /**
     * An available network dismisses the snackbar and an unavailable one shows it, so each state change maps
     * to exactly one call.
     */
    private fun render(state: NetworkSnackBarState) {
        if (state.isNetworkAvailable) {
            errorSnackBar.dismiss()
        } else {
            errorSnackBar.show()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The view model's side-effect type is Nothing, so this empty handler can never run.
        networkSnackBarViewModel.observe(
            lifecycleOwner = owner,
            render = ::render,
            sideEffect = {}
        )
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        networkSnackBarViewModel.stopObserving()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        networkSnackBarViewModel.startObserving()
    }
}
