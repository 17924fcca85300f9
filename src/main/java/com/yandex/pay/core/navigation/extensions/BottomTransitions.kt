/*
 * Sets a fragment's enter and exit transitions from transition resources.
 */
package com.yandex.pay.core.navigation.extensions

import androidx.annotation.TransitionRes
import androidx.fragment.app.Fragment
import androidx.transition.TransitionInflater

/** The screen enters and leaves the payment sheet with the given transitions. */
internal fun Fragment.applyBottomTransitions(@TransitionRes enter: Int, @TransitionRes exit: Int) {
    // requireContext throws IllegalStateException when the fragment is not attached, so call this
    // after attachment.
    val inflater = TransitionInflater.from(requireContext())
    enterTransition = inflater.inflateTransition(enter)
    exitTransition = inflater.inflateTransition(exit)
}
