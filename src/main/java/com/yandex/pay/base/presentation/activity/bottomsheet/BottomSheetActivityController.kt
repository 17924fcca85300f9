/*
 * A lifecycle observer that, when its owner is created, attaches a YPayBottomSheetBehavior to the
 * binding's bottom sheet and wires up closing. There are two ways to reach onCloseBottomSheet: a
 * tap on the dismiss container, or the behavior reporting state 5. In the state 5 case, the front
 * fragment is first given onHidden if it is a StartTrxUseCase.
 */
package com.yandex.pay.base.presentation.activity.bottomsheet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.yandex.pay.base.presentation.views.bottomsheet.coordinator.YPayBottomSheetBehavior
import com.yandex.pay.base.presentation.views.bottomsheet.coordinator.YPayBottomSheetCallback
import databinding.ActivityBottomSheetBinding
import usecase.StartTrxUseCase

internal class BottomSheetActivityController(
    private val supportFragmentManager: FragmentManager,
    private val binding: ActivityBottomSheetBinding,
    private val onCloseBottomSheet: () -> Unit,
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The cast throws ClassCastException when the owner is not an Activity, and its result is
        // not used afterwards.
        owner as Activity
        attachBottomSheetBehaviour(binding.bottomSheet as ViewGroup)
        binding.sheetDismissContainer.setOnClickListener {
            onCloseBottomSheet()
        }
    }

    private fun attachBottomSheetBehaviour(bottomSheet: ViewGroup): YPayBottomSheetBehavior<*> {
        // init the bottom sheet behavior
        val bottomSheetBehavior = YPayBottomSheetBehavior.from(bottomSheet)
        // set initial state is expanded
        bottomSheetBehavior.setState(3)
        // Every state change the behavior reports is routed to handleBottomSheetState, which
        // reacts only to state 5.
        bottomSheetBehavior.addBottomSheetCallback(
            YPayBottomSheetCallback(onStateChanged = { _: View, state: Int -> handleBottomSheetState(state) })
        )

        // onCreate ignores the returned behavior.
        return bottomSheetBehavior
    }

    private fun handleBottomSheetState(state: Int) {
        when (state) {
            // bottom sheet hidden
            5 -> {
                // first() takes index 0 of the manager's fragment list and throws
                // NoSuchElementException when no fragment is attached.
                val front = supportFragmentManager.fragments.first()
                if (front is StartTrxUseCase) {
                    front.onHidden()
                }
                // This runs for state 5 whether or not the front fragment matched.
                onCloseBottomSheet()
            }
            else -> Unit
        }
    }
}
