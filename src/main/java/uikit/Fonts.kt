/*
 * Maps the font name the SDK views use to one of the app's font resources.
 */
package uikit

import ru.ixvaza.app.R

/** Fonts of the payment SDK's views. Yandex Sans is not in the repository: the app's own medium face stands in. */
internal object Fonts {
    val ys_text_medium: Int = R.font.din_pro_medium
}
