/*
 * Base fragment that ties a store to a fragment's lifecycle. Back presses are forwarded to the
 * store once the fragment is attached. Once the view exists, bottom enter and exit transitions are
 * applied and state and side effects are routed into the render and sideEffect hooks that
 * subclasses override.
 */
package com.yandex.pay.core.mvi

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import com.yandex.pay.core.mvi.components.observe
import com.yandex.pay.core.navigation.extensions.applyBottomTransitions
import dp.CardInputViewModelContract
import fp.BottomTransitions

internal abstract class BaseFragment<STATE, SIDE_EFFECT> : Fragment {

    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    protected abstract val store: CardInputViewModelContract<STATE, SIDE_EFFECT>

    protected open fun render(state: STATE) {}

    protected open fun sideEffect(sideEffect: SIDE_EFFECT) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is owned by this fragment, so it is removed when the fragment is destroyed,
        // and while enabled it consumes the back press.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            store.onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyBottomTransitions(BottomTransitions.enterAnim, BottomTransitions.exitAnim)
        // Collection uses the view's lifecycle, so render never runs against a destroyed view; the
        // no-op defaults keep both flows collected.
        store.observe(viewLifecycleOwner, render = ::render, sideEffect = ::sideEffect)
    }
}
