/*
 * Describes one payment attached to an order and derives flags from its nullable method code, its
 * creditType string and its display name. Equality and hashing cover all nine constructor
 * properties, including the private code and amount. The flag getters are recomputed on every
 * read. When code is null, every check that compares code is false.
 */
package ru.ixvaza.repo.orders.model

import ru.ixvaza.common.model.product.v2.ProductV2Image

/**
 * These are prefixes matched against creditType. isCredit uses startsWith, while
 * isTinkoffBrokerInstallment requires an exact match.
 */
const val NAME_CREDIT = "CREDIT"
const val NAME_DEFERRED_PAYMENT = "DEFERRED_PAYMENT"
const val NAME_PAYMENT_BY_PIECES = "PAYMENT_BY_PIECES"
const val NAME_SMART_INSTALLMENT = "SMART_INSTALLMENT"

class UserOrderPayment(
  val id: String,
  private val code: UserOrderPaymentEnum?,
  val isMain: Boolean,
  private val amount: Int,
  val name: String,
  val creditType: String,
  val icons: List<ProductV2Image>,
  val description: String,
  val paymentLink: String,
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UserOrderPayment) return false

    if (id != other.id) return false
    if (code != other.code) return false
    if (isMain != other.isMain) return false
    if (amount != other.amount) return false
    if (name != other.name) return false
    if (creditType != other.creditType) return false
    if (icons != other.icons) return false
    if (description != other.description) return false
    if (paymentLink != other.paymentLink) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (code?.hashCode() ?: 0)
    result = 31 * result + isMain.hashCode()
    result = 31 * result + amount
    result = 31 * result + name.hashCode()
    result = 31 * result + creditType.hashCode()
    result = 31 * result + icons.hashCode()
    result = 31 * result + description.hashCode()
    result = 31 * result + paymentLink.hashCode()
    return result
  }

  override fun toString(): String {
    return "UserOrderPayment(id=$id, code=$code, isMain=$isMain, amount=$amount, name=$name, creditType=$creditType, icons=$icons, description=$description, paymentLink=$paymentLink)"
  }

  val isCredit: Boolean
    get() {
      // && binds tighter than ||, so the Tinkoff broker exclusion applies only to the
      // DEFERRED_PAYMENT prefix. With code TINKOFF_BROKER, creditType "DEFERRED_PAYMENT" gives
      // false. "DEFERRED_PAYMENT_6" gives true because the exact set match fails.
      // "PAYMENT_BY_PIECES" gives true through its own prefix.
      if (!isTinkoffBrokerInstallment && creditType.startsWith(NAME_DEFERRED_PAYMENT) ||
          creditType.startsWith(NAME_CREDIT) ||
          creditType.startsWith(NAME_PAYMENT_BY_PIECES) ||
          creditType.startsWith(NAME_SMART_INSTALLMENT)
      ) return true
      return false
    }

  /**
   * This matches either a fixed prefix of the display name or the CASHLESS_TRANSFER code, so a
   * payment can qualify with a null code.
   */
  val isInvoicePayment: Boolean
    get() =
      name.startsWith("Оплата по счету") ||
          code == UserOrderPaymentEnum.CASHLESS_TRANSFER

  val isOnline: Boolean
    get() = code == UserOrderPaymentEnum.ONLINE

  /**
   * A cashless transfer never reports a link, even when paymentLink is set, and an empty string
   * counts as no link.
   */
  val hasPaymentLink: Boolean
    get() = paymentLink.isNotEmpty() && code != UserOrderPaymentEnum.CASHLESS_TRANSFER

  val isSbpQr: Boolean
    get() = code == UserOrderPaymentEnum.SBP_QR

  val isSberPay: Boolean
    get() = code == UserOrderPaymentEnum.SBER_PAY

  val isTinkoffPay: Boolean
    get() = code == UserOrderPaymentEnum.TINKOFF_PAY

  /**
   * The set is rebuilt on each read. Its exact match means creditType values with suffixes are not
   * treated as broker installments.
   */
  val isTinkoffBrokerInstallment: Boolean
    get() = code == UserOrderPaymentEnum.TINKOFF_BROKER &&
        creditType in setOf(
      NAME_DEFERRED_PAYMENT,
      NAME_PAYMENT_BY_PIECES,
      NAME_SMART_INSTALLMENT
    )

  val isYandexPay: Boolean
    get() = code == UserOrderPaymentEnum.YANDEX_PAY

  val isReceiving: Boolean
    get() {
      return code == UserOrderPaymentEnum.RECEIVING || code == UserOrderPaymentEnum.RECEIVING_CARD
    }
}
