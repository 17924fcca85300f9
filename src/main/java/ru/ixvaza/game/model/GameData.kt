/*
 * Holds one game offer's display and launch data: visibility flag, logo, texts, button label,
 * target url and the screens it belongs on.
 */
package ru.ixvaza.game.model

data class GameData(
    val gameId: Int,
    val isShow: Boolean,
    val logoUrl: String,
    val name: String,
    val description: String,
    val buttonText: String,
    val gameUrl: String,
    val entryPointScreens: List<EntryPointScreen>
) {
    /**
     * Screens an offer may list in entryPointScreens; the list may be empty.
     */
    enum class EntryPointScreen {
        MAIN, GIFT_CARD, DETAIL_CARD, LISTING, SEARCH_RESULT, CATALOG, PROFILE, PERSONAL_ACCOUNT, NOTIFICATION_CENTER, INNOVATION_CENTER, CART, CREDIT, UNKNOWN
    }
}
