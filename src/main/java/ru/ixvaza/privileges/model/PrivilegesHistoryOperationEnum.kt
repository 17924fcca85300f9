/*
 * Operation types for history entries, each carrying a string value identical to its name.
 */
package ru.ixvaza.privileges.model

enum class PrivilegesHistoryOperationEnum(val value: String) {
    // Начисление.
    ACCRUAL("ACCRUAL"),

    // Списание.
    WRITE_OFF("WRITE_OFF"),

    // Неизвестный тип.
    UNKNOWN("UNKNOWN")
}
