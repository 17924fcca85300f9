/*
 * Identity mapping for page numbers: each page is returned unchanged.
 */
package ru.ixvaza.giftcards

object PageIndexMapper : (Int) -> Int {
    override operator fun invoke(page: Int): Int {
        return page
    }
}
