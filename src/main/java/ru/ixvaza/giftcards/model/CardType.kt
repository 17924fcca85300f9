/*
 * Lists the card kinds, and entriesNames maps each one in declaration order to a display name
 * inside composition.
 */
package ru.ixvaza.giftcards.model

import androidx.compose.runtime.Composable
import common.CardTypeNames

enum class CardType {
    DIGITAL,
    PHYSICAL;

    companion object {
        val entriesNames: List<String>
            @Composable
            get() = entries.map {
                CardTypeNames.cardTypeName(it)
            }
    }
}
