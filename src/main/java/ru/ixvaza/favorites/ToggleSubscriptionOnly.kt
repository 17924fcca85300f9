/*
 * Sets rather than flips the flag: subscriptionOnly becomes exactly the passed value.
 */
package ru.ixvaza.favorites

import model.FavoritesState

fun toggleSubscriptionOnly(state: FavoritesState, subscriptionOnly: Boolean): FavoritesState {
    return state.copy(subscriptionOnly = subscriptionOnly)
}
