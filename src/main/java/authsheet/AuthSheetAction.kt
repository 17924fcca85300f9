/*
 * Gives the sign-in sheet a single result, Success, typed as a GiftCardsAction.
 */
package authsheet

import giftcardsui.GiftCardsAction

/** What the sign-in sheet reports back to the screen that opened it. */
interface AuthSheetAction : GiftCardsAction {
    object Success : AuthSheetAction
}
