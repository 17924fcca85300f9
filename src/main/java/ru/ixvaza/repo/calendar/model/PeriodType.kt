package ru.ixvaza.repo.calendar.model

/**
 * Тип периода.
 */
enum class PeriodType {

    /** Тип периода: Неделя. */
    WEEK,

    /** Тип периода: Месяц. */
    MONTH,

    /** Тип периода: Год. */
    YEAR,

    /** Тип периода: Период. */
    PERIOD
}
