/*
 * Copies a payment sheet into the web checkout DTO, translating enums by name and unwrapping the
 * id, order id and metadata wrappers to their values.
 */
package converters

import com.yandex.pay.base.api.Locale
import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet
import com.yandex.pay.checkout.models.CurrencyCodeDto
import com.yandex.pay.checkout.models.LocaleDto
import com.yandex.pay.checkout.models.WebCartDto
import com.yandex.pay.checkout.models.WebOrderCardItemQuantityDto
import com.yandex.pay.checkout.models.WebOrderCartItemDto
import com.yandex.pay.checkout.models.WebPaymentSheetDto

/** The payment sheet as the web checkout reads it. */
internal class WebPaymentSheetConverter {
    /**
     * Each cart item keeps its id and total, with its quantity count wrapped in the quantity DTO;
     * a currency name with no CurrencyCodeDto constant makes valueOf throw
     * IllegalArgumentException.
     */
    fun convert(sheet: PaymentSheet) = WebPaymentSheetDto(
        version = SHEET_VERSION,
        merchantId = sheet.merchantData.id.value,
        currencyCode = CurrencyCodeDto.valueOf(sheet.currencyCode.name),
        cart = WebCartDto(
            items = sheet.cart.items.map { WebOrderCartItemDto(it.id, WebOrderCardItemQuantityDto(it.quantity.count), it.total) },
        ),
        orderId = sheet.orderId?.value,
        locale = when (sheet.locale) {
            Locale.RU -> LocaleDto.RU
            Locale.EN -> LocaleDto.EN
            // SYSTEM and a missing locale both leave the DTO's locale null.
            Locale.SYSTEM, null -> null
        },
        metadata = sheet.metadata?.value,
    )

    private companion object {
        // Sent as the DTO's version for every sheet.
        const val SHEET_VERSION = 1
    }
}
