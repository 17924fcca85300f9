/*
 * Two single-value objects: the toggle's raw animation id and the info icon's drawable id.
 */
package resources

import ru.ixvaza.app.R

/** The favourite toggle's animation of the innovation listing's tile (InnovationPreview). */
object AnimationRes {
    val value: Int = R.raw.like_animation
}

/** The price info icon of the innovation listing's tile (InnovationPreview). */
object InfoIcons {
    val info: Int = R.drawable.ic_info
}
