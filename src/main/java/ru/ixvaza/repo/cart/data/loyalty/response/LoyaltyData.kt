package ru.ixvaza.repo.cart.data.loyalty.response

import com.google.gson.annotations.SerializedName

/**
 * Данные программы лояльности пользователя.
 *
 * @property account Номер расчетной карты,
 * @property active Признак доступности использования баллов,
 * @property balance Количество бонусных баллов.
 * @property cashback Признак активности кэшбэка,
 * @property category Тип карты,
 * @property client Данные клиента,
 * @property cvcIsCorrect Признак корректности введенного CVC,
 * @property cvcRequired Признак обязательности ввода CVC,
 * @property deferredSendData Данные отложенной отправки,
 * @property expirationAt Дата окончания действия баллов,
 * @property expired Признак окончания действия баллов,
 * @property info Сообщение клиенту,
 * @property locked Признак блокировки баллов,
 * @property main Признак основной карты,
 * @property name Наименование,
 * @property number Номер карты,
 * @property paymentId Идентификатор платежа,
 * @property phone Телефон клиента,
 * @property registered Признак регистрации карты,
 */
data class LoyaltyData(
    val registered: Boolean? = null,
    @field:SerializedName("cvc_required") val cvcRequired: Boolean? = null,
    @field:SerializedName("cvc_is_correct") val cvcIsCorrect: Boolean? = null,
    val account: String? = null,
    val active: Boolean = false,
    val balance: Int = 0,
    val cashback: Boolean = false,
    val category: Any = Any(),
    val cc23: String = "",
    val client: Any = Any(),
    @field:SerializedName("deferred_send_data") val deferredSendData: DeferredSendData = DeferredSendData(),
    @field:SerializedName("expiration_at") val expirationAt: String? = null,
    val expired: Boolean = false,
    val gift: Boolean = false,
    val info: String = "",
    @field:SerializedName("is_hidden") val isHidden: Boolean = false,
    @field:SerializedName("is_ixvaza") val isIxvaza: Boolean = false,
    val locked: Boolean = false,
    val main: Boolean = false,
    val name: String = "",
    val number: String = "",
    @field:SerializedName("old_number") val oldNumber: String = "",
    @field:SerializedName("payment_id") val paymentId: Int = 0,
    val phone: String = "",
    val privilege: Boolean = false,
    @field:SerializedName("resource_purchase") val resourcePurchase: String = "",
    val type: Int = 0
)
