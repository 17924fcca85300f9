/*
 * Animator resource ids. The start animator is the enter resource, and the end animator is the
 * exit resource.
 */
package yo

import ru.ixvaza.app.R

/** Default animators of the sheet's content when a new screen enters (BottomEnterTransition). */
internal object StartTrxUseCase {
    val defaultEndAnimator: Int = R.animator.ypay_sheet_content_exit
    val defaultStartAnimator: Int = R.animator.ypay_sheet_content_enter
}
