/*
 * DEFAULT_STATUS_BAR and statusBar both point at the white colour resource.
 */
package resources

import ru.ixvaza.app.R

/** Colour resources of the window chrome. */
object Colors {
    val DEFAULT_STATUS_BAR: Int = R.color.white
    val text_primary: Int = R.color.giftcards_text_primary // giftcards
    val statusBar: Int = R.color.white // the sold product card
}
