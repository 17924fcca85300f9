/*
 * A sealed event type with exactly one case.
 */
package aboutloyaltyevent

/** What the about-loyalty sheet's user does: asks for the programme's page. */
sealed class CartAboutLoyaltyEvent {
    data object OpenDetails : CartAboutLoyaltyEvent()
}
