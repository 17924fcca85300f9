package ru.ixvaza.giftcards

// The page index itself serves as the pager key.
internal object PagerPageKey : (Int) -> Int {
    /**
     * Keys are stable only while the page order stays fixed; reordering pages reuses the wrong
     * page state.
     */
    override fun invoke(index: Int): Int = index
}
