/*
 * Returns a copy of the card list state carrying the new label.
 */
package ru.ixvaza.giftcards

import state.CardListProvider

fun CardListProvider.withLabel(label: String) = copy(label = label)
