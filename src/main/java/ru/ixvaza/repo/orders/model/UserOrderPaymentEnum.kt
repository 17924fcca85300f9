/*
 * Lists the payment method codes an order payment can carry. UserOrderPayment compares its
 * nullable code against some of them, for example RECEIVING and RECEIVING_CARD.
 */
package ru.ixvaza.repo.orders.model

enum class UserOrderPaymentEnum {
  ALIEXPRESS,

  APPLE_PAY,

  BERU,

  BERU_DSBS,

  AEROFLOT_BONUS,

  SB,

  IXVAZA_BONUS,

  CASHLESS_TRANSFER,

  COUPON,

  KR,

  LETO_BANK,

  PAYLATE,

  VK_PAY,

  CVC_CARD,

  DISCOUNT_BUNDLE,

  GIFT_BUNDLE,

  GIFT_CARD,

  GOOGLE_PAY,

  HOME_CREDIT_MARKET,

  FORWARD_LEASING,

  OZON,

  PERSONAL_DISCOUNT,

  POCHTA_BANK,

  PRESENT_EASY_VTB,

  RECEIVING,

  RECEIVING_CARD,

  SBERBANK_BNPL,

  VTB_COLLECTION_NEW,

  YANDEX_GO,

  YANDEX_PAY,

  SBP_QR,

  ONLINE,

  PAY_QR,

  SBER_PAY,

  SBERCREDIT,

  VSEGDA_DA,

  PAY_LATE,

  PAY_LATE_DEFERRED,

  SBER_MARKET,

  YANDEX_SPLIT,

  TINKOFF_PAY,

  /**
   * TINKOFF_BROKER counts as an installment only when creditType exactly equals one of the
   * installment names.
   */
  TINKOFF_BROKER,

  WILDBERRIES,
}
