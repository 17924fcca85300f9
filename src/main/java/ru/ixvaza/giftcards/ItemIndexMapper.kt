/*
 * Identity mapping for item indices: each index is returned unchanged.
 */
package ru.ixvaza.giftcards

object ItemIndexMapper : (Int) -> Int {
    override operator fun invoke(i: Int): Int {
        return i
    }
}
