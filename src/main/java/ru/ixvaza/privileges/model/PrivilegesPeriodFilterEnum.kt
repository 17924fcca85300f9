package ru.ixvaza.privileges.model

/**
 * Only PERIOD is used together with explicit startsAt and endsAt dates; the fixed ranges need no
 * dates.
 */
enum class PrivilegesPeriodFilterEnum(val value: String) {
    // Неделя.
    WEEK("WEEK"),

    // Месяц.
    MONTH("MONTH"),

    // Год.
    YEAR("YEAR"),

    // Конкретный период
    PERIOD("PERIOD"),

    // Неизвестный тип.
    UNKNOWN("UNKNOWN")
}
