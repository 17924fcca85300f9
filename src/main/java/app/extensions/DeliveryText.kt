package app.extensions

import android.content.res.Resources
import java.util.Locale
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.date.DatesOption
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityItem
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem

/**
 * Склеивает единый текст доставки по условиям с переданной стоимостью и датой.
 */
private fun buildDeliveryText(
    resources: Resources,
    needPrepaymentForDelivery: Boolean,
    deliveryPrice: Int,
    date: Long?,
    needDeliveryDescription: Boolean = true
): String {
    // A price of exactly 0 shows the free-delivery text instead of a number.
    val priceText = if (deliveryPrice == 0) {
        resources.getString(R.string.delivery_option_free)
    } else {
        resources.getString(R.string.delivery_option_not_free, deliveryPrice)
    }
    // Both null and 0 count as no known date.
    val hasDeliveryDate = date != null && date != 0L
    var text = if (!hasDeliveryDate) {
        resources.getString(R.string.delivery_date_unknown, priceText)
    } else {
        // A date that is neither near today nor zero is formatted as dd.MM.yyyy.
        val localDate = date?.toDatesOption(resources, "dd.MM.yyyy")
        when (localDate) {
            is DatesOption.PatternDate -> {
                val lowercaseTime = localDate.text.lowercase(Locale.getDefault())
                resources.getString(R.string.delivery_pattern_date_description, lowercaseTime, priceText)
            }
            is DatesOption.SimpleDate -> resources.getString(R.string.two_string_template, localDate.text.lowercase(Locale.getDefault()),priceText)
            // toDatesOption returns null only for 0, which hasDeliveryDate already excludes, so
            // this branch is defensive.
            null -> priceText.replace(", ", "")
        }
    }
    // The prepayment suffix is added after the date and price text, so it sits inside any wrapping
    // done below.
    if(needPrepaymentForDelivery) {
        text += resources.getString(R.string.delivery_option_prepayment)
    }
    // The outer delivery template wraps the text only when a date is known and the caller asks for
    // it; logistics items turn it off.
    if (needDeliveryDescription && hasDeliveryDate) {
        text = resources.getString(R.string.delivery_option, text)
    }
    return text
}

/**
 * Возвращает описание доставки с учётом условий:
 * если требуется предоплата, добавляет соответствующий суффикс.
 *
 * @param resources Ресурсы для локализации строк.
 * @param needPrepaymentForDelivery Флаг обязательной предоплаты.
 * @return Сформированный текст доставки.
 */
fun ProductAvailabilityItem.getAvailabilityDeliveryText(
    resources: Resources,
    needPrepaymentForDelivery: Boolean
): String = buildDeliveryText(
    resources = resources,
    needPrepaymentForDelivery = needPrepaymentForDelivery,
    deliveryPrice = price,
    date = date
)

/**
 * Возвращает описание доставки для опции логистики с учётом предоплаты.
 *
 * @param resources Ресурсы для локализации строк.
 * @param needPrepaymentForDelivery Флаг обязательной предоплаты.
 * @return Сформированный текст доставки.
 */
fun ProductLogisticsItem.getLogisticsDeliveryText(
    resources: Resources,
    needPrepaymentForDelivery: Boolean
): String = buildDeliveryText(
    resources = resources,
    needPrepaymentForDelivery = needPrepaymentForDelivery,
    deliveryPrice = price,
    date = date,
    needDeliveryDescription = false
)
