/*
 * Applies content to the element at the given index; indices out of range throw.
 */
package ru.ixvaza.giftcards

class ItemContentLookup<T : Any>(
    private val content: (T) -> Any?,
    private val cards: List<T>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return content(cards[index])
    }
}
