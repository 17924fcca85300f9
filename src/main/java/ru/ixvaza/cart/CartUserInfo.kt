/*
 * Reads the user's stored phone, normalizes it with PhoneNormalizer, and wraps the result as a
 * Phone when the object is invoked as a function.
 */
package ru.ixvaza.cart

import phoneformat.PhoneNormalizer
import ru.ixvaza.common.domain.field.Phone

private class CartUserInfo(private val model: CartViewModel) : () -> Phone {

    /**
     * A missing stored phone is replaced by an empty string before normalizing.
     */
    fun getPhoneNumber(): String {
        val normalized = PhoneNormalizer.normalize(
            rawPhone = model.encryptedPreferencesStorage.getUserPhone().orEmpty()
        )
        return normalized
    }

    override fun invoke(): Phone = Phone.of(getPhoneNumber())
}
