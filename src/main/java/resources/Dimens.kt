/*
 * Top and end padding resource ids that position the game button.
 */
package resources

import ru.ixvaza.app.R

/** Dimension resources of the game button. */
object Dimens {
    val gamePaddingTop: Int = R.dimen.game_padding_top
    val gamePaddingEnd: Int = R.dimen.game_padding_end
}
