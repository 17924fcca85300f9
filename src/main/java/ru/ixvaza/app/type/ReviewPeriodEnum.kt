/*
 * Wraps the usage-period choices as Apollo EnumValue constants, and each rawValue is the same as
 * its constant name.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

/**
 * Перечисление для периода использования
 */
enum class ReviewPeriodEnum(override val rawValue: String) : EnumValue {
  LESS_THAN_MONTH("LESS_THAN_MONTH"),
  FEW_MONTHS("FEW_MONTHS"),
  MORE_THAN_YEAR("MORE_THAN_YEAR"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Scans values() in declaration order and returns the first exact rawValue match, so
     * "few_months" in lower case gives UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): ReviewPeriodEnum {
      for (value in values()) {
        if (value.rawValue == rawValue) {
          return value
        }
      }
      return UNKNOWN__
    }
  }
}
