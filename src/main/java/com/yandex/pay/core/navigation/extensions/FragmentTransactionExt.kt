/*
 * Sets a fragment's enter and return transitions for a bottom-sheet style screen, choosing them by
 * orientation. Landscape pairs animations for the current and previous screens. Portrait uses
 * transitions driven by the container and anchor views.
 */
package com.yandex.pay.core.navigation.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import animations.BottomSheetAnimations
import com.yandex.pay.core.design.bottomsheet.transaction.BottomEnterTransition
import com.yandex.pay.core.design.bottomsheet.transaction.BottomLandscapeTransition
import com.yandex.pay.core.design.bottomsheet.transaction.BottomReturnTransition
import display.isLandscape

internal fun Fragment.animationSharedElement(
    @IdRes containerId: Int,
    @IdRes anchorViewId: Int,
) {
    val activity = requireActivity()

    if (isLandscape(activity.resources)) {
        enterTransition = BottomLandscapeTransition(
            BottomSheetAnimations.enterCurrent,
            BottomSheetAnimations.enterPrevious,
        )
        returnTransition = BottomLandscapeTransition(
            BottomSheetAnimations.returnCurrent,
            BottomSheetAnimations.returnPrevious,
        )
    } else {
        enterTransition = BottomEnterTransition(
            activityProvider = { requireActivity() },
            containerId = containerId,
            anchorViewId = anchorViewId,
        )
        // Unlike the enter transition, the return transition takes only the anchor view id and not
        // the container id.
        returnTransition = BottomReturnTransition(
            currentAnimRes = BottomSheetAnimations.returnCurrent,
            prevAnimRes = BottomSheetAnimations.returnPrevious,
            activityProvider = { requireActivity() },
            anchorViewId = anchorViewId,
        )
    }
}
