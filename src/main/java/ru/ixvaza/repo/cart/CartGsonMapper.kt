/*
 * Converts loyalty response objects into the UI loyalty models, parsing expiration strings in
 * day.month.year form into Date values. mapPrivileges maps the coupons, gifts and ixvazaBonus
 * lists item by item through toLoyaltyPrivilege. mapSmsResponse builds a single privilege from a
 * response whose data may be null, filling defaults field by field. Both paths share parseDate and
 * its single locked date format.
 */
package ru.ixvaza.repo.cart

import extensions.orFalse
import extensions.orZero
import java.text.SimpleDateFormat
import java.util.Date
import ru.ixvaza.repo.cart.data.loyalty.response.LoyaltyObject
import ru.ixvaza.repo.cart.data.loyalty.response.LoyaltyPrivilegesResponse
import ru.ixvaza.repo.cart.data.loyalty.response.LoyaltySmsResponse
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivileges
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyResult

internal class CartGsonMapper {

    companion object {
        /**
         * SimpleDateFormat is not thread-safe, so every use of this shared instance holds
         * its lock.
         */
        private val DATE_FORMAT = SimpleDateFormat("dd.MM.yyyy")
    }

    /**
     * Any parse failure, including a null or malformed string, yields null instead of an
     * exception, so a bad expiration value never fails the whole mapping.
     */
    private fun parseDate(dateString: String?): Date? {
        return try {
            synchronized(DATE_FORMAT) { DATE_FORMAT.parse(dateString) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Fields are copied as they are; the raw expiration string is kept alongside the parsed Date,
     * which may be null.
     */
    private fun toLoyaltyPrivilege(loyaltyObject: LoyaltyObject): LoyaltyPrivilege {
        return LoyaltyPrivilege(
            cvcRequired = loyaltyObject.cvcRequired,
            cvcIsCorrect = loyaltyObject.cvcIsCorrect,
            account = loyaltyObject.account,
            balance = loyaltyObject.balance,
            expirationAtAsString = loyaltyObject.expirationAt,
            expirationAtAsDate = parseDate(loyaltyObject.expirationAt),
            number = loyaltyObject.number,
            active = loyaltyObject.active,
            locked = loyaltyObject.locked,
            checked = false,
            name = loyaltyObject.name,
        )
    }

    fun mapPrivileges(privileges: LoyaltyPrivilegesResponse): LoyaltyPrivileges {
        return LoyaltyPrivileges(
            privileges.coupons.map(::toLoyaltyPrivilege),
            privileges.gifts.map(::toLoyaltyPrivilege),
            privileges.ixvazaBonus.map(::toLoyaltyPrivilege),
        )
    }

    /**
     * When data is null, the flags fall back to false, the text fields to empty and the balance to
     * zero, while the expiration string and parsed date both stay null.
     */
    fun mapSmsResponse(response: LoyaltySmsResponse): LoyaltyResult {
        val data = response.data
        return LoyaltyResult(
            success = response.success,
            data = LoyaltyPrivilege(
                cvcRequired = data?.cvcRequired.orFalse(),
                cvcIsCorrect = data?.cvcIsCorrect.orFalse(),
                account = data?.account.orEmpty(),
                balance = data?.balance.orZero(),
                expirationAtAsString = data?.expirationAt,
                expirationAtAsDate = parseDate(data?.expirationAt),
                number = data?.number.orEmpty(),
                active = data?.active.orFalse(),
                locked = data?.locked.orFalse(),
                name = data?.name.orEmpty()
            )
        )
    }
}
