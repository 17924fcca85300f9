/*
 * Anim resource ids: a fast alpha animation on enter, and the no_anim resource on exit.
 */
package yo

import ru.ixvaza.app.R

/** Animations of the payment sheet's activity when it opens and closes. */
internal object AnimRes {
    val enterAnim: Int = R.anim.alpha_enter_anim_fast
    val exitAnim: Int = R.anim.no_anim
}
