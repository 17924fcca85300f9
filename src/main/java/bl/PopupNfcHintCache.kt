/*
 * Holds one session flag, shared across threads, that setShown writes and callers read; it starts
 * false.
 */
package bl

/** Whether the hint about scanning a card by NFC was already shown in this session. */
internal class PopupNfcHintCache {
    @Volatile
    var isShown: Boolean = false
        private set

    fun setShown(shown: Boolean) {
        isShown = shown
    }
}
