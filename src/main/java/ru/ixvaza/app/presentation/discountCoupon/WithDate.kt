package ru.ixvaza.app.presentation.discountCoupon

import b40.EmailValidator
import java.time.LocalDate
import nz.DiscountCouponState
import ru.ixvaza.app.R

/**
 * Сохраняет введённую дату и валидирует её; при корректной дате сообщение об ошибке пустое.
 */
internal fun DiscountCouponState.withDate(date: LocalDate, model: DiscountCouponViewModel): DiscountCouponState {
    // EmailValidator.isValid is called with the date itself; a false result yields the date error
    // string, anything else an empty message rather than null.
    val errorMessage = if (!EmailValidator.isValid(date)) {
        model.resourceRepository.getString(R.string.discount_coupon_date_error)
    } else {
        ""
    }
    return copy(
        birthDateInput = date,
        birthDateInputErrorMessage = errorMessage
    )
}
