package om

import java.time.YearMonth

/**
 * The card form's rules: a number of 13 to 19 digits that passes the Luhn check, an expiry MMYY of
 * this month or later (at most 20 years ahead) and a CVC of 3 or 4 digits.
 */
internal class ValidationFacade(private val today: () -> YearMonth = YearMonth::now) {

    fun isCardNumberValid(number: String): Boolean {
        val digits = number.replace(" ", "")
        if (digits.length !in 13..19 || !digits.all(Char::isDigit)) return false
        val sum = digits.reversed().mapIndexed { index, c ->
            val d = c - '0'
            if (index % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return sum % 10 == 0
    }

    fun isExpirationDateValid(expiration: String): Boolean {
        if (expiration.length != 4 || !expiration.all(Char::isDigit)) return false
        val month = expiration.take(2).toInt()
        if (month !in 1..12) return false
        val date = YearMonth.of(2000 + expiration.takeLast(2).toInt(), month)
        val now = today()
        return !date.isBefore(now) && !date.isAfter(now.plusYears(20))
    }

    /** The expiry as the card input form reads it: only a whole month and year can pass. */
    fun isExpirationDateValid(expiration: no.ExpirationDateValue): Boolean =
        expiration is no.ExpirationDateValue.Valid && isExpirationDateValid(expiration.month + expiration.year)

    fun isCvvValid(cvv: String): Boolean = cvv.length in 3..4 && cvv.all(Char::isDigit)
}
