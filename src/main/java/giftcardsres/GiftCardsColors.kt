/*
 * Holds the colour resource that the gift cards screens give their status bar.
 */
package giftcardsres

import ru.ixvaza.app.R

/** Colour resources of the gift cards screens' window chrome. */
object GiftCardsColors {
    val statusBar: Int = R.color.white
}
