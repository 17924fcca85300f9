/*
 * Holds the animation and transition resource ids for screen changes inside the payment sheet: one
 * pair for the navigator and one for the sheet's fragments.
 */
package fp

import ru.ixvaza.app.R

/** Animations of a screen change inside the payment sheet. */
internal object NavigatorTransitions {
    val enterAnim: Int = R.anim.alpha_enter_anim_fast
    val exitAnim: Int = R.anim.no_anim
}

/** Transitions of a screen of the sheet (BaseFragment.applyBottomTransitions). */
internal object BottomTransitions {
    val enterAnim: Int = android.R.transition.fade
    val exitAnim: Int = android.R.transition.fade
}
