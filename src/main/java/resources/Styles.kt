/*
 * One text appearance style id, the small regular body style.
 */
package resources

import ru.ixvaza.app.R

/** Text appearance styles by the names the view-based text in Compose screens reads. */
object Styles {
    val text_appearance: Int = R.style.FontStyleBody_Small_Regular
}
