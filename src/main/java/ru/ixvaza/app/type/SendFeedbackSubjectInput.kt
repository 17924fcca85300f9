/*
 * Encodes each feedback subject as an Apollo EnumValue whose rawValue is its own constant name.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

/**
 * Тема обращения.
 */
enum class SendFeedbackSubjectInput(override val rawValue: String) :
    EnumValue {
  PRODUCT_SELECTION("PRODUCT_SELECTION"),
  CHECKOUT("CHECKOUT"),
  PAYMENT("PAYMENT"),
  DELIVERY_MSK("DELIVERY_MSK"),
  DELIVERY_RUS("DELIVERY_RUS"),
  REFUND("REFUND"),
  BONUS("BONUS"),
  SITE_ERROR("SITE_ERROR"),
  CUSTOM("CUSTOM"),
  DELIVERY_SPB("DELIVERY_SPB"),
  UNKNOWN__("UNKNOWN__");

  /**
   * This companion has no fromRawValue, so turning a string back into a constant needs valueOf or
   * a scan of values().
   */
  companion object
}
