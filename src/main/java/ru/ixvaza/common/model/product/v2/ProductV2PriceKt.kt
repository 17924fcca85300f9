/*
 * Picks which price a ProductV2Price shows, reading a module-level storage reference that
 * setPriceEncryptedPreferences must set first. Until it is set, or after it is set to null,
 * pickDisplayPrice treats every user as a guest.
 */
@file:JvmName("ProductV2PriceKt")

package ru.ixvaza.common.model.product.v2

import ru.ixvaza.storage.EncryptedPreferencesStorage

private var priceEncryptedPreferences: EncryptedPreferencesStorage? = null

// With a stored refresh token the personal offer price takes precedence.
fun ProductV2Price.pickDisplayPrice(): Int {
    // Both a missing storage and an empty or null token count as signed out.
    val isAuth = !priceEncryptedPreferences?.getRefreshToken().isNullOrEmpty()
    return if (isAuth) {
        when {
            personalOfferPrice != 0 -> personalOfferPrice
            marketing != 0 -> marketing
            default != 0 -> default
            else -> 0
        }
    } else {
        when {
            marketing != 0 -> marketing
            default != 0 -> default
            else -> 0
        }
    }
}

/**
 * The first matching rule wins; for example, marketing 90 and default 100 gives 100.
 */
fun ProductV2Price.pickFallbackPrice(): Int = when {
    marketing != 0 && default != 0 -> default
    personalOfferPrice != 0 && old != 0 -> old
    personalOfferPrice != 0 && default != 0 -> default
    default != 0 && old != 0 -> old
    else -> 0
}

fun setPriceEncryptedPreferences(preferences: EncryptedPreferencesStorage?) {
    priceEncryptedPreferences = preferences
}
