/*
 * Turns a per-element key function into an index-based one; indices outside cards throw.
 */
package ru.ixvaza.giftcards

class ItemKeyLookup<T>(
    private val key: (T) -> Any?,
    private val cards: List<T>
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? {
        return key(cards[i])
    }
}
