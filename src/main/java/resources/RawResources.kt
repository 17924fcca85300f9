/*
 * One raw resource id for the progress animation, loaded from res/raw.
 */
package resources

import ru.ixvaza.app.R

/** Raw (Lottie) resources under the names the screens use. */
object RawResources {
    val progressAnimation: Int = R.raw.progress_animation
}
