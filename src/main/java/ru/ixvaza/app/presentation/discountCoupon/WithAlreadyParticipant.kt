package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep

/**
 * Переводит пользователя на шаг уведомления о том, что он уже участвует в акции, и снимает спиннер.
 */
internal fun DiscountCouponState.withAlreadyParticipant(): DiscountCouponState =
    copy(step = DiscountCouponStep.ALREADY_PARTICIPANT, isBusy = false)
